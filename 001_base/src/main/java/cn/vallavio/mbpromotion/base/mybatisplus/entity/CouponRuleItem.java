/*
 * Maps one row of the mbp_coupon_rule_item table, linking a coupon id to a coupon rule id with an
 * action string, a creation time and a deleted flag, and keeps each column name as a string
 * constant beside the fields.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

import java.io.Serializable;
import java.time.LocalDateTime;

@TableName("mbp_coupon_rule_item")
@Data
public class CouponRuleItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * IdType.AUTO leaves the id to the database, so callers leave it null when inserting a new
     * item.
     */
    @TableId(value = "coupon_rule_item_id", type = IdType.AUTO)
    private Integer couponRuleItemId;

    @TableField("action")
    private String action;

    @TableField("coupon_id")
    private Integer couponId;

    @TableField("coupon_rule_id")
    private Integer couponRuleId;

    @TableField("created_time")
    private LocalDateTime createdTime;

    @TableField("deleted")
    private Boolean deleted;


    /**
     * Each constant repeats the column name given in the matching annotation, so renaming a column
     * means changing both places.
     */
    public static final String COUPON_RULE_ITEM_ID = "coupon_rule_item_id";

    public static final String ACTION = "action";

    public static final String COUPON_ID = "coupon_id";

    public static final String COUPON_RULE_ID = "coupon_rule_id";

    public static final String CREATED_TIME = "created_time";

    public static final String DELETED = "deleted";

}
