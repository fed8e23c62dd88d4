/*
 * Looks up the single coupon rule configured for one store and one activity type through a
 * MyBatis-Plus lambda query, returning null when no row matches.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.service.impl;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityCouponRule;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.ActivityCouponRuleMapper;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IActivityCouponRuleDAO;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import org.springframework.stereotype.Service;

@Service
public class ActivityCouponRuleDAO extends ServiceImpl<ActivityCouponRuleMapper, ActivityCouponRule> implements IActivityCouponRuleDAO {
    @Override
    public ActivityCouponRule findByStoreIdAndActivityType(Integer storeId, Integer activityType) {
        // Both conditions are always applied, so a null storeId or activityType becomes an
        // equality test against null rather than a dropped filter.
        return lambdaQuery()
                .eq(ActivityCouponRule::getStoreId, storeId)
                .eq(ActivityCouponRule::getActivityType, activityType)
                .oneOpt().orElse(null);
    }
}
