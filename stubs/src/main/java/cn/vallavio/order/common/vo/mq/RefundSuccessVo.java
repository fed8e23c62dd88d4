// Stand-in for the order service's API (not served by any registry): the refund notice sent on MB_REFUND_NOTICE_QUEUE.
package cn.vallavio.order.common.vo.mq;

import lombok.Data;

import java.io.Serializable;
import java.time.LocalDateTime;

@Data
public class RefundSuccessVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long orderAttachedId;
    /** 1 common order, 2 presale (deposit) order. */
    private Integer orderType;
    /** See cn.vallavio.order.stub.OrderCodes (REFUND_*). */
    private Integer refundStatus;
    /** See cn.vallavio.order.stub.OrderCodes (REFUND_TYPE_*). */
    private Integer refundType;
    private LocalDateTime successTime;
}
