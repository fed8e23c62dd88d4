/*
 * Reads activity rules and changes their rest stock: it looks up an activity's rule, hands stock
 * changes to custom mapper statements and checks whether another rule duplicates a requested SKU
 * and time schedule.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.service.impl;

import cn.vallavio.mbpromotion.base.domain.activity.query.ActivitySaveReq;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityRule;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.ActivityRuleMapper;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IActivityRuleDAO;
import cn.vallavio.nbbaby.common.utils.LocalDateTimeUtil;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.Objects;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 活动规则配置 服务实现类
 * </p>
 *
 */
@Service
public class ActivityRuleDAO extends ServiceImpl<ActivityRuleMapper, ActivityRule> implements IActivityRuleDAO {

    /**
     * Returns null when the activity has no rule. oneOpt still fails if several rules match.
     */
    public ActivityRule findByActivityId(Integer activityId) {
        return lambdaQuery()
                .eq(ActivityRule::getActivityId, activityId)
                .oneOpt()
                .orElse(null);
    }

    /**
     * This method and the two below pass straight through to mapper statements and return their
     * int result unchanged.
     */
    @Override
    public int updateRestStock(Integer activityId, Integer restStock) {
        return baseMapper.updateRestStock(activityId, restStock);
    }

    @Override
    public int rollbackRestStock(Integer activityId, Integer restStock) {
        return baseMapper.rollbackRestStock(activityId, restStock);
    }

    @Override
    public int configRestStock(Integer activityId, Integer restStock) {
        return baseMapper.configRestStock(activityId, restStock);
    }

    /**
     * Counts rules for the same SKU whose four time bounds all equal the request's. Start dates go
     * through minLocalDateTimeParse and end dates through maxLocalDateTimeParse before being
     * compared. When the request carries an activityId, that activity's own rule is left out, so
     * editing a rule does not count itself. A result above zero means a matching rule exists.
     */
    @Override
    public int countExist(ActivitySaveReq req) {
        return lambdaQuery()
                .eq(ActivityRule::getSkuId, req.getSkuId())
                .ne(Objects.nonNull(req.getActivityId()), ActivityRule::getActivityId, req.getActivityId())
                .eq(ActivityRule::getPrepayStartTime, LocalDateTimeUtil.minLocalDateTimeParse(req.getPrepayStartDate()))
                .eq(ActivityRule::getPrepayEndTime, LocalDateTimeUtil.maxLocalDateTimeParse(req.getPrepayEndDate()))
                .eq(ActivityRule::getRestPayStartTime, LocalDateTimeUtil.minLocalDateTimeParse(req.getRestPayStartDate()))
                .eq(ActivityRule::getRestPayEndTime, LocalDateTimeUtil.maxLocalDateTimeParse(req.getRestPayEndDate()))
                .count();
    }

}
