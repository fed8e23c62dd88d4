// Stand-in for the order service's API (not served by any registry): the payment notice sent on MB_PAY_NOTICE_QUEUE.
package cn.vallavio.order.common.vo.mq;

import lombok.Data;

import java.io.Serializable;
import java.time.LocalDateTime;

@Data
public class PaySuccessVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long orderAttachedId;
    /** 1 common order, 2 presale (deposit) order. */
    private Integer orderType;
    /** 1 the deposit was paid, otherwise the rest (final payment). */
    private Integer isDeposit;
    private LocalDateTime successTime;
}
