// Stand-in for the order service's API (not served by any registry): one item of an order.
package cn.vallavio.order.common.dto;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class OrderItemDTO {
    private Integer skuId;
    private String skuName;
    private String imageUrl;
    /** Unit list price. */
    private BigDecimal price;
    /** Units bought. */
    private Integer num;
    /** Units not yet verified (written off). */
    private Integer remainNum;
    /** See cn.vallavio.order.stub.OrderCodes (REFUND_*). */
    private Integer refundStatus;
}
