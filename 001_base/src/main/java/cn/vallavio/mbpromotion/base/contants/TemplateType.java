/*
 * Integer codes from 0 to 4 choosing which notification template a message uses.
 */
package cn.vallavio.mbpromotion.base.contants;

public class TemplateType {
    /**
     * 活动降临通知
     */
    public static final Integer ADVENT_NOTIFICATION = 0;
    /**
     * 支付通知
     */
    public static final Integer PAYMENT_NOTIFICATION = 1;
    /**
     * 定金退款通知
     */
    public static final Integer DEPOSIT_REFUND_NOTIFICATION = 2;
    /**
     * 优惠券过期通知
     */
    public static final Integer COUPON_EXPIRED_NOTIFICATION = 3;
    /**
     * 普通退款通知
     */
    public static final Integer REFUND_NOTIFICATION = 4;
}
