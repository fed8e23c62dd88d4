/*
 * Links a helper (userId) to the sharing user (sourceUserId) inside an activity and coupon, and to
 * a held coupon through userCouponId. The helper's nick name and head image are stored on the row
 * itself. A list of helpers can therefore be shown without reading user data, but it shows the
 * values written with the row.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * 助力表: one row per help a user gives a sharer in an activity.
 */
@Data
@Accessors(chain = true)
@TableName("mbp_coupon_help_rel")
public class CouponHelpRel implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "help_id", type = IdType.AUTO)
    private Integer helpId;

    @TableField("activity_id")
    private Integer activityId;

    @TableField("coupon_id")
    private Integer couponId;

    /**
     * The user whose share received the help, as opposed to userId, the user who helped.
     */
    @TableField("source_user_id")
    private Integer sourceUserId;

    @TableField("user_id")
    private Integer userId;

    /**
     * Same Integer type as UserCoupon.userCouponId, the key it refers to.
     */
    @TableField("user_coupon_id")
    private Integer userCouponId;

    @TableField("nick_name")
    private String nickName;

    @TableField("head_img")
    private String headImg;

    @TableField("created_by")
    private String createdBy;

    @TableField("created_time")
    private LocalDateTime createdTime;

    @TableField("updated_by")
    private String updatedBy;

    @TableField("updated_time")
    private LocalDateTime updatedTime;
}
