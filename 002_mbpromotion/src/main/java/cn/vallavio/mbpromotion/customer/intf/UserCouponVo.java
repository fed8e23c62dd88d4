/*
 * Holds one coupon a user has claimed, joining the coupon's identity, type and amounts with the
 * user's own QR code, status, verification code and expiry. getEndTimeStr is the only method with
 * logic: it builds an expiry message from endTime and the current clock each time it is called, so
 * two calls can return different text. The other accessors are plain, and unlike the chained
 * setters of ActivityVo and CouponVo these setters return void.
 */
package cn.vallavio.mbpromotion.customer.intf;

import java.math.BigDecimal;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Objects;

public class UserCouponVo {

    private Integer userCouponId;//    用户领取的优惠券的唯一标识

    private Integer userId;//    用户id

    /**
     * storeId is a String here while ActivityVo keeps storeId as an Integer, so values moved
     * between the two need converting.
     */
    private String storeId;//    门店id

    private Integer couponId;//    优惠券表的唯一标识

    private Integer couponType;//    优惠券类型

    private Integer skuId;//  商品id

    private String qrCodeUrl;//   用户领取优惠券后生成的二维码地址

    private Integer status;//    优惠券状态

    private String couponName;//   优惠券名称

    private LocalDateTime endTime;//有效期,精确到天

    private String endTimeStr;

    private BigDecimal singleMinus;

    private String verificationCode;//用户使用优惠券时，提供的核销码

    //当用户使用返现优惠券时，需要订单满 fullPrice 减 fullMinus 元
    private BigDecimal fullMinus; //满减金额

    //满返优惠券有效期内需消费满fullPrice元
    private BigDecimal fullPrice;

    //折扣
    private BigDecimal discount;

    //使用后产品过期时间，返现打折产品属性
    private LocalDateTime expireTime;

    /**
     * 有效期:还有xx天过期，请尽快使用!;或者 有效期至yyyy-MM-dd
     */
    public String getEndTimeStr() {
        // A null endTime yields the empty string rather than an exception.
        if (Objects.nonNull(this.endTime)) {
            // The span runs from now to endTime, so it turns negative once the coupon has passed
            // its end.
            Duration between = Duration.between(LocalDateTime.now(), this.endTime);
            // toDays drops the partial day: 3 days 20 hours ahead gives 3, under a day ahead gives
            // 0, and 2 hours past also gives 0, which the isNegative check then sends to the date
            // text.
            long days = between.toDays();
            // A past endTime shows the date text, so an expired coupon is not urged for use.
            if (!between.isNegative() && days <= 7) {
                // Reached for 0 through 7 whole days left; for example 5 days 2 hours ahead puts 5
                // into the message.
                return String.format("还有%d天过期，请尽快使用!", days);
            } else {
                // Reached when 8 or more whole days remain or endTime has passed; only the date
                // part of endTime is shown, in yyyy-MM-dd form.
                return "有效期至" + this.endTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
            }
        }
        return "";
    }

    public Integer getUserCouponId() {
        return userCouponId;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getStoreId() {
        return storeId;
    }

    public Integer getCouponId() {
        return couponId;
    }

    public Integer getCouponType() {
        return couponType;
    }

    public Integer getSkuId() {
        return skuId;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public Integer getStatus() {
        return status;
    }

    public String getCouponName() {
        return couponName;
    }

    public LocalDateTime getEndTime() {
        return endTime;
    }

    public BigDecimal getSingleMinus() {
        return singleMinus;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public BigDecimal getFullMinus() {
        return fullMinus;
    }

    public BigDecimal getFullPrice() {
        return fullPrice;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public LocalDateTime getExpireTime() {
        return expireTime;
    }

    public void setUserCouponId(Integer userCouponId) {
        this.userCouponId = userCouponId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setCouponId(Integer couponId) {
        this.couponId = couponId;
    }

    public void setCouponType(Integer couponType) {
        this.couponType = couponType;
    }

    public void setSkuId(Integer skuId) {
        this.skuId = skuId;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    /**
     * Setting endTime changes what getEndTimeStr returns on its next call.
     */
    public void setEndTime(LocalDateTime endTime) {
        this.endTime = endTime;
    }

    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }

    public void setSingleMinus(BigDecimal singleMinus) {
        this.singleMinus = singleMinus;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public void setFullMinus(BigDecimal fullMinus) {
        this.fullMinus = fullMinus;
    }

    public void setFullPrice(BigDecimal fullPrice) {
        this.fullPrice = fullPrice;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public void setExpireTime(LocalDateTime expireTime) {
        this.expireTime = expireTime;
    }
}
