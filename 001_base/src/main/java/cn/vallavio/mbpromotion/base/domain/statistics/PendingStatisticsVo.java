/*
 * Counts of pending deliveries, verifications and refunds; Lombok @Data supplies getters, setters,
 * equals and toString.
 */
package cn.vallavio.mbpromotion.base.domain.statistics;

import lombok.Data;

@Data
public class PendingStatisticsVo {

    /**
     * 待发货数
     */
    private Integer pendingToDelivery;

    /**
     * 待核销数
     */
    private Integer pendingToVerification;

    /**
     * 待退款数
     */
    private Integer pendingToRefund;
}
