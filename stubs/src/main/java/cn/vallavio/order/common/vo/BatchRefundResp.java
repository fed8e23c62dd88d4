// Stand-in for the order service's API (not served by any registry): the outcome of a batch decision on refund applications.
package cn.vallavio.order.common.vo;

import lombok.Data;

import java.util.ArrayList;
import java.util.List;

@Data
public class BatchRefundResp {
    /** Refunds set to the asked status. */
    private List<Long> successIds = new ArrayList<>();
    /** Refunds left unchanged: unknown, or no longer waiting for a decision. */
    private List<Long> failIds = new ArrayList<>();
}
