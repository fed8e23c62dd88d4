package cn.vallavio.mbpromotion.base.service.impl;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.Activity;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityDepositTask;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityRule;
import cn.vallavio.mbpromotion.base.mybatisplus.service.impl.ActivityDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.impl.ActivityRuleDAO;
import cn.vallavio.mbpromotion.base.service.ActivityOrderService;
import cn.vallavio.mbpromotion.base.service.IActivityDepositTaskService;
import cn.vallavio.mbpromotion.base.util.ActivityUtil;

import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 活动和订单关联查询，以及返回给前端渲染的订单规则
 */
@Service
public class ActivityOrderServiceImpl implements ActivityOrderService {
    @Autowired
    private IActivityDepositTaskService activityDepositTaskService;
    @Autowired
    private ActivityRuleDAO activityRuleDAO;
    @Autowired
    private ActivityDAO activityDAO;

    @Override
    public ActivityUtil.ActivityRuleDTO getDepositTaskInfoByOrderId(Long orderAttachedId) {
        if (Objects.nonNull(orderAttachedId)) {
            ActivityDepositTask activityDepositTask = activityDepositTaskService.getByPrePayOrderId(orderAttachedId);
            if (Objects.nonNull(activityDepositTask)) {
                ActivityRule activityRule = activityRuleDAO.getById(activityDepositTask.getActivityId());
                Activity activity = activityDAO.getById(activityDepositTask.getActivityId());
                if (Objects.nonNull(activityRule) && Objects.nonNull(activity)) {
                    return ActivityUtil.transformToRule(activityRule,
                            activity.getActivityType(),
                            activityDepositTask.getHelpCount());
                }
            }
        }
        return null;
    }
}
