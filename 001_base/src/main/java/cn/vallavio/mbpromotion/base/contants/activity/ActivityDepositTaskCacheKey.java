/*
 * Builds the cache key string for a deposit task, keyed by order id.
 */
package cn.vallavio.mbpromotion.base.contants.activity;

public class ActivityDepositTaskCacheKey {

    public static final String ACTIVITY_DEPOSIT_TASK_UPDATE_KEY = "mbp:activityDepositTask:lock:orderId_%s";

    /**
     * The %s slot prints the Long as decimal, so orderId 123 gives
     * mbp:activityDepositTask:lock:orderId_123.
     */
    public static String getActivityDepositTaskKey(Long orderId) {
        return String.format(ACTIVITY_DEPOSIT_TASK_UPDATE_KEY, orderId);
    }
}
