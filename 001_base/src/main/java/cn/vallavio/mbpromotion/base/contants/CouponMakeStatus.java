/*
 * Integer codes naming which save step failed while creating a coupon activity, numbered from 0 to
 * 5 with one code per kind of record.
 */
package cn.vallavio.mbpromotion.base.contants;

public class CouponMakeStatus {
    /**
     * Zero here means a failure, not success.
     */
    public static final Integer ACTIVITY_SAVE_FAIL = 0;//活动保存失败
    public static final Integer ACTIVITY_STATISTICS_SAVE_FAIL = 1;//活动统计保存失败
    public static final Integer ACTIVITY_IMAGE_SAVE_FAIL = 2;//活动图片保存失败
    public static final Integer COUPON_TAG_SAVE_FAIL = 3;//优惠券标签保存失败
    public static final Integer SKU_COUPON_SAVE_FAIL = 4;//sku优惠券保存失败
    public static final Integer COUPON_SAVE_FAIL = 5;//优惠券保存失败

}
