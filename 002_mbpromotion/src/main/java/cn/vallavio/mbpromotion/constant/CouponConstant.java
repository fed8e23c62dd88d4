/*
 * Integer codes for five coupon types and four coupon activity statuses.
 */
package cn.vallavio.mbpromotion.constant;

public class CouponConstant {
    /**
     * Type and status codes overlap at 1 and 2, so a value's meaning depends on which field holds
     * it.
     */
    public static final Integer TYPE_SINGLE_MINUS =1;
    public static final Integer TYPE_DISCOUNT =2;
    public static final Integer TYPE_FULL_MINUS =3;
    public static final Integer TYPE_FULL_RETURN =4;
    public static final Integer TYPE_REPLACE_MONEY =5;

    //优惠券失效的状态
    public static final Integer OFF_STATUS=-1;
    //优惠券 活动进行中 的状态
    public static final Integer GOING_STATUS=1;
    //优惠券 活动未开始 的状态
    public static final Integer NOT_START_STATUS=0;
    //优惠券 活动已结束 的状态
    public static final Integer OVER_STATUS=2;
}
