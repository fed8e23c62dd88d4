/*
 * Holds display and stock figures for one SKU in an everyday-special listing: image, name, list
 * and discount prices as BigDecimal, and remaining and sold counts.
 */
package cn.vallavio.mbpromotion.base.domain.product.everydaySpecial;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class SkuDetail {

    /**
     * 商品ID
     */
    private Integer skuId;

    /**
     * 商品图
     */
    private String imgUrl;

    /**
     * 商品名称
     */
    private String skuName;

    /**
     * 价格
     */
    private BigDecimal price;

    /**
     * 折扣价
     */
    private BigDecimal discountPrice;

    /**
     * 剩余库存
     */
    private Integer restStock;

    /**
     * 已售数量
     */
    private Integer soldStock;

}
