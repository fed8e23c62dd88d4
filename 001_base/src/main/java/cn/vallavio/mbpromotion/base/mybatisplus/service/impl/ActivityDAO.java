/*
 * Builds Activity queries for the promotion module, either by delegating to custom mapper SQL or
 * by composing MyBatis-Plus wrappers in code. Paged methods create a Page, let the mapper or chain
 * wrapper fill it in place with rows and totals, and then wrap it with PagerResult.build. Two
 * methods read the business status differently: pageActivityForBClient trusts the stored status
 * column, while countByStatus derives not started, going and over from beginTime and endTime
 * against the current clock. Both treat -1 as off the shelf.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.service.impl;

import cn.vallavio.mbpromotion.base.contants.ActivityType;
import cn.vallavio.mbpromotion.base.contants.activity.ActivityConstant;
import cn.vallavio.mbpromotion.base.domain.activity.query.ActivityQuery;
import cn.vallavio.mbpromotion.base.domain.activity.vo.ActivityIndexVo;
import cn.vallavio.mbpromotion.base.domain.activity.vo.CActivityVo;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Activity;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.ActivityMapper;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IActivityDAO;
import cn.vallavio.nbbaby.common.rest.PagerResult;
import cn.vallavio.nbbaby.common.utils.CollectionUtils;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.conditions.query.LambdaQueryChainWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Service;

@Service
public class ActivityDAO extends ServiceImpl<ActivityMapper, Activity> implements IActivityDAO {


    /**
     * 获取活动首页活动列表
     */
    @Override
    public List<ActivityIndexVo> pageActivityIndex(IPage page, Integer storeId, Integer activityType, Integer excludeActivityId) {
        // The page argument carries the offset and size straight into the mapper's SQL.
        // excludeActivityId is passed through for the mapper to apply.
        return baseMapper.pageActivityIndex(page, storeId, activityType, excludeActivityId);
    }

    /**
     * 获取店铺的活动列表（分页），activityType 为 0 时不按类型过滤
     */
    @Override
    public PagerResult<Activity> getStoreActivity(Integer storeId, Integer activityType, Integer status, Integer pageNo, Integer pageSize, List<Integer> statusList) {
        // selectPage below fills this same object with records and a total, which
        // PagerResult.build then reads.
        Page<Activity> activityPage = new Page<>(pageNo, pageSize);
        LambdaQueryWrapper<Activity> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(Activity::getStoreId, storeId)
                .eq(activityType != 0, Activity::getActivityType, activityType)
                .eq(status != null, Activity::getStatus, status)
                .in(CollectionUtils.isNotEmpty(statusList), Activity::getStatus, statusList)
                .orderByDesc(Activity::getCreatedTime);
        baseMapper.selectPage(activityPage, queryWrapper);
        return PagerResult.build(activityPage);
    }

    @Override
    public PagerResult<Activity> pageActivityForBClient(ActivityQuery query) {
        // The store filter is always applied. The type filter is skipped only when activityType
        // equals ActivityType.ALL.
        LambdaQueryChainWrapper<Activity> queryWrapper = lambdaQuery()
                .eq(Activity::getStoreId, query.getStoreId())
                .eq(!Objects.equals(query.getActivityType(), ActivityType.ALL), Activity::getActivityType, query.getActivityType());

        // 状态 -1 表示已下架
        if (Objects.equals(query.getStatus(), -1)) {
            queryWrapper.eq(Activity::getOnShelve, false);
        }
        // A status matching none of these four branches adds no filter, returning every activity
        // of the store and type in the default order.
        if (Objects.equals(query.getStatus(), ActivityConstant.NOT_START_STATUS)) {
            queryWrapper.eq(Activity::getOnShelve, true)
                    .eq(Activity::getStatus, ActivityConstant.NOT_START_STATUS)
                    .orderByDesc(Activity::getCreatedTime);
        }
        if (Objects.equals(query.getStatus(), ActivityConstant.GOING_STATUS)) {
            queryWrapper.eq(Activity::getOnShelve, true)
                    .eq(Activity::getStatus, ActivityConstant.GOING_STATUS)
                    .orderByDesc(Activity::getBeginTime);
        }

        // 已结束：上架且已结束的活动，或同店铺同类型的已下架活动
        if (Objects.equals(query.getStatus(), ActivityConstant.OVER_STATUS)) {
            // or() splits the WHERE clause into (store AND type AND on shelf AND over) OR (store
            // AND type AND off shelf). The store and type conditions are repeated because the
            // earlier ones bind only to the first group.
            queryWrapper.eq(Activity::getOnShelve, true)
                    .eq(Activity::getStatus, ActivityConstant.OVER_STATUS)
                    .or().eq(Activity::getStoreId, query.getStoreId())
                    .eq(!Objects.equals(query.getActivityType(), ActivityType.ALL), Activity::getActivityType, query.getActivityType())
                    .eq(Activity::getOnShelve, false)
                    .orderByDesc(Activity::getEndTime);
        }

        // The chain wrapper runs the count and the select with pageNo and pageSize taken from the
        // query.
        Page<Activity> activityPage = queryWrapper.page(new Page<>(query.getPageNo(), query.getPageSize()));

        return PagerResult.build(activityPage);
    }

    /**
     * 根据活动id获取活动信息
     */
    @Override
    public CActivityVo getOneActivity(Integer activityId) {
        return baseMapper.getOneActivity(activityId);
    }

    @Override
    public Activity getOneByActivityId(Integer activityId) {
        // This uses the raw column name "activity_id" instead of a lambda getter, so it depends on
        // the table's column naming.
        QueryWrapper queryWrapper = new QueryWrapper<Activity>();
        queryWrapper.eq("activity_id", activityId);
        return this.getOne(queryWrapper);
    }

    @Override
    public PagerResult<Activity> activityPager(ActivityQuery query) {
        Page<Activity> activityPage = new Page<>(query.getPageNo(), query.getPageSize());
        LambdaQueryWrapper<Activity> queryWrapper = new LambdaQueryWrapper<>();
        // Every filter here is optional: a null or empty value skips it. beginTime uses strict
        // greater-than, so an activity starting exactly at that time is excluded.
        queryWrapper.eq(Objects.nonNull(query.getStoreId()), Activity::getStoreId, query.getStoreId());
        queryWrapper.eq(Objects.nonNull(query.getStatus()), Activity::getStatus, query.getStatus());
        queryWrapper.gt(Objects.nonNull(query.getBeginTime()), Activity::getBeginTime, query.getBeginTime());
        queryWrapper.in(CollectionUtils.isNotEmpty(query.getStatusList()), Activity::getStatus, query.getStatusList());
        baseMapper.selectPage(activityPage, queryWrapper);
        return PagerResult.build(activityPage);
    }

    @Override
    public int countByStatus(Integer storeId, Integer businessStatus, Integer activityType) {
        LambdaQueryChainWrapper<Activity> queryWrapper = lambdaQuery()
                .eq(Activity::getStoreId, storeId)
                .eq(!Objects.equals(activityType, ActivityType.ALL), Activity::getActivityType, activityType)
                .orderByDesc(Activity::getCreatedTime);
        // The time windows below are compared with LocalDateTime.now() at query time. For example,
        // an on-shelf activity with beginTime tomorrow counts as not started whatever its stored
        // status column says.
        if (Objects.equals(businessStatus, -1)) {
            queryWrapper.eq(Activity::getOnShelve, false);
        }
        if (Objects.equals(businessStatus, ActivityConstant.NOT_START_STATUS)) {
            queryWrapper.eq(Activity::getOnShelve, true).gt(Activity::getBeginTime, LocalDateTime.now());
        }
        if (Objects.equals(businessStatus, ActivityConstant.GOING_STATUS)) {
            // Both bounds are inclusive. An activity whose endTime equals now counts as going, and
            // it counts as over only once endTime is strictly before now.
            queryWrapper.eq(Activity::getOnShelve, true).le(Activity::getBeginTime, LocalDateTime.now()).ge(Activity::getEndTime, LocalDateTime.now());
        }
        if (Objects.equals(businessStatus, ActivityConstant.OVER_STATUS)) {
            queryWrapper.eq(Activity::getOnShelve, true).lt(Activity::getEndTime, LocalDateTime.now());
        }
        return queryWrapper.count();
    }

    @Override
    public PagerResult<Activity> depositExpansionActivityPager(int pageNo, int pageSize) {
        // No store filter is applied, so this pages through going deposit-type activities across
        // all stores. It relies on the stored status column.
        Page<Activity> depositExpansionActivities = new Page<>(pageNo, pageSize);
        LambdaQueryWrapper<Activity> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(Activity::getStatus, ActivityConstant.GOING_STATUS)
                .eq(Activity::getActivityType, ActivityConstant.TYPE_DEPOSIT);
        baseMapper.selectPage(depositExpansionActivities, queryWrapper);
        return PagerResult.build(depositExpansionActivities);
    }

    @Override
    public Activity findNotEndActivityBySkuId(Integer skuId) {
        // Delegates to mapper SQL. Which activity it returns when several match is decided there.
        return baseMapper.findNotEndActivityBySkuId(skuId);
    }

    /**
     * 获取商品正在进行中的最佳活动信息
     */
    @Override
    public Activity findBestRunningActivityBySkuId(Integer skuId, Integer activityType) {
        // The choice of the best running activity is made entirely by the mapper query for the
        // given sku and type.
        return baseMapper.findBestRunningActivityBySkuId(skuId, activityType);
    }
}
