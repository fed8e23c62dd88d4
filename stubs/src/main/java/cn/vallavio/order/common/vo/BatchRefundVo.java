// Stand-in for the order service's API (not served by any registry): a batch decision on refund applications.
package cn.vallavio.order.common.vo;

import lombok.Data;
import lombok.experimental.Accessors;

import java.util.List;

@Data
@Accessors(chain = true)
public class BatchRefundVo {
    private List<Long> refundIds;
    /** The store employee deciding. */
    private Integer employeeId;
    /** Status to set: REFUND_PASS or REFUND_NOT_PASS of cn.vallavio.order.stub.OrderCodes. */
    private Integer status;
}
