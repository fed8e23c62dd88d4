/*
 * Holds one product's id, store, name, image and price as a mutable carrier whose setters each
 * return the same instance, so all fields can be filled in one chained expression.
 */
package cn.vallavio.mbpromotion.base.domain.product;

import java.math.BigDecimal;

public class ProductDto {

    private Integer skuId;
    private Integer storeId;
    private String skuName;
    private String imageUrl;
    private BigDecimal price;

    /**
     * Leaves every field null, so a caller that needs a complete object must set each one.
     */
    public ProductDto() {
    }

    /**
     * Assigns the five arguments in parameter order without checks, so null arguments are stored
     * as null.
     */
    public ProductDto(Integer skuId, Integer storeId, String skuName, String imageUrl, BigDecimal price) {
        this.skuId = skuId;
        this.storeId = storeId;
        this.skuName = skuName;
        this.imageUrl = imageUrl;
        this.price = price;
    }

    public ProductDto setSkuId(Integer skuId) {
        this.skuId = skuId;
        return this;
    }

    public ProductDto setStoreId(Integer storeId) {
        this.storeId = storeId;
        return this;
    }

    public ProductDto setSkuName(String skuName) {
        this.skuName = skuName;
        return this;
    }

    public ProductDto setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public ProductDto setPrice(BigDecimal price) {
        this.price = price;
        return this;
    }

    public Integer getSkuId() {
        return skuId;
    }
    public Integer getStoreId() {
        return storeId;
    }
    public String getSkuName() {
        return skuName;
    }
    public String getImageUrl() {
        return imageUrl;
    }
    public BigDecimal getPrice() {
        return price;
    }
}
