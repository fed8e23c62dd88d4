// Stand-in for the order service's API (not served by any registry): an order with its items.
package cn.vallavio.order.common.vo;

import cn.vallavio.order.common.dto.OrderAttachedDTO;
import cn.vallavio.order.common.dto.OrderItemDTO;
import lombok.Data;

import java.util.List;

@Data
public class OrderVO {
    private OrderAttachedDTO orderAttached;
    private List<OrderItemDTO> orderItems;
}
