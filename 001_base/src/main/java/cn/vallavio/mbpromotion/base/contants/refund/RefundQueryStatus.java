package cn.vallavio.mbpromotion.base.contants.refund;

/**
 * RefundQueryStatus
 */
public class RefundQueryStatus {
    /** 申请中 **/
    public static final int APPLYING = 1;
    /** 已退款 **/
    public static final int REFUND_SUCCESS = 2;
    /** 已拒绝 **/
    public static final int REFUND_REFUSED = 3;

    /** 预付款退款 **/
    public static final int PREPAY_REFUND= 4;

}
