/*
 * Maps one row of mbp_activity_image: an image URL tied to an activity, with a type, a sort
 * position and audit columns. Chained setters return this, so a row can be built in a single
 * expression before insert.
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
 * 活动图片表: the pictures of an activity, in display order (sort from 1).
 */
@Data
@Accessors(chain = true)
@TableName("mbp_activity_image")
public class ActivityImage implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * IdType.AUTO leaves the key to the database auto-increment. After insert, MyBatis-Plus writes
     * the generated value back into imageId.
     */
    @TableId(value = "image_id", type = IdType.AUTO)
    private Integer imageId;

    @TableField("activity_id")
    private Integer activityId;

    @TableField("image_url")
    private String imageUrl;

    @TableField("type")
    private Integer type;

    @TableField("sort")
    private Integer sort;

    /**
     * The creator and updater are Strings here, while some other tables in this package keep them
     * as Integer.
     */
    @TableField("created_by")
    private String createdBy;

    @TableField("created_time")
    private LocalDateTime createdTime;

    @TableField("updated_by")
    private String updatedBy;

    @TableField("updated_time")
    private LocalDateTime updatedTime;
}
