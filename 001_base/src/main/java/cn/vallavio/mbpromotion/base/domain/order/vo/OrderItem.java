package cn.vallavio.mbpromotion.base.domain.order.vo;

import lombok.Data;

import java.math.BigDecimal;

/**
 * 订单中的一项商品
 */
@Data
public class OrderItem {

    /**
     * 商品skuId
     */
    private Integer skuId;

    /**
     * 商品名称
     */
    private String skuName;

    /**
     * 商品图片
     */
    private String imageUrl;

    /**
     * 单价
     */
    private BigDecimal price;

    /**
     * 数量
     */
    private Integer num;
}
