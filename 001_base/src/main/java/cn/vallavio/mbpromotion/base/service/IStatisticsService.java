package cn.vallavio.mbpromotion.base.service;

import cn.vallavio.mbpromotion.base.domain.statistics.PvUvVo;

public interface IStatisticsService {
	/**
	 * The first parameter is named skuId in every method here, including the store and activity
	 * variants.
	 */
	void computePvAndUvDayByStore(Integer skuId,Integer isShare);
	void computePvAndUvDayByActivityStore(Integer skuId,Integer type,Integer isShare);
	PvUvVo getPvAndUvDayByStore(Integer skuId);
	PvUvVo getPvAndUvDayByActivity(Integer skuId,Integer type);
	void deleteStoreDayStatisticsCacheKey(Integer storeId);
	void deleteActivityDayStatisticsCacheKey(Integer id);

}
