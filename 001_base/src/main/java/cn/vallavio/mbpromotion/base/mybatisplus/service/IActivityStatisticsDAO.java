package cn.vallavio.mbpromotion.base.mybatisplus.service;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityStatistics;

import com.baomidou.mybatisplus.extension.service.IService;

/**
 * 活动表(ActivityStatistics)表服务接口
 *
 */
public interface IActivityStatisticsDAO extends IService<ActivityStatistics> {

}
