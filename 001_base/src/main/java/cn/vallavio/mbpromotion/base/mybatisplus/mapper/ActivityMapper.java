/*
 * Reads activities for listing and for price lookups. Every query either filters one store and
 * activity type, or joins mbp_activity to mbp_activity_rule on activity_id to find activities that
 * cover a given SKU. The SKU queries differ only in their status, shelf and end-time filters and
 * in ordering. Callers get back an entity, a list, or null when no row matches a single-result
 * query.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.mapper;

import cn.vallavio.mbpromotion.base.domain.activity.vo.ActivityIndexVo;
import cn.vallavio.mbpromotion.base.domain.activity.vo.CActivityVo;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Activity;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * In pageActivityIndex a null excludeActivityId becomes 0 through ifnull, so the exclusion then
 * only drops an activity whose id is 0.
 */
public interface ActivityMapper extends BaseMapper<Activity> {

    /**
     * 分页展示活动
     * @param storeId
     * @return
     */
    @Select("select a.activity_id,activity_name,a.begin_time,a.end_time from mbp_activity a  " +
            "where a.activity_id!=ifnull(#{excludeActivityId},0) and a.store_id=#{storeId} and a.activity_type=#{activityType}  " +
                    "and a.status=1 " +
                    "and a.on_shelve = 1 " +
            "order by a.created_time desc")
    List<ActivityIndexVo> pageActivityIndex(IPage page, @Param("storeId") Integer storeId, @Param("activityType") Integer activityType,
                                            @Param("excludeActivityId") Integer excludeActivityId);

    /**
     * 获取单个活动及其优惠券信息
     * @param activityId
     * @return
     */
    @Select("select c.activity_id,a.store_id,coupon_name,c.single_minus,max_num_person," +
    		"a.begin_time,a.end_time,a.status,a.on_shelve from mbp_activity a " +
    		"INNER JOIN mbp_coupon c on a.activity_id= c.activity_id  " +
        "where c.activity_id=#{activityId}")
    CActivityVo getOneActivity(@Param("activityId") Integer activityId);

    /**
     * Picks the activity that starts earliest among those on shelf whose end_time has not passed,
     * for example one already running or one scheduled later. Status is not checked. Both joined
     * rows must have deleted = 0.
     */
    @Select("select ma.* from mbp_activity ma, mbp_activity_rule mar " +
        "WHERE ma.activity_id = mar.activity_id " +
        "AND ma.deleted = 0 AND mar.deleted = 0 " +
        "AND mar.sku_id = #{skuId} AND ma.on_shelve = 1 " +
        " AND ma.end_time >= NOW() ORDER BY ma.begin_time limit 1")
    Activity findNotEndActivityBySkuId(@Param("skuId") Integer skuId);

    /**
     * Unlike the query above, this one ignores on_shelve and end_time and keeps only status 1. It
     * returns up to 50 rows, the latest begin_time first.
     */
    @Select("select ma.* from mbp_activity ma, mbp_activity_rule mar " +
            " WHERE ma.activity_id = mar.activity_id AND ma.deleted = 0 AND mar.deleted = 0 AND ma.`status` = 1 and mar.sku_id = #{skuId} order by ma.begin_time DESC limit 50")
    List<Activity> listRunningActivityBySkuId(@Param("skuId") Integer skuId);

    /**
     * Only activityType 1 or 2 adds an ORDER BY, by single_minus or max_coupon_amount descending,
     * with ties going to the higher activity_id. For any other type, limit 1 returns whichever
     * matching row the database yields first.
     */
    @Select("<script>" +
            "select ma.* from mbp_activity ma, mbp_activity_rule mar " +
            " WHERE ma.activity_id = mar.activity_id \n" +
            "AND ma.deleted = 0 AND mar.deleted = 0 \n" +
            "and ma.activity_type = #{activityType}\n" +
            "AND ma.`status` in (0, 1) \n" +
            "AND ma.on_shelve = 1 \n" +
            "and mar.sku_id = #{skuId} \n" +
            "<if test='activityType == 1'>order by mar.single_minus DESC, ma.activity_id DESC </if>" +
            "<if test='activityType == 2'>order by mar.max_coupon_amount DESC, ma.activity_id DESC </if>" +
            " limit 1" +
            "</script>")
    Activity findBestRunningActivityBySkuId(@Param("skuId") Integer skuId, @Param("activityType") Integer activityType);
}
