/*
 * Key prefixes for two distributed locks, written in upper case unlike the other cache key
 * classes.
 */
package cn.vallavio.mbpromotion.base.contants;

public class CouponCacheKey {
    /**
     * 优惠券库存分布式锁
     */
    public static final String REMAIN_LOCK_KEY = "MBP:COUPON:LOCK:COUPONID:";
 /**
     * 优惠券限领分布式锁
     */
    public static final String PERSON_COUPON_LOCK_KEY = "MBP:PERSON_COUPON:LOCK:COUPONID_USERID:";
}
