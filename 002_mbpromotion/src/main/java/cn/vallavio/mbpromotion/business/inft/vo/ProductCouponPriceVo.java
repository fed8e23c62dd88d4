/*
 * Carries one SKU's coupon pricing data: SKU and coupon ids and names plus two BigDecimal amounts.
 * Each setter returns the same instance so calls chain, and the getters return the stored fields
 * unchanged.
 */
package cn.vallavio.mbpromotion.business.inft.vo;

import java.math.BigDecimal;

public class ProductCouponPriceVo {

    /**
     * Every field is an object type that stays null until its setter runs, so callers must handle
     * null for any value left unset.
     */
    private BigDecimal difference;
    private Integer skuId;
    private String skuName;
    private String couponName;
    private Integer couponId;
    private BigDecimal singleMinus;

    /**
     * Returns this instead of void, so setDifference(a).setSkuId(b) fills one object in a single
     * expression.
     */
    public ProductCouponPriceVo setDifference(BigDecimal difference) {
        this.difference = difference;
        return this;
    }

    public ProductCouponPriceVo setSkuId(Integer skuId) {
        this.skuId = skuId;
        return this;
    }

    public ProductCouponPriceVo setSkuName(String skuName) {
        this.skuName = skuName;
        return this;
    }

    public ProductCouponPriceVo setCouponName(String couponName) {
        this.couponName = couponName;
        return this;
    }

    public ProductCouponPriceVo setCouponId(Integer couponId) {
        this.couponId = couponId;
        return this;
    }

    public ProductCouponPriceVo setSingleMinus(BigDecimal singleMinus) {
        this.singleMinus = singleMinus;
        return this;
    }

    public BigDecimal getDifference() {
        return difference;
    }

    public Integer getSkuId() {
        return skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public String getCouponName() {
        return couponName;
    }

    public Integer getCouponId() {
        return couponId;
    }

    public BigDecimal getSingleMinus() {
        return singleMinus;
    }
}
