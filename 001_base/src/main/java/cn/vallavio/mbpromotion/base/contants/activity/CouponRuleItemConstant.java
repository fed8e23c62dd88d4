/*
 * String codes naming the user action that a coupon rule item counts.
 */
package cn.vallavio.mbpromotion.base.contants.activity;

public class CouponRuleItemConstant {

  public static final String ACTION_TYPE_HELP_COUPON = "help"; // 有效行为 用户助力
  public static final String ACTION_TYPE_HELP_FULL_COUPON = "help_full"; //有效行为 助力满

}
