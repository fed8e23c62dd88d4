/*
 * Maps one row of the mbp_coupon table to a Java object for MyBatis-Plus, which fills and reads
 * the fields through the column names in the @TableField and @TableId annotations. The coupon_id
 * key is left to database auto-increment, so it stays null until the row is inserted. Lombok
 * writes the accessors and equality at compile time. The string constants at the end repeat column
 * names, so query conditions can name a column without spelling it out.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * Lombok generates a getter and setter for each field. With chain = true each setter returns this
 * Coupon, so calls can be strung together, as in new Coupon().setAppId(a).setStatus(0). Equality
 * compares only the fields declared here, couponId included, with callSuper = false. An unsaved
 * copy with a null id is therefore not equal to the stored row holding the same data.
 */
@Getter
@Setter
@EqualsAndHashCode(callSuper = false)
@Accessors(chain = true)
@TableName("mbp_coupon")
public class Coupon implements Serializable {

    /**
     * Serialization uses this fixed version id instead of one computed from the class shape.
     * Adding or removing fields then does not by itself make reading older serialized coupons fail
     * on a version mismatch.
     */
    private static final long serialVersionUID=1L;

    /**
     * 编号
     */
    @TableId(value = "coupon_id", type = IdType.AUTO)
    private Integer couponId;

    /**
     * 平台id
     */
    @TableField("app_id")
    private String appId;

    /**
     * 活动id
     */
    @TableField("activity_id")
    private Integer activityId;

    /**
     * 圈子id，针对圈主的优惠券
     */
    @TableField("sku_id")
    private Integer skuId;

    /**
     * 优惠券编号
     */
    @TableField("coupon_code")
    private String couponCode;

    /**
     * 优惠券名称
     */
    @TableField("coupon_name")
    private String couponName;

    /**
     * 优惠券类型，决定了具体的优惠内容
     */
    @TableField("coupon_type")
    private Integer couponType;

    /**
     * 生效时间
     */
    @TableField("begin_time")
    private LocalDateTime beginTime;

    /**
     * 结束时间
     */
    @TableField("end_time")
    private LocalDateTime endTime;

    /**
     * 金额，优惠金额类型生效
     */
    @TableField("single_minus")
    private BigDecimal singleMinus;

    /**
     * 折扣率，更打折，折扣类型生效
     */
    @TableField("discount")
    private BigDecimal discount;

    /**
     * 满减条件的价格
     */
    @TableField("full_price")
    private BigDecimal fullPrice;

    /**
     * 满减优惠，满减类型生效
     */
    @TableField("full_minus")
    private BigDecimal fullMinus;

    /**
     * 回馈金额，返现类型生效
     */
    @TableField("full_cashback")
    private BigDecimal fullCashback;

    /**
     * 代金券，代金券到底，代金券生效，一般是面值，没有满减条件，即使用即可
     */
    @TableField("vouchers")
    private BigDecimal vouchers;

    /**
     * 领取总数量
     */
    @TableField("max_num")
    private Integer maxNum;

    /**
     * 每人领取数量
     */
    @TableField("max_num_person")
    private Integer maxNumPerson;

    /**
     * 状态 0:草稿1:待审核，2:已审核和发布，3:待发布，4:已过期
     */
    @TableField("status")
    private Integer status;

    /**
     * 是否删除，1为删除，0为没有删除，默认为0
     */
    @TableField("deleted")
    private Integer deleted;

    /**
     * 创建用户
     */
    @TableField("created_account_id")
    private Integer createdAccountId;

    /**
     * 创建用户
     */
    @TableField("created_employee_id")
    private Integer createdEmployeeId;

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
     * 更新用户
     */
    @TableField("updated_account_id")
    private Integer updatedAccountId;

    /**
     * 更新用户
     */
    @TableField("updated_employee_id")
    private Integer updatedEmployeeId;

    /**
     * 最后更新人
     */
    @TableField("updated_by")
    private String updatedBy;

    /**
     * 更新时间
     */
    @TableField("updated_time")
    private LocalDateTime updatedTime;

    /**
     * 优惠券剩余数量
     */
    @TableField("remain_num")
    private Integer remainNum;

    /**
     * 0-处理 1-无限
     */
    @TableField("infinite")
    private Integer infinite;

    /**
     * 领取后有效天数
     */
    @TableField("expire_day")
    private Integer expireDay;

    /**
     * 伪领取数量（仅前端显示用）
     */
    @TableField("fake_get_num")
    private Integer fakeGetNum;

    public static final String COUPON_ID = "coupon_id";

    public static final String APP_ID = "app_id";

    public static final String ACTIVITY_ID = "activity_id";

    public static final String SKU_ID = "sku_id";

    public static final String COUPON_CODE = "coupon_code";

    public static final String COUPON_NAME = "coupon_name";

    public static final String COUPON_TYPE = "coupon_type";

    public static final String BEGIN_TIME = "begin_time";

    public static final String END_TIME = "end_time";

    public static final String SINGLE_MINUS = "single_minus";

    public static final String DISCOUNT = "discount";

    public static final String FULL_PRICE = "full_price";

    public static final String FULL_MINUS = "full_minus";

    public static final String FULL_CASHBACK = "full_cashback";

    public static final String VOUCHERS = "vouchers";

    public static final String MAX_NUM = "max_num";

    public static final String MAX_NUM_PERSON = "max_num_person";

    /**
     * Conditions built on this column compare against the integer status codes listed in the
     * status field's comment.
     */
    public static final String STATUS = "status";

    public static final String DELETED = "deleted";

    public static final String CREATED_ACCOUNT_ID = "created_account_id";

    public static final String CREATED_EMPLOYEE_ID = "created_employee_id";

    public static final String CREATED_BY = "created_by";

    public static final String CREATED_TIME = "created_time";

    public static final String UPDATED_ACCOUNT_ID = "updated_account_id";

    public static final String UPDATED_EMPLOYEE_ID = "updated_employee_id";

    public static final String UPDATED_BY = "updated_by";

    public static final String UPDATED_TIME = "updated_time";

    /**
     * The infinite, expire_day and fake_get_num columns have no constant in this list, so a
     * condition on them must give the column string directly.
     */
    public static final String REMAIN_NUM = "remain_num";

}
