package cn.vallavio.mbpromotion.base.service;

import cn.vallavio.mbpromotion.base.domain.statistics.PvUvVo;

public interface IStatisticsService {
	/**
	 * The first parameter is the store id in every method here, including the store and activity
	 * variants.
	 */
	void computePvAndUvDayByStore(Integer storeId,Integer isShare);
	void computePvAndUvDayByActivityStore(Integer storeId,Integer type,Integer isShare);
	PvUvVo getPvAndUvDayByStore(Integer storeId);
	PvUvVo getPvAndUvDayByActivity(Integer storeId,Integer type);
	void deleteStoreDayStatisticsCacheKey(Integer storeId);
	void deleteActivityDayStatisticsCacheKey(Integer id);

}
