/*
 * Declares store statistics operations. It has a no-argument task, two update methods keyed by
 * store id, and three reads returning today, per-day detail and pending views.
 */
package cn.vallavio.mbpromotion.base.service;

import cn.vallavio.mbpromotion.base.domain.statistics.DateDetailStatisticsVo;
import cn.vallavio.mbpromotion.base.domain.statistics.PendingStatisticsVo;
import cn.vallavio.mbpromotion.base.domain.statistics.TodayStoreStatisticsVo;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

public interface IStoreStatisticsService {

    void storeStatisticsTask();

    void updateStoreStatistics(Integer storeId);

    void updateStoreActivitiesStatistics(Integer storeId);

    TodayStoreStatisticsVo getTodayStatisticsByStore(Integer storeId);

    /**
     * Takes a MyBatis-Plus Page, so paging arrives in that object rather than as page numbers.
     */
    DateDetailStatisticsVo getDayDetailStatisticsByStore(Integer storeId, Page page);

    PendingStatisticsVo getPendingStatisticsByStore(Integer storeId);

}
