/*
 * Declares the activity table's queries on top of MyBatis-Plus IService, which already gives
 * generic save, update, remove, get and page calls for Activity. The added methods return a list,
 * a single row or a PagerResult page. Their store, type and status filters are boxed Integer, so
 * null is a legal argument at compile time.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.service;

import cn.vallavio.mbpromotion.base.domain.activity.query.ActivityQuery;
import cn.vallavio.mbpromotion.base.domain.activity.vo.ActivityIndexVo;
import cn.vallavio.mbpromotion.base.domain.activity.vo.CActivityVo;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Activity;
import cn.vallavio.nbbaby.common.rest.PagerResult;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface IActivityDAO extends IService<Activity> {

    /**
     * Paging here is set by the caller's IPage, and only the rows come back, as a plain List, not
     * as a PagerResult.
     */
    List<ActivityIndexVo> pageActivityIndex(IPage iPage, @Param("storeId") Integer storeId, @Param("activityType") Integer activityType, @Param("excludeActivityId") Integer excludeActivityId);

    /**
     * Pages the store's activities by pageNo and pageSize, newest first.
     */
    PagerResult<Activity> getStoreActivity(Integer storeId, Integer activityType, Integer status, Integer pageNo, Integer pageSize, List<Integer> statusList);

    /**
     * Returns a CActivityVo view, while getOneByActivityId returns the Activity entity for an id.
     */
    CActivityVo getOneActivity(@Param("activityId") Integer activityId);

    Activity getOneByActivityId(Integer activityId);

    /**
     * The int return type means the count can never be null.
     */
    int countByStatus(Integer storeId, Integer businessStatus, Integer activityType);

    PagerResult<Activity> activityPager(ActivityQuery query);

    /**
     * Takes primitive page number and size, so unlike activityPager it cannot receive null paging
     * values.
     */
    PagerResult<Activity> depositExpansionActivityPager(int pageNum, int pageSize);

    PagerResult<Activity> pageActivityForBClient(ActivityQuery query);

    Activity findNotEndActivityBySkuId(Integer skuId);

    Activity findBestRunningActivityBySkuId(Integer skuId, Integer activityType);
}
