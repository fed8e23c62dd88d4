/*
 * Holds the cache key templates for activity statistics and stock, one per counter, with static
 * getters that put an activity id into each. The template texts match
 * ActivityStatisticsDayCacheKey character for character, so both classes produce the same key for
 * the same id.
 */
package cn.vallavio.mbpromotion.base.contants;

public class ActivityStatisticsCacheKey {

  /**
   * All keys share the mbp: prefix and end in activityId:%d, which keeps one activity's counters
   * under a single id suffix.
   */
  public static final String ACTIVITY_PV = "mbp:activity-pv:activityId:%d";
  public static final String ACTIVITY_USER_REVIEW_MAP = "mbp:activity-user-view-map:activityId:%d";
  public static final String ACTIVITY_UV = "mbp:activity-uv:activityId:%d";
  public static final String ACTIVITY_SHARE_USER = "mbp:activity-share-user:activityId:%d";
  public static final String ACTIVITY_SHARE_NUM = "mbp:activity-share-num:activityId:%d";
  public static final String ACTIVITY_USER_SHARE_MAP = "mbp:activity-user-share-map:activityId:%d";
  public static final String ACTIVITY_STOCK = "mbp:activity-stock:activityId:%d";
  public static final String ACTIVITY_REST_STOCK = "mbp:activity-rest-stock:activityId:%d";

  /**
   * Each getter is a pure String.format call, so equal ids always give equal keys and no state is
   * kept between calls.
   */
  public static String getActivityPvKey(Integer activityId) {
    return String.format(ACTIVITY_PV, activityId);
  }

  public static String getActivityUvKey(Integer activityId) {
    return String.format(ACTIVITY_UV, activityId);
  }

  public static String getActivityShareUserKey(Integer activityId) {
    return String.format(ACTIVITY_SHARE_USER, activityId);
  }

  public static String getActivityShareNumKey(Integer activityId) {
    return String.format(ACTIVITY_SHARE_NUM, activityId);
  }

  public static String getActivityUserViewMapKey(Integer activityId) {
    return String.format(ACTIVITY_USER_REVIEW_MAP, activityId);
  }

  public static String getActivityUserShareMapKey(Integer activityId) {
    return String.format(ACTIVITY_USER_SHARE_MAP, activityId);
  }

  /**
   * Stock and rest stock are separate keys: activityId 5 gives mbp:activity-stock:activityId:5 and
   * mbp:activity-rest-stock:activityId:5.
   */
  public static String getActivityStockKey(Integer activityId) {
    return String.format(ACTIVITY_STOCK, activityId);
  }

  public static String getActivityRestStockKey(Integer activityId) {
      return String.format(ACTIVITY_REST_STOCK, activityId);
  }
}
