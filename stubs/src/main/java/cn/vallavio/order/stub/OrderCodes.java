// Stand-in for the order service (not served by any registry): the status codes its stand-in tables
// hold, taken from the callers' constants (OrderAttached, ActivityTaskConstant, RefundQueryStatus).
package cn.vallavio.order.stub;

public final class OrderCodes {

    private OrderCodes() {
    }

    /** Order status: paid, awaiting pickup and verification (OrderAttached.TO_BE_RECEIVED). */
    public static final int ORDER_TO_BE_RECEIVED = 4;
    /** Order status: every unit verified (OrderAttached.COMPLETE). */
    public static final int ORDER_COMPLETE = 5;

    /** Refund status of a refund and of an order item (ActivityTaskConstant.REFUND_STATUS_*). */
    public static final int REFUND_WAIT_AUDIT = 1;
    public static final int REFUND_PASS = 2;
    public static final int REFUND_NOT_PASS = 3;
    public static final int REFUND_REFUNDED = 4;

    /** Refund type: the deposit (prepay) of a presale order, or the order. */
    public static final int REFUND_TYPE_PREPAY = 1;
    public static final int REFUND_TYPE_ORDER = 2;

    /** Refund list filters (RefundQueryStatus). */
    public static final int QUERY_APPLYING = 1;
    public static final int QUERY_REFUNDED = 2;
    public static final int QUERY_REFUSED = 3;
    public static final int QUERY_PREPAY_REFUNDED = 4;
}
