/*
 * Describes one coupon for display: its identity and name, the product and activity it belongs to,
 * its validity window, a type code, and the amounts a coupon of each kind may use. Setters each
 * return the same instance so a caller can chain them, and getters hand back the stored values; no
 * field is derived or checked.
 */
package cn.vallavio.mbpromotion.common.vo;

import java.math.BigDecimal;
import java.time.LocalDateTime;

public class CouponVo {
    private Integer couponId;
    private String couponName;
    private String productName;
    private String productUrl;
    private BigDecimal singleMinus;
    /**
     * beginTime and endTime are stored as given; the class does not compare them with each other
     * or with the clock.
     */
    private LocalDateTime beginTime;
    private LocalDateTime endTime;
    private Integer activityId;
    private Integer skuId;
    /**
     * Plain Integer; the class does not check it against any fixed set of codes, and nothing here
     * ties it to which amount fields below are filled.
     */
    private Integer couponType;

    /**
     * Each amount field stays null unless set, and the class requires none of them for a given
     * couponType, so readers must null-check the ones they use.
     */
    private BigDecimal discount;// 折扣
    private BigDecimal fullPrice;// 满多少钱
    private BigDecimal fullMinus;// 满减金额
    private BigDecimal fullCashback;// 满返现(现金)
    private BigDecimal vouchers;// 商家抵用券

    /**
     * Leaves every field null until a setter runs.
     */
    public CouponVo() {
    }

    /**
     * Returns this, so new CouponVo().setCouponId(7).setCouponName(name) yields one object with
     * both fields set.
     */
    public CouponVo setCouponId(Integer couponId) {
        this.couponId = couponId;
        return this;
    }

    public CouponVo setCouponName(String couponName) {
        this.couponName = couponName;
        return this;
    }

    public CouponVo setProductName(String productName) {
        this.productName = productName;
        return this;
    }

    public CouponVo setProductUrl(String productUrl) {
        this.productUrl = productUrl;
        return this;
    }

    public CouponVo setSingleMinus(BigDecimal singleMinus) {
        this.singleMinus = singleMinus;
        return this;
    }

    public CouponVo setBeginTime(LocalDateTime beginTime) {
        this.beginTime = beginTime;
        return this;
    }

    public CouponVo setEndTime(LocalDateTime endTime) {
        this.endTime = endTime;
        return this;
    }

    public CouponVo setActivityId(Integer activityId) {
        this.activityId = activityId;
        return this;
    }

    public CouponVo setSkuId(Integer skuId) {
        this.skuId = skuId;
        return this;
    }

    public CouponVo setCouponType(Integer couponType) {
        this.couponType = couponType;
        return this;
    }

    public CouponVo setDiscount(BigDecimal discount) {
        this.discount = discount;
        return this;
    }

    public CouponVo setFullPrice(BigDecimal fullPrice) {
        this.fullPrice = fullPrice;
        return this;
    }

    public CouponVo setFullMinus(BigDecimal fullMinus) {
        this.fullMinus = fullMinus;
        return this;
    }

    public CouponVo setFullCashback(BigDecimal fullCashback) {
        this.fullCashback = fullCashback;
        return this;
    }

    public CouponVo setVouchers(BigDecimal vouchers) {
        this.vouchers = vouchers;
        return this;
    }

    /**
     * Getters return fields unchanged, null when never set.
     */
    public Integer getCouponId() {
        return couponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public BigDecimal getSingleMinus() {
        return singleMinus;
    }

    public LocalDateTime getBeginTime() {
        return beginTime;
    }

    public LocalDateTime getEndTime() {
        return endTime;
    }

    public Integer getActivityId() {
        return activityId;
    }

    public Integer getSkuId() {
        return skuId;
    }

    public Integer getCouponType() {
        return couponType;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public BigDecimal getFullPrice() {
        return fullPrice;
    }

    public BigDecimal getFullMinus() {
        return fullMinus;
    }

    public BigDecimal getFullCashback() {
        return fullCashback;
    }

    public BigDecimal getVouchers() {
        return vouchers;
    }
}
