// Stand-in for the order service's API (not served by any registry): a refund application with its refunded items.
package cn.vallavio.order.common.vo;

import cn.vallavio.order.common.dto.OrderRefundApplyDTO;
import cn.vallavio.order.common.dto.OrderRefundDetailDTO;
import lombok.Data;

import java.util.List;

@Data
public class OrderRefundVo {
    private OrderRefundApplyDTO orderRefundApplyDTO;
    private List<OrderRefundDetailDTO> orderRefundDetails;
}
