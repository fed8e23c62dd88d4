/*
 * Maps one row of the mbp_order_attached table for MyBatis-Plus, with each private field bound to
 * a column through @TableField and the key bound through @TableId. The Integer constants give the
 * codes stored in the order_type and status columns. The String constants repeat the column names
 * so that query code can refer to columns without hard-coding literals. Because the key type is
 * IdType.NONE, the key strategy is left to MyBatis-Plus's global setting.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.entity.order;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * Lombok generates the getters, setters, equals, hashCode and toString; chain = true makes each
 * setter return this, e.g. new OrderAttached().setStoreId(1).setStatus(UNPAID).
 */
@Data
@Accessors(chain = true)
@TableName("mbp_order_attached")
public class OrderAttached implements Serializable {

    /**
     * A fixed UID keeps the serialized form's version stable instead of letting the JVM compute
     * one from the class shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Codes for the orderType field; COMMON_ORDER is 1 and PRESALE_ORDER is 2, as its column
     * comment lists.
     */
    public static final Integer COMMON_ORDER = 1;
    public static final Integer PRESALE_ORDER = 2;
    /**
     * Codes for the status field, running 0 to 6. PAID and COMMON_ORDER are both 1, so compare
     * only against the field each constant belongs to. Both sides are Integer objects, so compare
     * with equals rather than ==.
     */
    public static final Integer UNPAID = 0;
    public static final Integer PAID = 1;
    public static final Integer TO_BE_SHIPPED = 2;
    public static final Integer SHIPPED = 3;
    public static final Integer TO_BE_RECEIVED = 4;
    public static final Integer COMPLETE = 5;
    public static final Integer TRADING_CLOSED = 6;

    /**
     * 主键
     */
    @TableId(value = "order_attached_id", type = IdType.NONE)
    private Long orderAttachedId;

    /**
     * 店铺主键
     */
    @TableField("store_id")
    private Integer storeId;

    /**
     * 订单主键
     */
    @TableField("master_order_id")
    private Long masterOrderId;

    /**
     * 订单类型 1:普通订单 2:预售订单
     */
    @TableField("order_type")
    private Integer orderType;

    /**
     * 预支付ID
     */
    @TableField("prepay_id")
    private String prepayId;

    /**
     * 微信支付流水主键
     */
    @TableField("wechat_pay_id")
    private Long wechatPayId;

    /**
     * 支付金额
     */
    @TableField("payment")
    private BigDecimal payment;

    /**
     * 原始金额
     */
    @TableField("original_amount")
    private BigDecimal originalAmount;

    /**
     * 折扣金额
     */
    @TableField("discount")
    private BigDecimal discount;

    /**
     * 支付方式
     */
    @TableField("payment_type")
    private Integer paymentType;

    /**
     * 付款时间
     */
    @TableField("payment_time")
    private LocalDateTime paymentTime;

    /**
     * 用户主键
     */
    @TableField("user_id")
    private Integer userId;

    /**
     * 物流方式
     */
    @TableField("delivery_mode")
    private Integer deliveryMode;

    /**
     * 结束时间
     */
    @TableField("end_time")
    private LocalDateTime endTime;

    /**
     * 关闭时间
     */
    @TableField("close_time")
    private LocalDateTime closeTime;

    /**
     * 支付二维码
     */
    @TableField("qr_code_url")
    private String qrCodeUrl;

    /**
     * 订单状态 0:未付款 1:已付款 2:待发货 3:已发货 4:待收货 5:已完成 6:交易关闭
     */
    @TableField("status")
    private Integer status;

    /**
     * 关闭类型
     */
    @TableField("close_type")
    private Integer closeType;

    /**
     * 退款状态
     */
    @TableField("refund_status")
    private Integer refundStatus;

    /**
     * 删除标识
     */
    @TableField("deleted")
    private Integer deleted;

    /**
     * 创建时间
     */
    @TableField("created_time")
    private LocalDateTime createdTime;

    /**
     * 更新时间
     */
    @TableField("updated_time")
    private LocalDateTime updatedTime;


    public static final String ORDER_ATTACHED_ID = "order_attached_id";

    public static final String STORE_ID = "store_id";

    public static final String MASTER_ORDER_ID = "master_order_id";

    public static final String ORDER_TYPE = "order_type";

    public static final String PREPAY_ID = "prepay_id";

    public static final String WECHAT_PAY_ID = "wechat_pay_id";

    public static final String PAYMENT = "payment";

    public static final String ORIGINAL_AMOUNT = "original_amount";

    public static final String DISCOUNT = "discount";

    public static final String PAYMENT_TYPE = "payment_type";

    public static final String PAYMENT_TIME = "payment_time";

    public static final String USER_ID = "user_id";

    public static final String DELIVERY_MODE = "delivery_mode";

    public static final String END_TIME = "end_time";

    public static final String CLOSE_TIME = "close_time";

    public static final String QR_CODE_URL = "qr_code_url";

    public static final String STATUS = "status";

    public static final String CLOSE_TYPE = "close_type";

    public static final String REFUND_STATUS = "refund_status";

    public static final String DELETED = "deleted";

    public static final String CREATED_TIME = "created_time";

    public static final String UPDATED_TIME = "updated_time";
}
