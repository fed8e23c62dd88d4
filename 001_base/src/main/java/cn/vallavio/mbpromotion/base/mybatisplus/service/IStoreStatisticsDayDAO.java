package cn.vallavio.mbpromotion.base.mybatisplus.service;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.StoreStatisticsDay;

import com.baomidou.mybatisplus.extension.service.IService;

/**
 * 店铺每日统计(StoreStatisticsDay)表服务接口
 *
 */
public interface IStoreStatisticsDayDAO extends IService<StoreStatisticsDay> {

}
