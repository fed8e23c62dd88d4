package cn.vallavio.mbpromotion.base.contants.order;

/**
 * 支付状态
 */
public class PayStatus {
    /** 未支付 **/
    public final static int NO_PAY = 0;
    /** 已付款 **/
    public final static int PAYED = 1;
    /** 已退款 **/
    public final static int REFUND = 2;
}
