package cn.vallavio.mbpromotion.base.mybatisplus.service;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.UserSubscribe;
import cn.vallavio.nbbaby.common.rest.PagerResult;

import com.baomidou.mybatisplus.extension.service.IService;

public interface IUserSubscribeDAO extends IService<UserSubscribe> {

    /**
     * activityId and storeId are primitive and cannot be null; the paging values are boxed.
     */
    PagerResult<UserSubscribe> getUsersNeedNotified(int pageNo, int pageSize, Integer businessId, Integer businessType, Integer serviceNotificationType);

    boolean hadSubscribeActivity(Integer userId, Integer businessType, Integer businessId);
}
