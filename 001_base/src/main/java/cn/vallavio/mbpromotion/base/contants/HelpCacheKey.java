/*
 * Builds lock key strings for help actions, scoped by activity and sharing user, by helping user,
 * or by coupon.
 */
package cn.vallavio.mbpromotion.base.contants;

public class HelpCacheKey {

    public static final String HELP_SHARE_USER_LOCK_KEY = "mb-promotion:help_share_user_lock_key:lock:aid_%d_suid_%d";
    public static final String HELP_USER_LOCK_KEY = "mb-promotion:help_user_lock_key:lock:huid_%d";
    public static final String HELP_COUPON_LOCK_KEY = "mb-promotion:help_coupon_lock_key:lock:cid_%d";

    /**
     * For activityId 7 and shareUserId 9 this gives
     * mb-promotion:help_share_user_lock_key:lock:aid_7_suid_9; the argument order must match the
     * aid then suid slots.
     */
    public static String getHelpShareUserUserLockKey(Integer activityId, Integer shareUserId) {
        return String.format(HELP_SHARE_USER_LOCK_KEY, activityId, shareUserId);
    }

    public static String getHelpUserLockKey(Integer helpUserId) {
        return String.format(HELP_USER_LOCK_KEY, helpUserId);
    }

    public static String getHelpCouponLockKey(Integer couponId) {
        return String.format(HELP_COUPON_LOCK_KEY, couponId);
    }
}
