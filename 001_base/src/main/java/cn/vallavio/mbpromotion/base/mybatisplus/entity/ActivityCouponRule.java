/*
 * MyBatis-Plus entity holding one row of the mbp_activity_coupon_rule table, with Lombok @Data
 * generating its accessors, equals, hashCode and toString. couponRuleId uses IdType.AUTO, so the
 * database assigns it on insert and it can stay null before then. The string constants repeat the
 * mapped column names so queries can name columns without typing literals.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * <p>
 * 促销活动规则表
 * </p>
 */
@Data
@TableName("mbp_activity_coupon_rule")
public class ActivityCouponRule implements Serializable {

    /**
     * Fixed at 1L, so serialized instances stay readable across compatible edits; changing it
     * makes Java deserialization reject earlier serialized data with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 优惠卷规则 ID
     */
    @TableId(value = "coupon_rule_id", type = IdType.AUTO)
    private Integer couponRuleId;

    /**
     * 门店ID
     */
    @TableField("store_id")
    private Integer storeId;

    /**
     * 规则类型
     */
    @TableField("activity_type")
    private Integer activityType;

    /**
     * 状态
     */
    @TableField("status")
    private Integer status;

    /**
     * 创建人账户ID
     */
    @TableField("created_account_id")
    private Integer createdAccountId;

    /**
     * 创建人员工ID
     */
    @TableField("created_employee_id")
    private Integer createdEmployeeId;

    /**
     * 创建人名称
     */
    @TableField("created_by")
    private String createdBy;

    /**
     * 创建时间
     */
    @TableField("created_time")
    private LocalDateTime createdTime;

    /**
     * 更新人账户ID
     */
    @TableField("updated_account_id")
    private Integer updatedAccountId;

    /**
     * 更新人员工ID
     */
    @TableField("updated_employee_id")
    private Integer updatedEmployeeId;

    /**
     * 更新人名称
     */
    @TableField("updated_by")
    private String updatedBy;

    /**
     * 更新时间
     */
    @TableField("updated_time")
    private LocalDateTime updatedTime;

    /**
     * 是否已删除
     */
    @TableField("deleted")
    private Boolean deleted;

    public static final String COUPON_RULE_ID = "coupon_rule_id";
    public static final String STORE_ID = "store_id";
    public static final String STATUS = "status";
    public static final String ACTIVITY_TYPE = "activity_type";
    public static final String CREATED_ACCOUNT_ID = "created_account_id";
    public static final String CREATED_EMPLOYEE_ID = "created_employee_id";
    public static final String CREATED_BY = "created_by";
    public static final String CREATED_TIME = "created_time";
    public static final String UPDATED_ACCOUNT_ID = "updated_account_id";
    public static final String UPDATED_EMPLOYEE_ID = "updated_employee_id";
    public static final String UPDATED_BY = "updated_by";
    public static final String UPDATED_TIME = "updated_time";
    public static final String DELETED = "deleted";
}
