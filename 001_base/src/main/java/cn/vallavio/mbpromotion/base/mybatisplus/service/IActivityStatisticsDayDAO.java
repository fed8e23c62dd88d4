/*
 * Data access for daily activity statistics: MyBatis-Plus IService CRUD plus two per-store reads
 * for a single statistics date, one returning page-view and visitor figures, the other activity
 * figures.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.service;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityStatisticsDay;
import cn.vallavio.mbpromotion.base.domain.statistics.ActivitiesStatisticsVo;
import cn.vallavio.mbpromotion.base.domain.statistics.PvUvVo;

import com.baomidou.mybatisplus.extension.service.IService;

import java.time.LocalDate;

/**
 * 活动每日统计(ActivityStatisticsDay)表服务接口
 *
 */
public interface IActivityStatisticsDayDAO extends IService<ActivityStatisticsDay> {

    PvUvVo getPvUvByStore(Integer storeId, LocalDate statisticsDate);

    ActivitiesStatisticsVo getActivityStatisticsDayByStore(Integer storeId, LocalDate statisticsDate);
}
