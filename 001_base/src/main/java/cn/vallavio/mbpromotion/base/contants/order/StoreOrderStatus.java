package cn.vallavio.mbpromotion.base.contants.order;

/**
 * 店铺订单状态
 */
public class StoreOrderStatus {
    /** 待付预付款 **/
    public final static int TO_PREPAY = 0;
    /** 预付款已支付 **/
    public final static int PREPAY_PAYED = 1;
    /** 待付尾款 **/
    public final static int FINAL_TO_PAY = 2;
    /** 待发货 **/
    public final static int TO_DELIVERY = 3;
    /** 已完成 **/
    public final static int SUCCESS = 4;
}
