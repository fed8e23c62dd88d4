/*
 * Two separate Integer code sets for a task: payment state, and a refund flow that runs from not
 * applied through approval or rejection to refunded.
 */
package cn.vallavio.mbpromotion.base.contants.activity;

public class ActivityTaskConstant {

  public static final Integer PAY_STATUS_NON_PAY = 0; //未付款
  public static final Integer PAY_STATUS_PAID = 1; //已付款

  public static final Integer REFUND_STATUS_NOT_APPLY = 0; // 未申请
  public static final Integer REFUND_STATUS_WAIT_AUDIT= 1; // 待审批
  public static final Integer REFUND_STATUS_PASS = 2; // 审批通过
  public static final Integer REFUND_STATUS_NOT_PASS = 3; // 审批不通过
  public static final Integer REFUND_STATUS_REFUNDED = 4; // 已退款

}
