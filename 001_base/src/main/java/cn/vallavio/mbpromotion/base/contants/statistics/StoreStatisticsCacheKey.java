/*
 * Builds per-store Redis keys for daily store page views, unique visitors and per-user view maps
 * by formatting the store id into each template.
 */
package cn.vallavio.mbpromotion.base.contants.statistics;

/**
 * StoreStatisticsCacheKey
 *
 */
public class StoreStatisticsCacheKey {

    public static final String STORE_PV_DAY = "mbp:store-pv-day:storeId:%d";

    public static final String STORE_UV_DAY = "mbp:store-uv-day:storeId:%d";

    public static final String STORE_USER_REVIEW_MAP_DAY =
            "mbp:store-user-view-map-day:storeId:%d";

    public static String getStorePvDayKey(Integer storeId) {
        // Store 7 yields "mbp:store-pv-day:storeId:7"; the key itself contains no date.
        return String.format(STORE_PV_DAY, storeId);
    }

    public static String getStoreUvDayKey(Integer storeId) {
        return String.format(STORE_UV_DAY, storeId);
    }

    public static String getStoreUserViewMapDayKey(Integer storeId) {
        return String.format(STORE_USER_REVIEW_MAP_DAY, storeId);
    }
}
