/*
 * Carries the input for creating a coupon, including activity name and type, with begin and end
 * dates as text. The date text is parsed lazily into LocalDateTime fields on the first call to
 * getLocalBeginTime or getLocalEndTime, and later calls return the cached values. The formatter,
 * the cached values and the lazy getters are all marked for Jackson to skip, so JSON holds only
 * the plain fields.
 */
package cn.vallavio.mbpromotion.base.domain.coupon;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Objects;

public class CouponMakeDto {

    /**
     * Skipped by Jackson so the formatter is neither written nor read as JSON; the pattern wants a
     * four-digit year and a two-digit month and day.
     */
    @JsonIgnore
    private DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy年MM月dd日");
    private String couponName;
    private String activityName;
    private String singleMinus;
    private String beginTime;
    private String endTime;
    private Integer remainNum;
    private List<String> activeImages;
    private Integer skuId;
    private List<Integer> tagIds;
    private Integer activityType;
    /**
     * Jackson joins a field's annotations with its getter and setter, so beginLocalDateTime is
     * dropped from JSON entirely and can only be set by code.
     */
    @JsonIgnore
    private LocalDateTime beginLocalDateTime;
    @JsonIgnore
    private LocalDateTime endLocalDateTime;

    /**
     * Ignored so that writing JSON never calls this getter, which would parse beginTime and could
     * throw on null or malformed text.
     */
    @JsonIgnore
    public LocalDateTime getLocalBeginTime() {
        // Cache check: once a value exists, changing beginTime has no effect unless the cache is
        // reset with setBeginLocalDateTime(null).
        if (Objects.isNull(beginLocalDateTime)) {
            beginLocalDateTime = LocalDate.parse(beginTime, df).atStartOfDay();
        }

        return beginLocalDateTime;
    }

    @JsonIgnore
    public LocalDateTime getLocalEndTime() {
        if (Objects.isNull(endLocalDateTime)) {
            // End maps to midnight after the given day, e.g. a last day D yields the start of D+1,
            // so a check of time before end covers all of day D.
            endLocalDateTime = LocalDate.parse(endTime, df).atStartOfDay().plusDays(1);
        }

        return endLocalDateTime;
    }


    public CouponMakeDto setDf(DateTimeFormatter df) {
        this.df = df;
        return this;
    }

    public CouponMakeDto setCouponName(String couponName) {
        this.couponName = couponName;
        return this;
    }

    public CouponMakeDto setActivityName(String activityName) {
        this.activityName = activityName;
        return this;
    }

    public CouponMakeDto setSingleMinus(String singleMinus) {
        this.singleMinus = singleMinus;
        return this;
    }

    public CouponMakeDto setBeginTime(String beginTime) {
        this.beginTime = beginTime;
        return this;
    }

    public CouponMakeDto setEndTime(String endTime) {
        this.endTime = endTime;
        return this;
    }

    public CouponMakeDto setRemainNum(Integer remainNum) {
        this.remainNum = remainNum;
        return this;
    }

    public CouponMakeDto setActiveImages(List<String> activeImages) {
        this.activeImages = activeImages;
        return this;
    }

    public CouponMakeDto setSkuId(Integer skuId) {
        this.skuId = skuId;
        return this;
    }

    public CouponMakeDto setTagIds(List<Integer> tagIds) {
        this.tagIds = tagIds;
        return this;
    }

    public CouponMakeDto setActivityType(Integer activityType) {
        this.activityType = activityType;
        return this;
    }

    public CouponMakeDto setBeginLocalDateTime(LocalDateTime beginLocalDateTime) {
        this.beginLocalDateTime = beginLocalDateTime;
        return this;
    }

    public CouponMakeDto setEndLocalDateTime(LocalDateTime endLocalDateTime) {
        this.endLocalDateTime = endLocalDateTime;
        return this;
    }

    public DateTimeFormatter getDf() {
        return df;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getActivityName() {
        return activityName;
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

    public Integer getActivityType() {
        return activityType;
    }

    public LocalDateTime getBeginLocalDateTime() {
        return beginLocalDateTime;
    }

    public LocalDateTime getEndLocalDateTime() {
        return endLocalDateTime;
    }
}
