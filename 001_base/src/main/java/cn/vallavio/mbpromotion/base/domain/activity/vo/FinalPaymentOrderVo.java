/*
 * Carries the data for a final-payment order: activity, user, prepay order, store, product and
 * money amounts, with chained Lombok setters.
 */
package cn.vallavio.mbpromotion.base.domain.activity.vo;

import cn.vallavio.mbpromotion.base.domain.frontuser.vo.FrontUserVo;
import lombok.Data;
import lombok.experimental.Accessors;

import java.math.BigDecimal;

/**
 * 下单订单信息
 */
@Data
@Accessors(chain = true)
public class FinalPaymentOrderVo {
    private Integer activityId;

    private Integer userId;
    private Long prepayOrderId;

    private Integer storeId;
    private String storeName;
    private String storeAddress;

    private Integer skuId;
    private String skuName;
    private BigDecimal price;
    private String imageUrl;
    private BigDecimal prepayPayment;
    private BigDecimal givenAmount;
    private BigDecimal restPayment;
    private BigDecimal saveAmount;
    /**
     * Delivery types are kept as an array, which stays null until set.
     */
    private String [] deliveryTypeArray;

    /**
     * Nested user profile that goes with the order.
     */
    private FrontUserVo userInfo;

}
