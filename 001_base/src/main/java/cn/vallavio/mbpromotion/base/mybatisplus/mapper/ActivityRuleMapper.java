/*
 * Adjusts the stock columns of activity rules with single conditional UPDATE statements, so each
 * check and write happens atomically in the database. Each method returns the number of rows
 * changed, and 0 tells the caller the guard failed or no live rule exists for the activity.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.mapper;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityRule;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Update;

/**
 * In updateRestStock, with rest 5 a request of 3 leaves 2 and returns 1, while a request of 6
 * matches no row and returns 0. configRestStock moves total_stock by the same delta it applies to
 * rest_stock: with total 100 and rest 40, setting rest to 60 gives total 120, and it is refused if
 * the total would drop below 0.
 */
public interface ActivityRuleMapper extends BaseMapper<ActivityRule> {

    /**
     * 扣减库存
     * 
     * @param activityId
     * @param restStock
     *            预扣库存
     * @return
     */
    @Update("UPDATE mbp_activity_rule SET rest_stock = rest_stock - #{restStock} " +
            " WHERE activity_id = #{activityId} AND rest_stock >= #{restStock} AND deleted = 0 ")
    int updateRestStock(@Param("activityId") Integer activityId, @Param("restStock") Integer restStock);

    /**
     * 回滚库存
     * 
     * @param activityId
     * @param restStock
     * @return
     */
    @Update("UPDATE mbp_activity_rule SET rest_stock = rest_stock + #{restStock} " +
            " WHERE activity_id = #{activityId} AND rest_stock >= 0 AND deleted = 0 ")
    int rollbackRestStock(@Param("activityId") Integer activityId, @Param("restStock") Integer restStock);

    /**
     * 配置活动库存
     * @param activityId 活动ID
     * @param restStock 库存
     * @return
     */
    @Update("UPDATE mbp_activity_rule set total_stock = total_stock - ( rest_stock - #{restStock} ), rest_stock = #{restStock} " +
            " WHERE activity_id = #{activityId} AND total_stock - ( rest_stock - #{restStock} ) >= 0 AND deleted = 0 ")
    int configRestStock(@Param("activityId") Integer activityId, @Param("restStock") Integer restStock);
}
