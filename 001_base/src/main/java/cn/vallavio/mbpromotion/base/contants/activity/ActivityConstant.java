/*
 * Integer codes for activity types and activity status, plus a list of the supported type codes.
 */
package cn.vallavio.mbpromotion.base.contants.activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityConstant {

  public static final List<Integer> ACTIVITY_TYPES = new ArrayList<>();

  public static final Integer TYPE_SINGLE_PRODUCT = 1; // 单品
  public static final Integer TYPE_DEPOSIT = 2; // 定金膨胀

  public static final Integer GOING_STATUS = 1; // 进行中
  public static final Integer NOT_START_STATUS = 0; // 未开始
  public static final Integer OVER_STATUS = 2; // 已结束

  static {
    ACTIVITY_TYPES.add(TYPE_SINGLE_PRODUCT);
    ACTIVITY_TYPES.add(TYPE_DEPOSIT);
  }
}
