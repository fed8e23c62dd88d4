package cn.vallavio.mbpromotion.base.domain.order.vo;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.Data;

/**
 * 帮砍订单展示：返回体
 *
 **/
@Data
public class UserOrderInfoVo {

    /**
     * 主订单信息 取自 cb_order_attached
     */
    private Long orderAttachedId;

    /**
     * 取自 cb_order_amount
     */
    private Integer storeId;

    /**
     * 图片
     * 取自 cb_order_sku
     */
    private String imgUrl;
    /**
     * sku名称
     * 取自 cb_order_sku
     */
    private String skuName;
    /**
     * 原价
     * 取自 cb_order_sku
     */
    private BigDecimal price;

    /**
     * 购买数量
     * 取自 cb_order_sku
     */
    private Integer num;

    /**
     * 1=线上;2=线下
     * 取自 cb_order_sku
     */
    private Integer deliveryMode;

    /**
     * 帮砍标签 取自 tag
     */
    private String tag;

    /** 订单状态
     *
     * 此需求点帮助订单的可用状态(可用于区分前端展示的状态):
     * 已付定金[可进行帮砍动作(是否还有效,由缓存剩余时间和订单帮砍抵用金、创建时间进行判断,如果缓存时间没有过期则还在帮砍中,否则是帮砍完成（待付尾款）状态),不可继续下单s(显示剩余抵用金)]
     * 已提交尾款[帮砍金额和活动商品之间大小关系,是帮砍成功(已付尾款)还是帮砍失败]
     * 已过期[已超时自动关闭的订单]
     * 已退款[手动取消,未付尾款的订单]
     * 已取消:未付定金超时取消(随订单创建实时刷新)
     *
     * 目前订单状态 正常订单：
     * [待支付定金，已支付定金，待支付尾款，已支付尾款，交易成功]
     *
     * 异常订单：
     * [已取消，已退款]
     *
     * 自动变换状态
     * [已过期[已完成帮砍的(待付尾款),未完成帮砍的(帮砍执行定时任务够关闭的)]]
    */
    private Integer status;

    /**
     * 砍价活动时间
     * 取自 cb_order_attached
     */
    private LocalDateTime helpEndTime;


    /**
     * 尾款支付开始时间
     * 取自 cb_order_attached
     */
    private LocalDateTime finalPayBeginTime;


    /**
     * 尾款支付结束时间
     * 取自 cb_order_attached
     */
    private LocalDateTime finalPayEndTime;


    /**
     * 关闭时间（取消时间、退款时间、支付结束时间）
     * 取自 cb_order_attached
     */
    private LocalDateTime closeTime;

    /**
     * 定金
     * 取自 cb_order_amount
     */
    private BigDecimal deposit;

    /**
     * 退定金金额（定金）
     * 取自 cb_order_attached
     */
    private BigDecimal refund;

    /**
     * 当前帮忙砍价抵用金 初始值为deposit 支付尾款后放到最终抵用金
     * 取自 cb_order_attached
     */
    private BigDecimal currentDiscount;
    /**
     * 最大抵用金
     * 取自 cb_order_attached
     */
    private BigDecimal maxDiscount;
    /**
     * 已用抵用金
     * 取自 cb_order_amount
     */
    private BigDecimal discounted;
    /**
     * 预期尾款=price*num-deposit-maxDiscount （可能会支付此金额时 已经使用了部分抵用金并未支付剩余）
     * 取自 cb_order_amount
     */
    private BigDecimal expectFinalAmount;
    /**
     * 最终尾款=price*num-deposit-discounted
     * 取自 cb_order_amount
     */
    private BigDecimal actuallyFinalAmount;

    /**
     * (实际)订单总额(含定金)
     * 取自 cb_order_amount
     */
    private BigDecimal totalAmount;

    /**
     * 帮拉次数
     * 取自 cb_order_attached
     */
    private Integer helpTimes;
}
