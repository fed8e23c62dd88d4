/*
 * Bundles a coupon's details, the product it discounts and its list of status tags into one
 * Serializable holder. Each setter returns the same instance, so the three parts can be filled in
 * any order within one chained expression.
 */
package cn.vallavio.mbpromotion.base.domain.coupon.info;

import cn.vallavio.mbpromotion.base.domain.coupon.CouponMakeDto;

import java.io.Serializable;
import java.util.List;

/**
 * 优惠券信息
 * */
public class CouponInfoVo implements Serializable {

    /**
     * 优惠券信息
     * */
    private CouponMakeDto couponInfo;

    /**
     * 优惠产品
     * */
    private DiscountProductVo discountProduct;

    /**
     * 适用状态
     * */
    private List<CouponTagVo> tags;

    /**
     * Stores the given object as is, with no copy and no null check.
     */
    public CouponInfoVo setCouponInfo(CouponMakeDto couponInfo) {
        this.couponInfo = couponInfo;
        return this;
    }

    public CouponInfoVo setDiscountProduct(DiscountProductVo discountProduct) {
        this.discountProduct = discountProduct;
        return this;
    }

    /**
     * Keeps the caller's own list, so later changes to that list show through getTags.
     */
    public CouponInfoVo setTags(List<CouponTagVo> tags) {
        this.tags = tags;
        return this;
    }

    /**
     * Returns null until setCouponInfo has been called.
     */
    public CouponMakeDto getCouponInfo() {
        return couponInfo;
    }

    public DiscountProductVo getDiscountProduct() {
        return discountProduct;
    }

    public List<CouponTagVo> getTags() {
        return tags;
    }
}
