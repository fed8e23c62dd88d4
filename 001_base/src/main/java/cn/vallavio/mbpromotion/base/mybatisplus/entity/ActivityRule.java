/*
 * Maps one row of the mbp_activity_rule table to a Java object through MyBatis-Plus, with
 * activity_id as the primary key and each other instance field bound to its column by @TableField.
 * Lombok's @Data generates the getters, setters, equals, hashCode and toString. @Accessors(chain =
 * true) makes each setter return this, so a rule can be built in one expression such as new
 * ActivityRule().setActivityId(1).setSkuId(2). The string constants at the end repeat column names
 * for code that refers to columns by name, such as query conditions.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * 抽象活动表
 */

@Data
@TableName("mbp_activity_rule")
@Accessors(chain = true)
public class ActivityRule implements Serializable {

    /**
     * Pinning the serial version keeps earlier serialized instances readable after the class is
     * recompiled, as long as field changes stay compatible; changing this value makes old
     * serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 活动ID
     */
    @TableId("activity_id")
    private Integer activityId;

    /**
     * 活动类型
     */
    @TableField("activity_type")
    private Integer activityType;

    /**
     * 预购开始时间
     */
    @TableField("prepay_start_time")
    private LocalDateTime prepayStartTime;

    /**
     * 预购结束时间
     */
    @TableField("prepay_end_time")
    private LocalDateTime prepayEndTime;

    /**
     * 尾款开始时间
     */
    @TableField("rest_pay_start_time")
    private LocalDateTime restPayStartTime;

    /**
     * 尾款结束时间
     */
    @TableField("rest_pay_end_time")
    private LocalDateTime restPayEndTime;

    /**
     * 支持配送方式
     */
    @TableField("delivery_type")
    private String deliveryType;

    /**
     * 每单最高抵扣的优惠券总金额(购物券)
     */
    @TableField("max_coupon_amount")
    private BigDecimal maxCouponAmount;

    /**
     * 预购金额
     */
    @TableField("prepay_amount")
    private BigDecimal prepayAmount;

    /**
     * 最低需要支付的尾款
     */
    @TableField("min_rest_pay_amount")
    private BigDecimal minRestPayAmount;

    /**
     * 每单最高赠送的预购商品金额
     */
    @TableField("max_given_amount")
    private BigDecimal maxGivenAmount;

    /**
     * 商品真实金额
     */
    @TableField("sku_amount")
    private BigDecimal skuAmount;

    /**
     * 剩余库存数量
     */
    @TableField("rest_stock")
    private Integer restStock;

    /**
     * 限制总库存数量
     */
    @TableField("total_stock")
    private Integer totalStock;

    /**
     * 是否不限库存
     */
    @TableField("infinite")
    private Integer infinite;

    /**
     * 关联SKU编码
     */
    @TableField("sku_id")
    private Integer skuId;

    /**
     * 需要助力的人数
     */
    @TableField("need_help_num")
    private Integer needHelpNum;

    /**
     * 创建人
     */
    @TableField("created_by")
    private String createdBy;

    /**
     * 创建时间
     */
    @TableField("created_time")
    private LocalDateTime createdTime;

    /**
     * 更新人
     */
    @TableField("updated_by")
    private String updatedBy;

    /**
     * 更新时间
     */
    @TableField("updated_time")
    private LocalDateTime updatedTime;

    /**
     * 单品规则优惠金额
     */
    @TableField("single_minus")
    private BigDecimal singleMinus;


    public static final String ACTIVITY_ID = "activity_id";
    public static final String PREPAY_START_TIME = "prepay_start_time";
    public static final String PREPAY_END_TIME = "prepay_end_time";
    public static final String REST_PAY_START_TIME = "rest_pay_start_time";
    public static final String REST_PAY_END_TIME = "rest_pay_end_time";
    public static final String DELIVERY_TYPE = "delivery_type";
    public static final String MAX_COUPON_AMOUNT = "max_coupon_amount";
    public static final String PREPAY_AMOUNT = "prepay_amount";
    /**
     * This name holds min_rest_pay_amount, the column of minRestPayAmount.
     */
    public static final String REST_PAY_AMOUNT = "min_rest_pay_amount";
    public static final String NEED_HELP_NUM = "need_help_num";
    public static final String CREATED_BY = "created_by";
    public static final String CREATED_TIME = "created_time";
    public static final String UPDATED_BY = "updated_by";
    public static final String UPDATED_TIME = "updated_time";
    public static final String SKU_ID = "sku_id";
    public static final String SKU_AMOUNT = "sku_amount";
    public static final String REST_STOCK = "rest_stock";
    public static final String TOTAL_STOCK = "total_stock";
    /**
     * The infinite column backs an Integer field rather than a boolean, so conditions on it
     * compare numbers.
     */
    public static final String INFINITE = "infinite";

}
