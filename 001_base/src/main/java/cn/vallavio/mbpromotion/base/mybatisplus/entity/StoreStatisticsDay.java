/*
 * Maps one row of mbp_store_statistics_day for MyBatis-Plus: for a store and a statistics date,
 * the sales amount, user and page view counts, order count, audit ids and times, and an integer
 * logical-delete marker. Lombok @Data supplies the accessors, equals, hashCode and toString.
 * Without @Accessors(chain = true), setters return void and cannot be chained as they can in
 * SkuImage. The Long primary key is filled by the database's auto-increment.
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
 * <p>
 * 门店每日统计
 * </p>
 *
 * @TableName mbp_store_statistics_day
 */
@TableName(value ="mbp_store_statistics_day")
@Data
public class StoreStatisticsDay implements Serializable {
    /**
     * Fixed serialization version, kept for the same reason as in SkuImage: a computed one would
     * change whenever the class shape changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 主键
     */
    @TableId(value = "store_statistics_day_id", type = IdType.AUTO)
    private Long storeStatisticsDayId;

    /**
     * 门店id
     */
    @TableField(value = "store_id")
    private Integer storeId;

    /**
     * 销售额
     */
    @TableField(value = "sale_money")
    private BigDecimal saleMoney;

    /**
     * 用户浏览量
     */
    @TableField(value = "user_view")
    private Integer userView;

    /**
     * 页面浏览量
     */
    @TableField(value = "page_view")
    private Integer pageView;

    /**
     * 订单量
     */
    @TableField(value = "order_num")
    private Integer orderNum;

    /**
     * 统计日期
     */
    @TableField(value = "statistics_date")
    private LocalDate statisticsDate;

    /**
     * 更新时间
     */
    @TableField(value = "updated_time")
    private LocalDateTime updatedTime;

    /**
     * 创建人id
     */
    @TableField(value = "created_by")
    private Integer createdBy;

    /**
     * 创建时间
     */
    @TableField(value = "created_time")
    private LocalDateTime createdTime;

    /**
     * 更新人id
     */
    @TableField(value = "updated_by")
    private Integer updatedBy;

    /**
     * 逻辑删除
     */
    @TableField(value = "deleted")
    private Integer deleted;

    public static final String STORE_STATISTICS_DAY_ID = "store_statistics_day_id";

    public static final String STORE_ID = "store_id";

    public static final String SALE_MONEY = "sale_money";

    public static final String USER_VIEW = "user_view";

    public static final String ORDER_NUM = "order_num";

    public static final String STATISTICS_DATE = "statistics_date";

    public static final String UPDATED_TIME = "updated_time";

    /**
     * created_by and updated_by hold integer ids in this table, whereas in SkuImage the same
     * column names hold a name string next to separate account and employee id columns.
     */
    public static final String CREATED_BY = "created_by";

    public static final String CREATED_TIME = "created_time";

    public static final String UPDATED_BY = "updated_by";

    public static final String DELETED = "deleted";
}
