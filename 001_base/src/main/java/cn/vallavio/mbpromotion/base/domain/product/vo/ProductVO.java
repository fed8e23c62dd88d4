/*
 * Carries the list-level fields of a product, the same five as the product DTO but with no
 * constructors, so it is built empty and filled through setters that return this for chaining.
 */
package cn.vallavio.mbpromotion.base.domain.product.vo;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Because it is Serializable, every field type here must stay serializable for instances to be
 * written out.
 */
public class ProductVO implements Serializable {

    private String skuName;
    private BigDecimal price;
    private Integer skuId;
    private Integer storeId;
    private String imageUrl;

    public ProductVO setSkuName(String skuName) {
        this.skuName = skuName;
        return this;
    }

    public ProductVO setPrice(BigDecimal price) {
        this.price = price;
        return this;
    }

    public ProductVO setSkuId(Integer skuId) {
        this.skuId = skuId;
        return this;
    }

    public ProductVO setStoreId(Integer storeId) {
        this.storeId = storeId;
        return this;
    }

    public ProductVO setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public String getSkuName() {
        return skuName;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public Integer getSkuId() {
        return skuId;
    }

    public Integer getStoreId() {
        return storeId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

}
