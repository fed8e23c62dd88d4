/*
 * Maps one row of mbp_activity_tag_relation, linking an activity id to a tag id, as a MyBatis-Plus
 * entity whose Lombok setters return the object for chained calls.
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
 * <p>
 * 活动标签关联表
 * </p>
 */
@Accessors(chain = true)
@Data
@TableName("mbp_activity_tag_relation")
public class ActivityTagRelation implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The database assigns this key on insert (IdType.AUTO), so it is null on a new object until
     * the row is saved.
     */
    @TableId(value = "activity_tag_id", type = IdType.AUTO)
    private Integer activityTagId;

    @TableField("activity_id")
    private Integer activityId;

    @TableField("tag_id")
    private Integer tagId;

    @TableField("created_time")
    private LocalDateTime createdTime;

    @TableField("deleted")
    private Integer deleted;

    /**
     * These strings repeat the column names in the field annotations above, so a renamed column
     * must change in both places.
     */
    public static final String ACTIVITY_TAG_ID = "activity_tag_id";

    public static final String ACTIVITY_ID = "activity_id";

    public static final String TAG_ID = "tag_id";

    public static final String CREATED_TIME = "created_time";

    public static final String DELETED = "deleted";

}
