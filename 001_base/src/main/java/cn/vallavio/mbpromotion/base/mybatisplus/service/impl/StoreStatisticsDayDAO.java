package cn.vallavio.mbpromotion.base.mybatisplus.service.impl;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.StoreStatisticsDay;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.StoreStatisticsDayMapper;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IStoreStatisticsDayDAO;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 每个店铺商家中心统计数据表 服务实现类
 * </p>
 */
@Service
public class StoreStatisticsDayDAO extends ServiceImpl<StoreStatisticsDayMapper, StoreStatisticsDay>
		implements IStoreStatisticsDayDAO {

}
