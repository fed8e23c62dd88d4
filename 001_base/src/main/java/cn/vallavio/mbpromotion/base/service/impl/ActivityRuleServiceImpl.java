/*
 * Builds activity rule views for the front end and forwards rest-stock changes to the rule DAO.
 * For deposit activities, buildActivityRuleVo asks ActivityUtil for a derived rule and adds the
 * minimum payment plus one amount row per friend help, built by buildDepositInviteRules; other
 * types get the rule fields copied as-is. calculateActivityRule previews the same view for a rule
 * that is never saved, filled from the request and the default help count. The stock methods
 * return the DAO row counts, or true when at least one row changed.
 */
package cn.vallavio.mbpromotion.base.service.impl;

import cn.vallavio.mbpromotion.base.contants.activity.ActivityConstant;
import cn.vallavio.mbpromotion.base.domain.activity.query.ActivityRuleCalculateReq;
import cn.vallavio.mbpromotion.base.domain.activity.query.ActivitySaveReq;
import cn.vallavio.mbpromotion.base.domain.activity.vo.ActivityRuleVo;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityRule;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IActivityRuleDAO;
import cn.vallavio.mbpromotion.base.service.ActivityRuleService;
import cn.vallavio.mbpromotion.base.util.ActivityUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 活动规则 服务实现类
 * </p>
 */
@Service
public class ActivityRuleServiceImpl extends AbstractServiceImpl<ActivityRule, IActivityRuleDAO> implements ActivityRuleService {

    @Override
    public ActivityRuleVo buildActivityRuleVo(Integer activityId) {
        // The rule row is looked up with the activity id as its primary key; no row gives null.
        ActivityRule rule = baseDao.getById(activityId);
        return Objects.isNull(rule) ? null : buildActivityRuleVo(rule, 0);
    }

    /**
     * 定金膨胀活动按 minNeedDepositNum 次助力计算最低实付，并给出每一档助力的金额
     */
    @Override
    public ActivityRuleVo buildActivityRuleVo(ActivityRule activityRule, int minNeedDepositNum) {
        ActivityRuleVo vo = new ActivityRuleVo();
        // Same-named properties are copied first, so the deposit fields set below sit on top of
        // the copied ones.
        BeanUtils.copyProperties(activityRule, vo);
        // Only deposit activities get minPayAmount and invite rules; every other type returns just
        // the copied fields.
        if (Objects.equals(ActivityConstant.TYPE_DEPOSIT, activityRule.getActivityType())) {
            ActivityUtil.ActivityRuleDTO ruleDTO = ActivityUtil.transformToRule(activityRule, minNeedDepositNum);
            vo.setMinPayAmount(ruleDTO.getMinPayAmount())
                    .setDepositInviteRules(buildDepositInviteRules(ruleDTO));
        }
        return vo;
    }

    @Override
    public ActivityRuleVo calculateActivityRule(ActivityRuleCalculateReq req) {
        // A transient rule built only for the preview; it is not saved.
        ActivityRule rule = new ActivityRule()
                .setActivityType(req.getActivityType())
                .setSkuAmount(req.getSkuAmount())
                .setMaxCouponAmount(req.getMaxCouponAmount())
                .setNeedHelpNum(ActivityUtil.DEFAULT_NEED_HELP_NUM);
        if (Objects.equals(ActivityConstant.TYPE_DEPOSIT, req.getActivityType())) {
            // Derived deposit amounts are set on the rule before building the view so the property
            // copy in buildActivityRuleVo carries them; the view then derives the rule a second
            // time from these values.
            ActivityUtil.ActivityRuleDTO ruleDTO = ActivityUtil.transformToRule(rule, 0);
            rule.setPrepayAmount(ruleDTO.getPrepayAmount())
                    .setMaxGivenAmount(ruleDTO.getMaxGivenAmount())
                    .setMinRestPayAmount(ruleDTO.getMinRestPayAmount());
        }
        return buildActivityRuleVo(rule, 0);
    }

    /**
     * 第 1 至 needHelpNum 位好友助力后的金额；factor 为已达到的助力比例
     */
    @Override
    public List<ActivityRuleVo.DepositInviteRule> buildDepositInviteRules(ActivityUtil.ActivityRuleDTO ar) {
        List<ActivityRuleVo.DepositInviteRule> rules = new ArrayList<>();
        // One row per help count from 1 to needHelpNum; a needHelpNum of 0 or less gives an empty
        // list.
        for (int times = 1; times <= ar.getNeedHelpNum(); times++) {
            BigDecimal given = ActivityUtil.givenAmount(ar.getMaxCouponAmount(), ar.getPrepayAmount(), ar.getNeedHelpNum(), times);
            // Rest to pay is sku price minus the amount given so far. Example: skuAmount 100 with
            // 30 given leaves 70; with prepay 10 the actual pay is 10 + 70 = 80.
            BigDecimal restPay = ar.getSkuAmount().subtract(given);
            rules.add(new ActivityRuleVo.DepositInviteRule()
                    .setInviteTimes(times)
                    .setFactor(BigDecimal.valueOf(times).divide(BigDecimal.valueOf(ar.getNeedHelpNum()), 2, RoundingMode.DOWN))
                    .setGivenAmount(given)
                    .setRestPayAmount(restPay)
                    .setActualPayAmount(ar.getPrepayAmount().add(restPay)));
        }
        return rules;
    }

    @Override
    public boolean updateActivityRuleRestStock(Integer id, Integer restStock) {
        // True when the DAO reports at least one changed row.
        return baseDao.updateRestStock(id, restStock) > 0;
    }

    /**
     * @return 扣减成功的行数，0 表示剩余名额不足
     */
    @Override
    public int subtractRestStock(Integer id, Integer quantity) {
        return baseDao.updateRestStock(id, quantity);
    }

    @Override
    public int rollbackRestStock(Integer ruleId, Integer quantity) {
        return baseDao.rollbackRestStock(ruleId, quantity);
    }

    @Override
    public void configRestStock(Integer ruleId, Integer stock) {
        baseDao.configRestStock(ruleId, stock);
    }

    @Override
    public boolean activityExist(ActivitySaveReq activity) {
        // True when the DAO counts one or more matching activities for the request.
        return baseDao.countExist(activity) > 0;
    }
}
