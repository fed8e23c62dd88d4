/*
 * Holds the fields of a coupon edit as received, with begin and end dates as text in the
 * year年month月day日 form. getLocalBeginTime and getLocalEndTime parse that text on first call and
 * keep the result in the cached LocalDateTime fields, which later calls return unchanged.
 */
package cn.vallavio.mbpromotion.base.domain.coupon;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Objects;

public class CouponEditDto {

    /**
     * The pattern needs a four-digit year and a two-digit month and day with the Chinese
     * separators; a one-digit month fails to parse.
     */
    private DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy年MM月dd日");
    private Integer couponId;
    private String couponName;
    private String singleMinus;
    private String beginTime;
    private String endTime;
    private Integer remainNum;
    private List<String> activeImages;
    private Integer skuId;
    private List<Integer> tagIds;
    private LocalDateTime beginLocalDateTime;
    private LocalDateTime endLocalDateTime;

    public LocalDateTime getLocalBeginTime() {
        // Parses only while the cache is empty, so a later setBeginTime does not change the
        // result; setBeginLocalDateTime(null) clears it for a new parse.
        if (Objects.isNull(beginLocalDateTime)) {
            // A null beginTime throws NullPointerException and text not matching df throws
            // DateTimeParseException; the date becomes midnight at its start.
            beginLocalDateTime = LocalDate.parse(beginTime, df).atStartOfDay();
        }

        return beginLocalDateTime;
    }

    public LocalDateTime getLocalEndTime() {
        if (Objects.isNull(endLocalDateTime)) {
            // Adds a day so the end is exclusive: an end text for day D gives midnight starting
            // day D+1, which keeps all of day D inside the range.
            endLocalDateTime = LocalDate.parse(endTime, df).atStartOfDay().plusDays(1);
        }

        return endLocalDateTime;
    }


    /**
     * A new formatter only affects parses not yet cached.
     */
    public CouponEditDto setDf(DateTimeFormatter df) {
        this.df = df;
        return this;
    }

    public CouponEditDto setCouponId(Integer couponId) {
        this.couponId = couponId;
        return this;
    }

    public CouponEditDto setCouponName(String couponName) {
        this.couponName = couponName;
        return this;
    }

    public CouponEditDto setSingleMinus(String singleMinus) {
        this.singleMinus = singleMinus;
        return this;
    }

    public CouponEditDto setBeginTime(String beginTime) {
        this.beginTime = beginTime;
        return this;
    }

    public CouponEditDto setEndTime(String endTime) {
        this.endTime = endTime;
        return this;
    }

    public CouponEditDto setRemainNum(Integer remainNum) {
        this.remainNum = remainNum;
        return this;
    }

    public CouponEditDto setActiveImages(List<String> activeImages) {
        this.activeImages = activeImages;
        return this;
    }

    public CouponEditDto setSkuId(Integer skuId) {
        this.skuId = skuId;
        return this;
    }

    public CouponEditDto setTagIds(List<Integer> tagIds) {
        this.tagIds = tagIds;
        return this;
    }

    /**
     * Setting these directly bypasses parsing; the lazy getters then return the set value as is.
     */
    public CouponEditDto setBeginLocalDateTime(LocalDateTime beginLocalDateTime) {
        this.beginLocalDateTime = beginLocalDateTime;
        return this;
    }

    public CouponEditDto setEndLocalDateTime(LocalDateTime endLocalDateTime) {
        this.endLocalDateTime = endLocalDateTime;
        return this;
    }

    public DateTimeFormatter getDf() {
        return df;
    }

    public Integer getCouponId() {
        return couponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getSingleMinus() {
        return singleMinus;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public Integer getRemainNum() {
        return remainNum;
    }

    public List<String> getActiveImages() {
        return activeImages;
    }

    public Integer getSkuId() {
        return skuId;
    }

    public List<Integer> getTagIds() {
        return tagIds;
    }

    public LocalDateTime getBeginLocalDateTime() {
        return beginLocalDateTime;
    }

    public LocalDateTime getEndLocalDateTime() {
        return endLocalDateTime;
    }
}
