/*
 * Builds per-store Redis keys for daily activity page views, unique visitors and per-user view
 * maps, each by formatting the store id into its template.
 */
package cn.vallavio.mbpromotion.base.contants.statistics;

/**
 * ActivitiesStatisticsCacheKey
 *
 */
public class ActivitiesStatisticsCacheKey {

    public static final String ACTIVITY_PV_DAY_MAP = "mbp:activity-pv-map-day:storeId:%d";

    public static final String ACTIVITY_UV_DAY_MAP = "mbp:activity-uv-map-day:storeId:%d";

    public static final String ACTIVITY_USER_REVIEW_MAP_DAY =
            "mbp:activity-user-view-map-day:storeId:%d";

    public static String getActivityPvDayKeyMap(Integer storeId) {
        // Store 7 yields "mbp:activity-pv-map-day:storeId:7", and a null id is formatted as the
        // text "null".
        return String.format(ACTIVITY_PV_DAY_MAP, storeId);
    }

    public static String getActivityUvDayKeyMap(Integer storeId) {
        return String.format(ACTIVITY_UV_DAY_MAP, storeId);
    }

    public static String getActivityUserViewMapDayKey(Integer storeId) {
        return String.format(ACTIVITY_USER_REVIEW_MAP_DAY, storeId);
    }
}
