/*
 * Looks up user subscription rows through MyBatis-Plus's generic service. getUsersNeedNotified
 * pages the subscriptions for one business, business type and template type that are still in the
 * NOT_NOTIFY state. hadSubscribeActivity checks whether a user has any subscription row for a
 * business. Both methods build their conditions fresh on each call and share no state.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.service.impl;

import cn.vallavio.mbpromotion.base.contants.SubscribeStatus;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.UserSubscribe;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.UserSubscribeMapper;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IUserSubscribeDAO;
import cn.vallavio.nbbaby.common.rest.PagerResult;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 用户订阅表 服务实现类
 * </p>
 */
@Service
public class UserSubscribeDAO extends ServiceImpl<UserSubscribeMapper, UserSubscribe> implements IUserSubscribeDAO {

    @Override
    public PagerResult<UserSubscribe> getUsersNeedNotified(int pageNo, int pageSize, Integer businessId, Integer businessType, Integer serviceNotificationType) {
        Page<UserSubscribe> userSubscribePage = new Page<>(pageNo, pageSize);

        LambdaQueryWrapper<UserSubscribe> queryWrapper = new LambdaQueryWrapper<>();

        queryWrapper.eq(UserSubscribe::getBusinessId, businessId)
                .eq(UserSubscribe::getTemplateType, serviceNotificationType)
                .eq(UserSubscribe::getBusinessType, businessType)
                .eq(UserSubscribe::getStatus, SubscribeStatus.NOT_NOTIFY);
        // selectPage fills userSubscribePage in place, which is why that same object is converted
        // on the next line.
        baseMapper.selectPage(userSubscribePage, queryWrapper);
        return PagerResult.build(userSubscribePage);
    }

    @Override
    public boolean hadSubscribeActivity(Integer userId, Integer businessType, Integer businessId) {
        Integer count = lambdaQuery()
                .eq(UserSubscribe::getUserId, userId)
                .eq(UserSubscribe::getBusinessType, businessType)
                .eq(UserSubscribe::getBusinessId, businessId)
                .count();

        // No status or template type is matched, so a subscription in any state or for any
        // template makes this true; a count of zero gives false.
        return count > 0;
    }
}
