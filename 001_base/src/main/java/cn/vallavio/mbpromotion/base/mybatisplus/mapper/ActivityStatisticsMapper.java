package cn.vallavio.mbpromotion.base.mybatisplus.mapper;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityStatistics;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <p>
 * 活动核销统计表 Mapper 接口
 * </p>
 *
 */
public interface ActivityStatisticsMapper extends BaseMapper<ActivityStatistics> {

}
