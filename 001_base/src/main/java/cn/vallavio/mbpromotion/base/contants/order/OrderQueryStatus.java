package cn.vallavio.mbpromotion.base.contants.order;

/**
 * 订单状态
 */
public class OrderQueryStatus {
    /** 待付款 */
    public static final int ORDER_TO_PAY = 0;
    /** 待发货 */
    public static final int ORDER_TO_DELIVERY = 1;
    /** 退款 */
    public static final int ORDER_REFUND = 2;
}
