/*
 * Describes one product for a detail view, pairing its name, price and cover image with who last
 * changed it and when. Every setter returns this so an instance is built by chaining. The class is
 * Serializable so instances can be written with Java serialization.
 */
package cn.vallavio.mbpromotion.base.domain.product.vo;

import java.io.Serializable;
import java.math.BigDecimal;

public class ProductDetailVO implements Serializable {

    private Integer skuId;
    private String skuName;
    private BigDecimal price;
    private String coverImage;
    /**
     * The editor is kept as an account id, an employee id and a display name, each set on its own,
     * so nothing here keeps the three consistent with one another.
     */
    private Integer updatedAccountId;
    private Integer updatedEmployeeId;
    private String updatedBy;
    /**
     * Kept as an already formatted String rather than a date type, so this class does no parsing
     * or time-zone handling.
     */
    private String updatedTime;

    public ProductDetailVO setSkuId(Integer skuId) {
        this.skuId = skuId;
        return this;
    }

    public ProductDetailVO setSkuName(String skuName) {
        this.skuName = skuName;
        return this;
    }

    public ProductDetailVO setPrice(BigDecimal price) {
        this.price = price;
        return this;
    }

    public ProductDetailVO setCoverImage(String coverImage) {
        this.coverImage = coverImage;
        return this;
    }

    public ProductDetailVO setUpdatedAccountId(Integer updatedAccountId) {
        this.updatedAccountId = updatedAccountId;
        return this;
    }

    public ProductDetailVO setUpdatedEmployeeId(Integer updatedEmployeeId) {
        this.updatedEmployeeId = updatedEmployeeId;
        return this;
    }

    public ProductDetailVO setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
        return this;
    }

    public ProductDetailVO setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
        return this;
    }

    public Integer getSkuId() {
        return skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public Integer getUpdatedAccountId() {
        return updatedAccountId;
    }

    public Integer getUpdatedEmployeeId() {
        return updatedEmployeeId;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }
}
