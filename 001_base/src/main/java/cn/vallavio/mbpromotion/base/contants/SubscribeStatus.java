/*
 * Subscription notification states: -1 for rejected, 0 before any notice, then 1 or 2 for the send
 * result.
 */
package cn.vallavio.mbpromotion.base.contants;

public class SubscribeStatus {
    /**
     * 拒绝
     */
    public static final Integer REJECT = -1;
    /**
     * 未通知
     */
    public static final Integer NOT_NOTIFY = 0;
    /**
     * 通知成功
     */
    public static final Integer NOTIFICATION_SUCCESS = 1;
    /**
     * 通知失败
     */
    public static final Integer NOTIFICATION_FAILED = 2;
}
