/*
 * Holds the same three values as PrePayStatus: -1 refunded, 0 waiting, 1 paid.
 */
package cn.vallavio.mbpromotion.base.contants;

public class RestPayStatus {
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
