// Stand-in for the order service's API (not served by any registry): an order's delivery record; the callers only carry it as a field type.
package cn.vallavio.order.common.dto;

import lombok.Data;

@Data
public class OrderDeliverDTO {
}
