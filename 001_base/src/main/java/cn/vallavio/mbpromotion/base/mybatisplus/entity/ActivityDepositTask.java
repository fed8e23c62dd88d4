/*
 * Maps one row of the mbp_activity_deposit_task table, which tracks a user's deposit task in an
 * activity: the prepaid deposit and its order, helper count and accumulated amount, verification,
 * the rest payment, refund state and sharer. MyBatis-Plus binds each annotated field to the column
 * named in its @TableField or @TableId, and fills the auto-increment key back after insert. Lombok
 * generates accessors, with chained setters that return this so several values can be set in one
 * expression. The two fields marked exist = false live in memory only and are never read from or
 * written to the table.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.entity;

import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * <p>
 * 保证金任务订单表
 * </p>
 *
 */
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = false)
@TableName("mbp_activity_deposit_task")
@Data
public class ActivityDepositTask implements Serializable {

    /**
     * Fixed so that a serialized instance stays readable after the class is recompiled, as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID=1L;

    /**
     * 保证金任务ID
     */
    @TableId(value = "activity_deposit_task_id", type = IdType.AUTO)
    private Integer activityDepositTaskId;

    /**
     * 活动ID
     */
    @TableField("activity_id")
    private Integer activityId;

    /**
     * 用户ID
     */
    @TableField("user_id")
    private Integer userId;

    /**
     * 门店ID
     */
    @TableField("store_id")
    private Integer storeId;

    /**
     * 预付定金状态
     */
    @TableField("prepay_status")
    private Integer prepayStatus;

    /**
     * 预付款订单号
     */
    @TableField(value = "prepay_order_id", updateStrategy = FieldStrategy.IGNORED)
    private Long prepayOrderId;

    /**
     * 预付款
     */
    @TableField("prepay_payment")
    private BigDecimal prepayPayment;

    /**
     * 助力人数
     */
    @TableField("help_count")
    private Integer helpCount;

    /**
     * 累计金额
     */
    @TableField("given_amount")
    private BigDecimal givenAmount;

    /**
     * 核销时间
     */
    @TableField("order_verified_time")
    private LocalDateTime orderVerifiedTime;

    /**
     * 核销状态
     */
    @TableField("order_verified")
    private Integer orderVerified;

    /**
     * 尾款支付状态
     */
    @TableField("rest_pay_status")
    private Integer restPayStatus;

    /**
     * 预付时间
     */
    @TableField("prepay_time")
    private LocalDateTime prepayTime;

    /**
     * 尾款支付时间
     */
    @TableField("restpay_time")
    private LocalDateTime restpayTime;

    /**
     * Rest payment order number. It sets no update strategy of its own, so under the default
     * strategy an update by id skips this column when the field is null; unlike prepayOrderId,
     * setting it to null does not clear it.
     */
    @TableField("rest_pay_order_id")
    private Long restPayOrderId;

    /**
     * 尾款支付金额
     */
    @TableField("rest_payment")
    private BigDecimal restPayment;

    /**
     * 拓展优惠券已展示标志
     */
    @TableField("ext_coupon_showed")
    private Boolean extCouponShowed;

    /**
     * 版本号
     */
    @TableField("version")
    private Integer version;

    /**
     * 退款状态
     */
    @TableField("refund_status")
    private Integer refundStatus;

    /**
     * 退款类型
     */
    @TableField("refund_type")
    private Integer refundType;

    /**
     * 退款处理时间
     */
    @TableField("refund_operate_time")
    private LocalDateTime refundOperateTime;

    /**
     * 分享者user_id
     */
    @TableField("share_user_id")
    private Integer shareUserId;

    /**
     * 分享者活动ID
     */
    @TableField("share_activity_id")
    private Integer shareActivityId;

    /**
     * Creator name; the field has no fill attribute, so it is only stored when the caller sets it
     * before insert.
     */
    @TableField("created_by")
    private String createdBy;

    @TableField("created_time")
    private LocalDateTime createdTime;

    /**
     * Like createdBy, it is set by the caller; an update by id with this left null keeps the
     * stored value under the default strategy.
     */
    @TableField("updated_by")
    private String updatedBy;

    @TableField("updated_time")
    private LocalDateTime updatedTime;

    /**
     * 是否删除
     */
    @TableField("deleted")
    private Integer deleted;

    /**
     * 是否领取助力满员优惠券
     */
    @TableField("receive_help_full_coupon")
    private Boolean receiveHelpFullCoupon;

    /**
     * 订单预付（逻辑字段）
     */
    @TableField(exist = false)
    private BigDecimal prepayments;

    /**
     * 订单尾款（逻辑字段）
     */
    @TableField(exist = false)
    private BigDecimal restPayments;


    public static final String ACTIVITY_DEPOSIT_TASK_ID = "activity_deposit_task_id";

    public static final String ACTIVITY_ID = "activity_id";

    public static final String USER_ID = "user_id";

    public static final String STORE_ID = "store_id";

    public static final String PREPAY_STATUS = "prepay_status";

    /**
     * Used in conditions on prepayOrderId, whose IGNORED update strategy makes updates by id write
     * this column even when the field is null.
     */
    public static final String PREPAY_ORDER_ID = "prepay_order_id";

    public static final String PREPAY_PAYMENT = "prepay_payment";

    public static final String HELP_COUNT = "help_count";

    public static final String GIVEN_AMOUNT = "given_amount";

    public static final String ORDER_VERIFIED_TIME = "order_verified_time";

    public static final String ORDER_VERIFIED = "order_verified";

    public static final String REST_PAY_STATUS = "rest_pay_status";

    public static final String REST_PAY_ORDER_ID = "rest_pay_order_id";

    public static final String REST_PAYMENT = "rest_payment";

    public static final String EXT_COUPON_SHOWED = "ext_coupon_showed";

    public static final String VERSION = "version";

    public static final String REFUND_STATUS = "refund_status";

    public static final String REFUND_TYPE = "refund_type";

    public static final String REFUND_OPERATE_TIME = "refund_operate_time";

    public static final String SHARE_USER_ID = "share_user_id";

    public static final String CREATED_BY = "created_by";

    public static final String CREATED_TIME = "created_time";

    public static final String UPDATED_BY = "updated_by";

    public static final String UPDATED_TIME = "updated_time";

    public static final String DELETED = "deleted";

    public static final String RECEIVE_HELP_FULL_COUPON = "receive_help_full_coupon";
}
