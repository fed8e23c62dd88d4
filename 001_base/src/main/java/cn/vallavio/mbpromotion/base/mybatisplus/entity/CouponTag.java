/*
 * Joins coupons to tags, one row per couponId and tagId pair, each with its own status and deleted
 * column. deleted has no @TableLogic here, unlike UserTag. Only a created time is kept, with no
 * updated columns.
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
 * 优惠券和标签关系表.
 */
@Data
@Accessors(chain = true)
@TableName("mbp_coupon_tag")
public class CouponTag implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    @TableField("coupon_id")
    private Integer couponId;

    @TableField("tag_id")
    private Integer tagId;

    @TableField("status")
    private Integer status;

    @TableField("deleted")
    private Integer deleted;

    @TableField("created_time")
    private LocalDateTime createdTime;
}
