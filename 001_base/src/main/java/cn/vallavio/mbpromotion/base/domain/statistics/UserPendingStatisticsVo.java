/*
 * Holds one user's counts of coupons and of orders awaiting payment, delivery, verification or
 * refund; Lombok @Data generates the accessors.
 */
package cn.vallavio.mbpromotion.base.domain.statistics;

import lombok.Data;

@Data
public class UserPendingStatisticsVo {

    /**
     * 账户优惠券数量
     */
    private Integer couponNum;

    /**
     * 待支付订单数量
     */
    private Integer toPayOrderNum;

    /**
     * 待发货订单数量
     */
    private Integer toDeliveryNUm;

    /**
     * 待核销订单数量
     */
    private Integer toVerOrderNum;

    /**
     * 退款数量
     */
    private Integer toRefundNum;
}
