/*
 * Describes one discounted product by id, name, image address and price. Each setter returns this,
 * so a product can be built in one chain.
 */
package cn.vallavio.mbpromotion.base.domain.coupon.info;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 优惠产品
 * */
public class DiscountProductVo implements Serializable {

    /**
     * 商品id
     * */
    private Integer skuId;

    /**
     * 商品名称
     * */
    private String skuName;

    /**
     * 商品图片
     * */
    private String imageUrl;

    /**
     * 价格
     * */
    private BigDecimal price;

    /**
     * No check is made on the id; null or any value is stored as given.
     */
    public DiscountProductVo setSkuId(Integer skuId) {
        this.skuId = skuId;
        return this;
    }

    public DiscountProductVo setSkuName(String skuName) {
        this.skuName = skuName;
        return this;
    }

    public DiscountProductVo setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    /**
     * Holding the price as a BigDecimal keeps its exact decimal scale. The object passed is stored
     * as is, and null is accepted.
     */
    public DiscountProductVo setPrice(BigDecimal price) {
        this.price = price;
        return this;
    }

    public Integer getSkuId() {
        return skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Returns null if setPrice was never called.
     */
    public BigDecimal getPrice() {
        return price;
    }
}
