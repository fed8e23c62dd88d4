/*
 * Pairs a numeric tag id with its display text, set either through the two-argument constructor or
 * through chained setters.
 */
package cn.vallavio.mbpromotion.base.domain.coupon.info;

import java.io.Serializable;

/**
 * 优惠券适用状态
 * */
public class CouponTagVo implements Serializable {

    /**
     * 标签ID
     * */
    private Integer tagId;

    /**
     * 标签内容
     * */
    private String tagContent;

    /**
     * Leaves both fields null for the setters to fill.
     */
    public CouponTagVo() {}

    /**
     * Stores both values unchecked; either may be null.
     */
    public CouponTagVo(Integer tagId, String tagContent) {
        this.tagId = tagId;
        this.tagContent = tagContent;
    }

    public CouponTagVo setTagId(Integer tagId) {
        this.tagId = tagId;
        return this;
    }

    public CouponTagVo setTagContent(String tagContent) {
        this.tagContent = tagContent;
        return this;
    }

    public Integer getTagId() {
        return tagId;
    }

    public String getTagContent() {
        return tagContent;
    }
}
