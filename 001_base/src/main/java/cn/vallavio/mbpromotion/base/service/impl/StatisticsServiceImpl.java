package cn.vallavio.mbpromotion.base.service.impl;

import cn.vallavio.mbpromotion.base.contants.statistics.ActivitiesStatisticsCacheKey;
import cn.vallavio.mbpromotion.base.contants.statistics.StoreStatisticsCacheKey;
import cn.vallavio.mbpromotion.base.domain.statistics.PvUvVo;
import cn.vallavio.mbpromotion.base.service.IStatisticsService;
import cn.vallavio.nbbaby.common.redis.RedisClient;
import cn.vallavio.nbbaby.common.utils.ContextHolderUtils;
import cn.vallavio.nbbaby.common.utils.IpUtils;

import java.util.Objects;

import org.springframework.stereotype.Service;

/**
 * 店铺与店铺活动的每日 PV/UV，记在 Redis 中。
 * The keys carry no date: they hold the current day until deleteStoreDayStatisticsCacheKey /
 * deleteActivityDayStatisticsCacheKey clear them. Store keys are plain counters; the activity
 * keys are per-store hashes whose field is the activity type. A visitor is told apart by the
 * client address of the current request (these methods get no user id); a visitor counts once
 * per day in the store's user-view hash.
 */
@Service
public class StatisticsServiceImpl implements IStatisticsService {
    /**
     * 店铺一次访问：PV 加一；当天首次来访的访客 UV 加一。isShare (whether the visit came through
     * a share) does not change the day figures: every view counts.
     */
    @Override
    public void computePvAndUvDayByStore(Integer storeId, Integer isShare) {
        RedisClient.incr(StoreStatisticsCacheKey.getStorePvDayKey(storeId), 1);
        String visitor = currentVisitor();
        if (Objects.isNull(RedisClient.hget(StoreStatisticsCacheKey.getStoreUserViewMapDayKey(storeId), visitor))) {
            RedisClient.hset(StoreStatisticsCacheKey.getStoreUserViewMapDayKey(storeId), visitor, "Placeholder");
            RedisClient.incr(StoreStatisticsCacheKey.getStoreUvDayKey(storeId), 1);
        }
    }

    /**
     * 店铺某类活动的一次访问：该类型 PV 加一；当天首次访问该类型活动的访客 UV 加一。isShare as in
     * computePvAndUvDayByStore.
     */
    @Override
    public void computePvAndUvDayByActivityStore(Integer storeId, Integer type, Integer isShare) {
        String field = String.valueOf(type);
        String pvKey = ActivitiesStatisticsCacheKey.getActivityPvDayKeyMap(storeId);
        RedisClient.hset(pvKey, field, String.valueOf(readCount(RedisClient.hget(pvKey, field)) + 1));
        String userField = type + ":" + currentVisitor();
        String userViewKey = ActivitiesStatisticsCacheKey.getActivityUserViewMapDayKey(storeId);
        if (Objects.isNull(RedisClient.hget(userViewKey, userField))) {
            RedisClient.hset(userViewKey, userField, "Placeholder");
            String uvKey = ActivitiesStatisticsCacheKey.getActivityUvDayKeyMap(storeId);
            RedisClient.hset(uvKey, field, String.valueOf(readCount(RedisClient.hget(uvKey, field)) + 1));
        }
    }

    /**
     * 店铺当天 PV/UV；没有记录时为 0
     */
    @Override
    public PvUvVo getPvAndUvDayByStore(Integer storeId) {
        PvUvVo pvUvVo = new PvUvVo();
        pvUvVo.setPv(readCount(RedisClient.get(StoreStatisticsCacheKey.getStorePvDayKey(storeId))));
        pvUvVo.setUv(readCount(RedisClient.get(StoreStatisticsCacheKey.getStoreUvDayKey(storeId))));
        return pvUvVo;
    }

    /**
     * 店铺某类活动当天 PV/UV；没有记录时为 0
     */
    @Override
    public PvUvVo getPvAndUvDayByActivity(Integer storeId, Integer type) {
        String field = String.valueOf(type);
        PvUvVo pvUvVo = new PvUvVo();
        pvUvVo.setPv(readCount(RedisClient.hget(ActivitiesStatisticsCacheKey.getActivityPvDayKeyMap(storeId), field)));
        pvUvVo.setUv(readCount(RedisClient.hget(ActivitiesStatisticsCacheKey.getActivityUvDayKeyMap(storeId), field)));
        return pvUvVo;
    }

    /**
     * 删除店铺当天的 PV、UV 与访客记录
     */
    @Override
    public void deleteStoreDayStatisticsCacheKey(Integer storeId) {
        RedisClient.del(
                StoreStatisticsCacheKey.getStorePvDayKey(storeId),
                StoreStatisticsCacheKey.getStoreUvDayKey(storeId),
                StoreStatisticsCacheKey.getStoreUserViewMapDayKey(storeId));
    }

    /**
     * 删除店铺各类活动当天的 PV、UV 与访客记录；id 为店铺 id
     */
    @Override
    public void deleteActivityDayStatisticsCacheKey(Integer id) {
        RedisClient.del(
                ActivitiesStatisticsCacheKey.getActivityPvDayKeyMap(id),
                ActivitiesStatisticsCacheKey.getActivityUvDayKeyMap(id),
                ActivitiesStatisticsCacheKey.getActivityUserViewMapDayKey(id));
    }

    /**
     * The visitor of the current request, by client address (this machine's address when no
     * request is bound to the thread).
     */
    private String currentVisitor() {
        return IpUtils.getClientIp(ContextHolderUtils.getRequest());
    }

    /**
     * A counter read back from Redis (Integer, or Long when large); a missing one is 0.
     */
    private int readCount(Object value) {
        return Objects.isNull(value) ? 0 : ((Number) value).intValue();
    }
}
