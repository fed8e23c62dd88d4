/*
 * Records which store a user visited and reads back the latest one. saveVisitHistory takes a Redis
 * lock per store and user. It then refreshes the updated time of the newest matching row, or
 * inserts a new row. The FrontUser overload unwraps the user id and delegates to it.
 * getUserStoreVisit returns the store of the most recently updated row. createOrUpdate does a
 * lock-free upsert keyed on user, store, activity type and undeleted rows.
 */
package cn.vallavio.mbpromotion.base.service.impl;

import cn.vallavio.mbpromotion.base.contants.userhistory.UserHistoryCacheKey;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.FrontUser;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.UserVisitHistory;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IUserVisitHistoryDAO;
import cn.vallavio.mbpromotion.base.service.UserVisitHistoryService;
import cn.vallavio.nbbaby.common.redis.RedisClient;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;

import java.time.LocalDateTime;
import java.util.Objects;

import lombok.extern.slf4j.Slf4j;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
@Slf4j

public class UserVisitHistoryServiceImpl extends AbstractServiceImpl<UserVisitHistory, IUserVisitHistoryDAO> implements UserVisitHistoryService {

    @Override
    public UserVisitHistory createOrUpdate(UserVisitHistory userVisitHistory, Integer userId) {
        LambdaQueryWrapper<UserVisitHistory> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(UserVisitHistory::getUserId,userVisitHistory.getUserId())
                .eq(UserVisitHistory::getStoreId,userVisitHistory.getStoreId())
                .eq(UserVisitHistory::getActivityType,userVisitHistory.getActivityType())
                .eq(UserVisitHistory::getDeleted,0);

        UserVisitHistory visitHistory = baseDao.getOne(queryWrapper);
        if(Objects.nonNull(visitHistory)){
            visitHistory.setUpdatedId(userId).setUpdatedTime(LocalDateTime.now());
            // Returns null when the update or save reports failure.
            return baseDao.updateById(visitHistory)?visitHistory:null;
        }else{
            userVisitHistory.setCreatedId(userId).setCreatedTime(LocalDateTime.now())
                    .setUpdatedId(userId).setUpdatedTime(LocalDateTime.now());
            return baseDao.save(userVisitHistory)?userVisitHistory:null;
        }
    }

    /**
     * 获取用户最后一次浏览门店id
     *
     * @param userId
     * @return
     */
    @Override
    public Integer getUserStoreVisit(Integer userId) {
        // The appended " limit 1" keeps only the newest row. A user with no history gets null.
        UserVisitHistory curUserVisitHistory = baseDao.lambdaQuery()
                .eq(UserVisitHistory::getUserId, userId)
                .orderByDesc(UserVisitHistory::getUpdatedTime)
                .last(" limit 1").one();
        return Objects.nonNull(curUserVisitHistory) ? curUserVisitHistory.getStoreId() : null;
    }

    /**
     * 保存用户门店浏览记录
     *  @param storeId
     * @param userId
     */
    @Async
    @Override
    public void saveVisitHistory(Integer storeId, Integer userId) {
        if (Objects.isNull(userId) || Objects.isNull(storeId)) {
            return;
        }
        // 分布式锁
        String userHistoryKey = UserHistoryCacheKey.getUserHistoryKey(storeId, userId);
        // A missed lock drops this visit; it is not retried.
        boolean lock = RedisClient.tryLock(userHistoryKey, userHistoryKey, 5, 10, 100);
        if (!lock) {
            // 暂不处理
            return;
        }
        try {
            // 查询记录，有则更新更新时间，无则插入
            UserVisitHistory history = baseDao.lambdaQuery()
                    .eq(UserVisitHistory::getUserId, userId)
                    .eq(UserVisitHistory::getStoreId, storeId)
                    .orderByDesc(UserVisitHistory::getId)
                    .last(" limit 1").one();
            if (Objects.isNull(history)) {
                // Only new rows get a created time. This lookup does not filter on deleted, unlike
                // createOrUpdate.
                history = new UserVisitHistory().setUserId(userId).setStoreId(storeId)
                        .setCreatedTime(LocalDateTime.now());
            }
            history.setUpdatedTime(LocalDateTime.now());
            // Inserts when the row has no id, otherwise updates it.
            this.saveOrUpdate(history);
        } finally {
            // The lock key is removed even when the save throws.
            RedisClient.del(userHistoryKey);
        }

    }

    @Async
    @Override
    public void saveVisitHistory(FrontUser curUser, Integer storeId) {
        if (Objects.isNull(curUser) || Objects.isNull(storeId)) {
            return;
        }
        // This call goes through this, not the Spring proxy, so it runs in the thread already
        // started by this method's own @Async.
        saveVisitHistory(storeId, curUser.getUserId());
    }

}
