/*
 * Records a user's visit to a store under an activity type, with a deleted flag. Creator and
 * updater are kept as Integer ids in created_id and updated_id, not as created_by and updated_by
 * as in most other tables here.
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
 * 用户访问记录: a user's latest visit to a store.
 */
@Data
@Accessors(chain = true)
@TableName("mbp_user_visit_history")
public class UserVisitHistory implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    @TableField("user_id")
    private Integer userId;

    @TableField("store_id")
    private Integer storeId;

    /**
     * Same Integer type as ActivityStatisticsDay.activityType, so visits can be grouped by the
     * same type values.
     */
    @TableField("activity_type")
    private Integer activityType;

    @TableField("deleted")
    private Integer deleted;

    @TableField("created_id")
    private Integer createdId;

    @TableField("created_time")
    private LocalDateTime createdTime;

    @TableField("updated_id")
    private Integer updatedId;

    @TableField("updated_time")
    private LocalDateTime updatedTime;
}
