/*
 * Formats an employee id into the activity lock key template; a null id yields the text null.
 */
package cn.vallavio.mbpromotion.base.contants.activity;

public class ActivityCacheKey {

    public static final String ACTIVITY_SAVE_KEY = "mbp:activity:lock:eid_%s";

    public static String getActivitySaveKey(Integer employeeId) {
        return String.format(ACTIVITY_SAVE_KEY, employeeId);
    }
}
