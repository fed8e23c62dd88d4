/*
 * MyBatis-Plus IService CRUD for activity coupon rule rows, plus one lookup by store and activity
 * type.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.service;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityCouponRule;

import com.baomidou.mybatisplus.extension.service.IService;

/**
 * 活动优惠券配置规则(ActivityCouponRule)表服务接口
 *
 */
public interface IActivityCouponRuleDAO extends IService<ActivityCouponRule> {

    /**
     * ActivityCouponRuleServiceImpl treats a null return as no rule configured.
     */
    ActivityCouponRule findByStoreIdAndActivityType(Integer storeId, Integer activityType);
}
