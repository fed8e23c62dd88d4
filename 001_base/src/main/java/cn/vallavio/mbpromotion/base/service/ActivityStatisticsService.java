/*
 * Declares statistics operations over ActivityStatistics entities. There is a no-argument task, a
 * per-Activity update, and two store queries bounded by LocalDate start and end dates that both
 * return ActivitiesStatisticsVo.
 */
package cn.vallavio.mbpromotion.base.service;

import cn.vallavio.mbpromotion.base.domain.statistics.ActivitiesStatisticsVo;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Activity;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityStatistics;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IActivityStatisticsDAO;

import java.time.LocalDate;

/**
 * <p>
 * 活动统计 服务类
 * </p>
 */
public interface ActivityStatisticsService extends AbstractService<ActivityStatistics, IActivityStatisticsDAO> {

    void activityStatisticsTask();

    void updateActivityStatistics(Activity activity);

    ActivitiesStatisticsVo getCouponActivitiesStatisticsByStore(Integer storeId, LocalDate startDate, LocalDate endDate);

    /**
     * Has the same parameters and return type as the coupon variant above, so swapping the two
     * still compiles.
     */
    ActivitiesStatisticsVo getDepositActivitiesStatisticsByStore(Integer storeId, LocalDate startDate, LocalDate endDate);

}
