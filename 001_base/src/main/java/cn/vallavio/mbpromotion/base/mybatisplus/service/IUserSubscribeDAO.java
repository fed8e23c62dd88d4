package cn.vallavio.mbpromotion.base.mybatisplus.service;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.UserSubscribe;
import cn.vallavio.nbbaby.common.rest.PagerResult;

import com.baomidou.mybatisplus.extension.service.IService;

public interface IUserSubscribeDAO extends IService<UserSubscribe> {

    /**
     * pageNo and pageSize are primitive and cannot be null; the business id and types are boxed.
     */
    PagerResult<UserSubscribe> getUsersNeedNotified(int pageNo, int pageSize, Integer businessId, Integer businessType, Integer serviceNotificationType);

    boolean hadSubscribeActivity(Integer userId, Integer businessType, Integer businessId);
}
