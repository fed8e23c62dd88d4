/*
 * Builds the Redis key for one user's history within one store.
 */
package cn.vallavio.mbpromotion.base.contants.userhistory;

/**
 * UserHistoryCacheKey
 */
public class UserHistoryCacheKey {
    public static final String USER_HISTORY_KEY = "mbp-promotion:user-history:sid_%d_uid_%d";

    public static String getUserHistoryKey(Integer storeId, Integer userId){
        // Store 3 and user 9 give "mbp-promotion:user-history:sid_3_uid_9".
        return String.format(USER_HISTORY_KEY, storeId, userId);
    }

}
