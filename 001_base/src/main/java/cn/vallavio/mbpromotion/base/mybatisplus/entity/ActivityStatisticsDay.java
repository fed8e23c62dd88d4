/*
 * Holds one day's aggregates for a store: sale money, user and page views, order count and launch
 * count, under an activity type. There is no @Accessors(chain = true) on this entity, so its
 * setters return void and cannot be chained like those of most entities here.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;

/**
 * 活动每日统计: one row per store, date and activity type.
 */
@Data
@TableName("mbp_activity_statistics_day")
public class ActivityStatisticsDay implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "activity_statistics_day_id", type = IdType.AUTO)
    private Long activityStatisticsDayId;

    @TableField("store_id")
    private Integer storeId;

    @TableField("activity_type")
    private Integer activityType;

    /**
     * BigDecimal keeps money exact. Compare amounts with compareTo, not equals: 1.0 and 1.00 are
     * unequal under equals because equals also compares scale.
     */
    @TableField("sale_money")
    private BigDecimal saleMoney;

    @TableField("user_view")
    private Integer userView;

    @TableField("page_view")
    private Integer pageView;

    @TableField("order_num")
    private Integer orderNum;

    @TableField("launch_num")
    private Integer launchNum;

    /**
     * LocalDate carries no time or zone, so which day a figure belongs to is fixed by whoever
     * computes the date.
     */
    @TableField("statistics_date")
    private LocalDate statisticsDate;

    @TableField("created_by")
    private Integer createdBy;

    @TableField("created_time")
    private LocalDateTime createdTime;

    @TableField("updated_by")
    private Integer updatedBy;

    @TableField("updated_time")
    private LocalDateTime updatedTime;

    @TableField("deleted")
    private Integer deleted;
}
