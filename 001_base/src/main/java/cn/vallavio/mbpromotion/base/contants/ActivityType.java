/*
 * Integer codes for activity types, with 0 meaning all.
 */
package cn.vallavio.mbpromotion.base.contants;

public class ActivityType {

  public static final Integer ALL = 0; // 所有
  public static final Integer SINGLE_PRODUCT_COUPON = 1; // 单品
  public static final Integer DEPOSIT_EXPANSION = 2; // 定金膨胀活动

}
