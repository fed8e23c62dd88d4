/*
 * Presents one user coupon for display, storing its verification and creation times as
 * ready-formatted text instead of LocalDateTime.
 */
package cn.vallavio.mbpromotion.base.domain.coupon;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Objects;

public class UserCouponVo implements Serializable {

    /**
     * Primitive byte, so it reads 0 until setIsExpired is called.
     */
    private byte isExpired;
    private String skuName;
    private String couponName;
    private String imageUrl;
    private String verificateDate;
    private String createdDate;

    /**
     * Formats with a 24-hour clock, e.g. 3:05:07 pm becomes 15:05:07 after the date; a null time
     * stores an empty string, not null.
     */
    public UserCouponVo setVerificateDate(LocalDateTime verificateTime) {
        this.verificateDate = Objects.isNull(verificateTime) ? "" : verificateTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        return this;
    }

    /**
     * Same rule as setVerificateDate: null gives an empty string; if this is never called the
     * field stays null.
     */
    public UserCouponVo setCreatedDate(LocalDateTime createdTime) {
        this.createdDate = Objects.isNull(createdTime) ? "" : createdTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        return this;
    }

    public UserCouponVo setIsExpired(byte isExpired) {
        this.isExpired = isExpired;
        return this;
    }

    public UserCouponVo setSkuName(String skuName) {
        this.skuName = skuName;
        return this;
    }

    public UserCouponVo setCouponName(String couponName) {
        this.couponName = couponName;
        return this;
    }

    public UserCouponVo setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public byte getIsExpired() {
        return isExpired;
    }

    public String getSkuName() {
        return skuName;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Returns the formatted text, an empty string, or null if never set.
     */
    public String getVerificateDate() {
        return verificateDate;
    }

    public String getCreatedDate() {
        return createdDate;
    }
}
