// Stand-in for the order service's API (not served by any registry): an order as the order service answers it (the caller copies it onto its own order row).
package cn.vallavio.order.common.dto;

import lombok.Data;

import java.math.BigDecimal;
import java.time.LocalDateTime;

@Data
public class OrderAttachedDTO {
    private Long orderAttachedId;
    private Integer userId;
    private Integer storeId;
    /** 1 common order, 2 presale (deposit) order. */
    private Integer orderType;
    /** See cn.vallavio.order.stub.OrderCodes. */
    private Integer status;
    private Integer deliveryMode;
    private BigDecimal payment;
    private String qrCodeUrl;
    private Integer refundStatus;
    private LocalDateTime paymentTime;
    private LocalDateTime createdTime;
    private LocalDateTime updatedTime;
}
