// Stand-in for the order service's API (not served by any registry): one refunded item of a refund application.
package cn.vallavio.order.common.dto;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class OrderRefundDetailDTO {
    private Integer skuId;
    private String skuName;
    private String imageUrl;
    /** Unit list price. */
    private BigDecimal price;
    /** Unit amount actually paid. */
    private BigDecimal amount;
    /** Units refunded. */
    private Integer num;
}
