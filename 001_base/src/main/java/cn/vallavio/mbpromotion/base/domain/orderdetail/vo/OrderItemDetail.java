package cn.vallavio.mbpromotion.base.domain.orderdetail.vo;

import lombok.Data;

import java.math.BigDecimal;

/**
 * 订单（退款单）中的一项商品
 */
@Data
public class OrderItemDetail {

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
    private String skuImgUrl;

    /**
     * 单价
     */
    private BigDecimal price;

    /**
     * 数量
     */
    private Integer num;

    /**
     * 实付单价
     */
    private BigDecimal actuallyAmount;
}
