// Stand-in for the order service's API (not served by any registry): a request to verify (write off) units of one order.
package cn.vallavio.order.common.vo;

import lombok.Data;

import java.util.List;

@Data
public class VerificateOrderVo {
    private Long orderAttachedId;
    /** The order's owner; the order service checks it. */
    private Integer userId;
    /** The store employee verifying. */
    private Integer verificationById;
    private List<OrderItemVo> orderItems;
}
