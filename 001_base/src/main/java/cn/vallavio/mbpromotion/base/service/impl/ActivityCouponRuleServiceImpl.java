/*
 * Reads a store's coupon rule for one activity type, with its rule items, and turns them into view
 * objects without writing anything. A rule is found by store id plus activity type through
 * baseDao, so every activity of that type in a store shares one rule; its items come from
 * CouponRuleItemDAO by rule id. One method gives the rule detail narrowed to a single coupon; the
 * other, for enabled rules only, splits item coupons into help coupons and one help-full coupon,
 * loading each coupon and its product sku one at a time.
 */
package cn.vallavio.mbpromotion.base.service.impl;

import cn.vallavio.mbpromotion.base.contants.activity.CouponRuleItemConstant;
import cn.vallavio.mbpromotion.base.domain.activity.vo.ActivityCouponConfigVo;
import cn.vallavio.mbpromotion.base.domain.activity.vo.ActivityCouponRuleDetailVo;
import cn.vallavio.mbpromotion.base.domain.activity.vo.CouponRuleItemVo;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Activity;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityCouponRule;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Coupon;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.CouponRuleItem;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ProductSku;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IActivityCouponRuleDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IActivityDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.ICouponDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IProductSkuDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.impl.CouponRuleItemDAO;
import cn.vallavio.mbpromotion.base.service.ActivityCouponRuleService;
import cn.vallavio.mbpromotion.common.vo.CouponVo;
import cn.vallavio.nbbaby.common.enums.StatusEnum;
import cn.vallavio.nbbaby.common.utils.BeanCopyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 代金券活动规则 服务实现类
 * </p>
 */
@Service
public class ActivityCouponRuleServiceImpl extends AbstractServiceImpl<ActivityCouponRule, IActivityCouponRuleDAO>
        implements ActivityCouponRuleService {
    private static final Logger log = LoggerFactory.getLogger(ActivityCouponRuleServiceImpl.class);

    /**
     * The concrete class is injected; listByCouponRuleId, used by both public methods, is not
     * declared on ICouponRuleItemDAO.
     */
    @Autowired
    private CouponRuleItemDAO couponRuleItemDAO;
    /**
     * Coupons are loaded one per rule item in buildActivityCouponInfo.
     */
    @Autowired
    private ICouponDAO couponDAO;
    /**
     * Only used to add product name and image to a coupon view.
     */
    @Autowired
    private IProductSkuDAO productSkuDAO;
    /**
     * Gives the store and activity type needed to find the rule in getCouponRuleDetail.
     */
    @Autowired
    private IActivityDAO activityDAO;

    /**
     * 活动所在店铺、该活动类型的优惠券规则详情，规则项只含赠送该优惠券的项。活动或规则不存在时返回 null
     */
    @Override
    public ActivityCouponRuleDetailVo getCouponRuleDetail(Integer activityId, Integer couponId) {
        Activity activity = activityDAO.getById(activityId);
        if (Objects.isNull(activity)) {
            return null;
        }
        // The rule is keyed by the activity's store and type, not by the activity id itself.
        ActivityCouponRule couponRule = baseDao.findByStoreIdAndActivityType(activity.getStoreId(), activity.getActivityType());
        if (Objects.isNull(couponRule)) {
            return null;
        }
        // Items for other coupons are dropped; if none match, the detail is still returned with an
        // empty item list. Example: items with couponIds 5, 7, 5 and couponId 5 keep two items.
        List<CouponRuleItemVo> ruleItems = couponRuleItemDAO.listByCouponRuleId(couponRule.getCouponRuleId()).stream()
                .filter(item -> Objects.equals(item.getCouponId(), couponId))
                .map(item -> new CouponRuleItemVo()
                        .setCouponRuleItemId(item.getCouponRuleItemId())
                        .setAction(item.getAction())
                        .setCouponId(item.getCouponId())
                        .setCouponRuleId(item.getCouponRuleId()))
                .collect(Collectors.toList());
        // Unlike buildActivityCouponInfo, the status is not checked here; it is copied into the
        // result as stored.
        return new ActivityCouponRuleDetailVo()
                .setCouponRuleId(couponRule.getCouponRuleId())
                .setStoreId(couponRule.getStoreId())
                .setActivityType(couponRule.getActivityType())
                .setStatus(couponRule.getStatus())
                .setRuleItems(ruleItems);
    }

    /**
     * 店铺该活动类型的优惠券配置：助力（help）项的优惠券列表与助力满（help_full）项的第一张优惠券，
     * 即助力时发放的优惠券。Like the help flow that gives them out, a missing or switched-off rule
     * gives null (no coupons), and items whose coupon no longer exists are left out.
     */
    @Override
    public ActivityCouponConfigVo buildActivityCouponInfo(Integer storeId, Integer activityType) {
        ActivityCouponRule couponRule = baseDao.findByStoreIdAndActivityType(storeId, activityType);
        // A rule whose status is null or anything other than the normal status gives null, same as
        // no rule.
        if (Objects.isNull(couponRule) || !Objects.equals(StatusEnum.STATUS_NORMAL.getStatus(), couponRule.getStatus())) {
            return null;
        }
        List<CouponVo> helpCouponArr = new ArrayList<>();
        CouponVo helpFullCoupon = null;
        // One coupon query per item, in the order listByCouponRuleId returns them.
        for (CouponRuleItem item : couponRuleItemDAO.listByCouponRuleId(couponRule.getCouponRuleId())) {
            Coupon coupon = couponDAO.getById(item.getCouponId());
            if (Objects.isNull(coupon)) {
                log.warn("buildActivityCouponInfo:couponIsNull:couponId = {}", item.getCouponId());
                continue;
            }
            // Items with any other action are ignored.
            if (Objects.equals(CouponRuleItemConstant.ACTION_TYPE_HELP_COUPON, item.getAction())) {
                helpCouponArr.add(buildCouponVo(coupon));
            } else if (Objects.equals(CouponRuleItemConstant.ACTION_TYPE_HELP_FULL_COUPON, item.getAction())
                    && Objects.isNull(helpFullCoupon)) {
                // Only the first help-full item whose coupon exists is used. Example: items [help
                // A, help_full B, help_full C] give arr [A] and full B; if coupon B is gone, C is
                // taken.
                helpFullCoupon = buildCouponVo(coupon);
            }
        }
        // With no help items the list is empty, not null; helpFullCoupon stays null when no
        // help-full coupon was found.
        return new ActivityCouponConfigVo()
                .setHelpCouponArr(helpCouponArr)
                .setHelpFullCoupon(helpFullCoupon);
    }

    /**
     * The coupon's own fields, with the name and image of its product when the sku exists.
     */
    private CouponVo buildCouponVo(Coupon coupon) {
        CouponVo couponVo = BeanCopyUtil.copySingle(coupon, CouponVo.class);
        // A coupon without a skuId skips the sku query; a missing sku leaves the copied product
        // fields untouched.
        ProductSku productSku = Objects.isNull(coupon.getSkuId()) ? null : productSkuDAO.getById(coupon.getSkuId());
        if (Objects.nonNull(productSku)) {
            couponVo.setProductName(productSku.getSkuName())
                    .setProductUrl(productSku.getImageUrl());
        }
        return couponVo;
    }
}
