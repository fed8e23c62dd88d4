// Stand-in for the order service's API (not served by any registry): one refund application.
package cn.vallavio.order.common.dto;

import lombok.Data;

import java.math.BigDecimal;
import java.time.LocalDateTime;

@Data
public class OrderRefundApplyDTO {
    private Long refundId;
    private Long orderAttachedId;
    private Integer userId;
    private Integer orderType;
    private Integer applyType;
    /** See cn.vallavio.order.stub.OrderCodes (REFUND_TYPE_*). */
    private Integer refundType;
    /** Amount to refund. */
    private BigDecimal refund;
    private String refundReason;
    private String refuseReason;
    /** See cn.vallavio.order.stub.OrderCodes (REFUND_*). */
    private Integer status;
    private LocalDateTime applyTime;
    private LocalDateTime updatedTime;
}
