/*
 * Order view that combines the initiator's profile, the item list, deposit and discount amounts,
 * the activity and final-payment time windows, and delivery details, with Lombok @Data generating
 * the accessors.
 */
package cn.vallavio.mbpromotion.base.domain.order.vo;

import cn.vallavio.order.common.dto.OrderDeliverDTO;
import lombok.Data;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

@Data
public class StoreOrderVo {

    private Long orderAttachedId; //订单编码
    private String headImg; // 发起人头像
    private Integer userId; //用户id
    private String nickName; // 发起人昵称
    private List<OrderItem> orderItems; // 商品信息
    private Integer orderType;
    private Integer deliveryMode; //提货类型
    private String tag; // 商品标签
    private Integer status; // 订单状态
    private Integer minStatus; // 活动达成状态
    private BigDecimal deposit; // 订金
    private BigDecimal currentDiscount; //目前优惠
    private BigDecimal maxDiscount; // 最多优惠
    private BigDecimal expectFinalAmount; // 预计尾款
    private BigDecimal totalAmount; // 总计
    private LocalDateTime closeTime; // 活动结束时间
    private LocalDateTime helpEndTime; //助力结束时间
    private LocalDateTime finalPayBeginTime; //尾款支付开始时间
    private LocalDateTime finalPayEndTime; //尾款支付结束时间
    /**
     * totalPrice, discountAmount and payment are a second set of amounts next to totalAmount, and
     * this class computes no relation between them.
     */
    private BigDecimal totalPrice; //总额
    private BigDecimal discountAmount; //优惠金额
    private BigDecimal payment; // 优惠后金额
    private OrderDeliverDTO orderDeliver; //收货信息
    /**
     * paymentTime and nowTime carry no comment, and this class only holds these values without
     * assigning or checking any of them.
     */
    private LocalDateTime paymentTime;
    private LocalDateTime nowTime;

}
