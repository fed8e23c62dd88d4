/*
 * Prepayment states: refunded is -1, so 0 means waiting for payment and 1 means paid.
 */
package cn.vallavio.mbpromotion.base.contants;

public class PrePayStatus {
    /**
     * 已退款
     */
    public static final Integer REFUNDED = -1;
    /**
     * 待支付
     */
    public static final Integer WAITING_FOR_PAYMENT = 0;
    /**
     * 已支付
     */
    public static final Integer ALREADY_PAID = 1;
}
