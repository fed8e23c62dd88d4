package cn.vallavio.mbpromotion.base.service;

import cn.vallavio.mbpromotion.base.domain.activity.vo.ActivityCouponConfigVo;
import cn.vallavio.mbpromotion.base.domain.activity.vo.ActivityCouponRuleDetailVo;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityCouponRule;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IActivityCouponRuleDAO;

/**
 * <p>
 * 代金券活动规则 服务类
 * </p>
 */
public interface ActivityCouponRuleService extends AbstractService<ActivityCouponRule, IActivityCouponRuleDAO> {

    /**
     * Argument order is activityId, then couponId.
     */
    ActivityCouponRuleDetailVo getCouponRuleDetail(Integer activityId, Integer couponId);

    /**
     * The coupons the store's coupon rule for this activity type gives out, storeId first, then
     * activityType. Both are Integer, so a swapped call still compiles.
     */
    ActivityCouponConfigVo buildActivityCouponInfo(Integer storeId, Integer activityType);
}
