/*
 * Spring bean giving ActivityStatistics rows the stock MyBatis-Plus service operations; the class
 * body is empty, so every call is served by ServiceImpl through ActivityStatisticsMapper.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.service.impl;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityStatistics;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.ActivityStatisticsMapper;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IActivityStatisticsDAO;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import org.springframework.stereotype.Service;

@Service
public class ActivityStatisticsDAO extends ServiceImpl<ActivityStatisticsMapper, ActivityStatistics> implements IActivityStatisticsDAO {

}
