// Stand-in for the order service's API (not served by any registry): the delivery choice of an order creation; the callers only carry it as a type.
package cn.vallavio.order.common.vo;

import lombok.Data;

@Data
public class DeliverVo {
}
