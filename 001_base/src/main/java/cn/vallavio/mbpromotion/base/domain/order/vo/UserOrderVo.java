/*
 * Holds one order as the order home page shows it: store, activity, parent and child status,
 * deposit and discount amounts, fulfilment details and key times. Lombok's @Data generates
 * getters, setters, equals, hashCode and toString for every field. The class has no logic, so
 * derived values such as expectFinalAmount are stored exactly as the caller sets them and are not
 * computed here.
 */
package cn.vallavio.mbpromotion.base.domain.order.vo;

import cn.vallavio.order.common.dto.OrderDeliverDTO;
import lombok.Data;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

/**
 * 订单首页VO
 */
@Data
public class UserOrderVo {
    /**
     * 订单主题id（app订单id）
     */
    private Long orderAttachedId;


    /**
     * 活动id
     */
    private Integer activityId;

    /**
     * 指定主营店名称
     */
    private String storeName;


    /**
     * 指定主营店logo
     */
    private String storeLogo;

    /**
     * 指定主营店id
     */
    private Long storeId;

    /**
     * 订单类型
     */
    private Integer orderType;

    /**
     * The generated setter stores the given list reference without copying it, and the field stays
     * null until it is set.
     */
    private List<OrderItem> orderItems;

    /**
     * A boxed Integer that may be null; this class defines no meaning for its values.
     */
    private Integer deliveryMode;

    /**
     * 父订单首页显示标签
     */
    private String tag;
    /**
     * 父订单状态
     */
    private Integer status;

    /**
     * 子订单最小状态状态
     */
    private Integer minStatus;

    /**
     * 订金
     */
    private BigDecimal deposit;

    /**
     * 当前助力可优惠金额
     */
    private BigDecimal currentDiscount;

    /**
     * 最大优惠金额
     */
    private BigDecimal maxDiscount;

    /**
     * 预计优惠价，最大优惠金额减优惠金额
     */
    private BigDecimal expectFinalAmount;

    /**
     * 订单总金额
     */
    private BigDecimal totalPrice;
    /**
     * 优惠金额
     */
    private BigDecimal discountAmount;
    /**
     * 实付金额
     */
    private BigDecimal payment;
    /**
     * 商家履约信息
     */
    private OrderDeliverDTO orderDeliver;
    /**
     * 助力结束时间
     */
    private LocalDateTime helpEndTime;
    /**
     * 尾款支付开始时间
     */
    private LocalDateTime finalPayBeginTime;
    /**
     * 尾款支付结束时间
     */
    private LocalDateTime finalPayEndTime;
    /**
     * 关闭时间
     */
    private LocalDateTime closeTime;
    /**
     * 当前时间
     */
    private LocalDateTime nowTime;
    /**
     * 支付时间
     */

    private LocalDateTime paymentTime;


}
