/*
 * Joins deposit tasks with activities, rules, users and the order service for the front end.
 * getDepositTaskInfoByOrderId turns a deposit order into the task's timeline and discount figures.
 * verifications turns a page of verified tasks into user-facing rows. verificateOrder verifies an
 * order through the order service and then marks the matching deposit task. Task reads go through
 * IActivityDepositTaskService, while the verified flag is written directly through
 * ActivityDepositTaskDAO.
 */
package cn.vallavio.mbpromotion.base.service.impl;

import cn.vallavio.mbpromotion.base.domain.VerificationListVo;
import cn.vallavio.mbpromotion.base.domain.frontuser.TaskInfoDTO;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Activity;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityDepositTask;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityRule;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.FrontUser;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.order.OrderAttached;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IFrontUserDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.impl.ActivityDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.impl.ActivityDepositTaskDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.impl.ActivityRuleDAO;
import cn.vallavio.mbpromotion.base.service.ActivityOrderService;
import cn.vallavio.mbpromotion.base.service.IActivityDepositTaskService;
import cn.vallavio.mbpromotion.base.util.ActivityUtil;
import cn.vallavio.nbbaby.common.rest.PagerResult;
import cn.vallavio.nbbaby.common.rest.RespResult;
import cn.vallavio.order.common.vo.OrderVO;
import cn.vallavio.order.common.vo.VerificateOrderVo;
import cn.vallavio.order.intf.api.MbOrderService;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;

import java.time.LocalDateTime;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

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
    @Autowired
    private ActivityDepositTaskDAO activityDepositTaskDAO;
    @Autowired
    private IFrontUserDAO frontUserDAO;
    @Autowired
    private MbOrderService mbOrderService;

    /**
     * Returns null when the order id is null, when no task belongs to that deposit order, or when
     * the rule or activity is missing; otherwise it builds the task info from all three.
     */
    @Override
    public TaskInfoDTO getDepositTaskInfoByOrderId(Long orderAttachedId) {
        if (Objects.nonNull(orderAttachedId)) {
            ActivityDepositTask activityDepositTask = activityDepositTaskService.getByPrePayOrderId(orderAttachedId);
            if (Objects.nonNull(activityDepositTask)) {
                ActivityRule activityRule = activityRuleDAO.getById(activityDepositTask.getActivityId());
                Activity activity = activityDAO.getById(activityDepositTask.getActivityId());
                if (Objects.nonNull(activityRule) && Objects.nonNull(activity)) {
                    // This overload also takes the activity type, and together with the task's
                    // help count it yields the given, maximum given, deposit and final amounts.
                    ActivityUtil.ActivityRuleDTO ruleDTO = ActivityUtil.transformToRule(activityRule,
                            activity.getActivityType(),
                            activityDepositTask.getHelpCount());
                    return new TaskInfoDTO()
                            .setActivityId(activity.getActivityId())
                            .setHelpEndTime(activityRule.getPrepayEndTime())
                            .setFinalPayBeginTime(activityRule.getRestPayStartTime())
                            .setFinalPayEndTime(activityRule.getRestPayEndTime())
                            .setHelpTimes(activityDepositTask.getHelpCount())
                            .setCurrentDiscount(ruleDTO.getGivenAmount().subtract(ruleDTO.getPrepayAmount()))
                            .setMaxDiscount(ruleDTO.getMaxGivenAmount().subtract(ruleDTO.getPrepayAmount()))
                            .setExpectFinalAmount(ruleDTO.getRestPayAmount())
                            .setPrepayTime(activityDepositTask.getPrepayTime())
                            .setRestpayTime(activityDepositTask.getRestpayTime())
                            .setPrepayPayment(activityDepositTask.getPrepayPayment())
                            .setRestPayment(activityDepositTask.getRestPayment());
                }
            }
        }
        return null;
    }

    /**
     * 门店押金买赠活动的已核销用户：头像、昵称取自用户表，验证码为核销的定金订单号，
     * 验证时间与状态取自定金任务的 order_verified_time / order_verified。
     */
    @Override
    public PagerResult<VerificationListVo> verifications(Integer storeId, Integer activityId, Integer pageNo, Integer pageSize) {
        // The store check happens in the task service; an activity from another store, or a
        // missing one, yields an empty page and so an empty list here.
        PagerResult<ActivityDepositTask> tasks = activityDepositTaskService.verifications(activityId, storeId, pageNo, pageSize);
        // Distinct ids let all the users load in one batch.
        List<Integer> userIds = tasks.getRsList().stream().map(ActivityDepositTask::getUserId).distinct().collect(Collectors.toList());
        // An empty page skips the user query entirely.
        Map<Integer, FrontUser> users = userIds.isEmpty() ? Collections.emptyMap()
                : frontUserDAO.listByIds(userIds).stream().collect(Collectors.toMap(FrontUser::getUserId, Function.identity()));
        List<VerificationListVo> list = tasks.getRsList().stream().map(task -> {
            // A task whose user row is missing still appears, with a null avatar and nickname.
            FrontUser user = users.get(task.getUserId());
            return new VerificationListVo()
                    .setHeadImg(Objects.nonNull(user) ? user.getHeadImg() : null)
                    .setNickName(Objects.nonNull(user) ? user.getNickName() : null)
                    .setVerificationCode(Objects.nonNull(task.getPrepayOrderId()) ? String.valueOf(task.getPrepayOrderId()) : null)
                    .setVerificationTime(task.getOrderVerifiedTime())
                    .setVerificationStatus(task.getOrderVerified());
        }).collect(Collectors.toList());
        // Paging values are copied from the task page so the converted page reports the same
        // totals.
        PagerResult<VerificationListVo> result = PagerResult.build(tasks.getPageNo(), tasks.getPageSize(), tasks.getTotalRecord(), list);
        result.setTotalPage(tasks.getTotalPage());
        return result;
    }

    /**
     * 通过订单服务核销一个订单；成功且订单已全部核销（状态为已完成）时，若它是定金任务的订单，
     * 记下任务的 order_verified 与 order_verified_time。返回订单服务的应答。
     */
    @Override
    public RespResult verificateOrder(VerificateOrderVo verificateOrderVo) {
        // The batch API is given a one-element list.
        RespResult<List<OrderVO>> result = mbOrderService.batchVerifiedOrder(Collections.singletonList(verificateOrderVo));
        // A failed or empty answer is returned as it is, with no task changes.
        if (RespResult.notOk(result) || Objects.isNull(result.getData())) {
            return result;
        }
        for (OrderVO orderVO : result.getData()) {
            // Orders that are not yet fully verified are skipped, so partial verification leaves
            // the task unmarked.
            if (!Objects.equals(OrderAttached.COMPLETE, orderVO.getOrderAttached().getStatus())) {
                continue;
            }
            // Orders that are not deposit orders have no task and are skipped.
            ActivityDepositTask task = activityDepositTaskService.getByPrePayOrderId(orderVO.getOrderAttached().getOrderAttachedId());
            if (Objects.nonNull(task)) {
                LocalDateTime now = LocalDateTime.now();
                // The update has no status condition, so verifying again rewrites the verified
                // time.
                activityDepositTaskDAO.update(Wrappers.<ActivityDepositTask>lambdaUpdate()
                        .set(ActivityDepositTask::getOrderVerified, 1)
                        .set(ActivityDepositTask::getOrderVerifiedTime, now)
                        .set(ActivityDepositTask::getUpdatedTime, now)
                        .eq(ActivityDepositTask::getActivityDepositTaskId, task.getActivityDepositTaskId()));
            }
        }
        // The caller gets the order service's answer whatever was updated here.
        return result;
    }
}
