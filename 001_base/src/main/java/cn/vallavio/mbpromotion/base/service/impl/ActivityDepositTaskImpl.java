/*
 * Keeps per-user deposit tasks for deposit activities: a task is created or reset when the user
 * places a deposit order, and gets the final-payment order and amount once the final order is
 * placed. Tasks are flagged refunded here and flagged verified by ActivityOrderServiceImpl.
 * Queries go through the inherited baseDao (ActivityDepositTaskDAO), while activity and rule
 * lookups use their own DAOs. refundByActivityId calls the order service's refund API for each
 * eligible task and writes back the returned status, guarded so a task leaves the not-applied
 * refund state only once.
 */
package cn.vallavio.mbpromotion.base.service.impl;

import cn.vallavio.mbpromotion.base.contants.PrePayStatus;
import cn.vallavio.mbpromotion.base.contants.RestPayStatus;
import cn.vallavio.mbpromotion.base.contants.activity.ActivityTaskConstant;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Activity;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityDepositTask;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityRule;
import cn.vallavio.mbpromotion.base.mybatisplus.service.impl.ActivityDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.impl.ActivityDepositTaskDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.impl.ActivityRuleDAO;
import cn.vallavio.mbpromotion.base.service.IActivityDepositTaskService;
import cn.vallavio.mbpromotion.base.util.ActivityUtil;
import cn.vallavio.nbbaby.common.rest.PagerResult;
import cn.vallavio.nbbaby.common.rest.RespResult;
import cn.vallavio.order.common.dto.OrderRefundApplyDTO;
import cn.vallavio.order.common.vo.CreateOrderResponseVo;
import cn.vallavio.order.common.vo.OrderRefundVo;
import cn.vallavio.order.intf.api.MbRefundService;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ActivityDepositTaskImpl extends AbstractServiceImpl<ActivityDepositTask, ActivityDepositTaskDAO> implements IActivityDepositTaskService {
    private static final Logger log = LoggerFactory.getLogger(ActivityDepositTaskImpl.class);

    /** 退款类型：定金（预付款）退款，与 ActivityDepositTaskDAO.pageInRefundPrepay 的 refund_type 1 一致 */
    private static final Integer REFUND_TYPE_PREPAY = 1;
    /** 核销状态：已核销（order_verified） */
    private static final Integer ORDER_VERIFIED = 1;

    @Autowired
    private ActivityRuleDAO activityRuleDAO;
    @Autowired
    private ActivityDAO activityDAO;
    @Autowired
    private MbRefundService mbRefundService;

    /**
     * Returns one user id per paid task, so a user with several paid tasks in the activity appears
     * more than once.
     */
    @Override
    public List<Integer> getHasPrePayUserIdsByActivityId(Integer activityId) {
        LambdaQueryWrapper<ActivityDepositTask> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(ActivityDepositTask::getActivityId, activityId)
                .eq(ActivityDepositTask::getPrepayStatus, PrePayStatus.ALREADY_PAID);
        return baseDao.list(queryWrapper).stream().map(ActivityDepositTask::getUserId).collect(Collectors.toList());
    }

    /**
     * Assumes at most one task per deposit order: MyBatis-Plus getOne raises an error when several
     * rows match and returns null when none do.
     */
    @Override
    public ActivityDepositTask getByPrePayOrderId(Long prepayOrderId) {
        LambdaQueryWrapper<ActivityDepositTask> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(ActivityDepositTask::getPrepayOrderId, prepayOrderId);
        return baseDao.getOne(queryWrapper);
    }

    /**
     * 某场景下（用户）的定金任务，按任务 ID 排序，page 被填充。
     * scene 1：已付定金；2：定金与尾款都已付（表中没有签到字段，尾款付清即到店提货前的一步）；3：已核销。
     * 其它 scene 不匹配任何任务。userId 为 null 时不按用户过滤（检查任务用）。
     */
    @Override
    public List<ActivityDepositTask> pageOrderIdsByStatus(IPage page, Integer scene, Integer userId) {
        // With userId null the condition flag is false, so the user filter is left out.
        LambdaQueryWrapper<ActivityDepositTask> queryWrapper = Wrappers.<ActivityDepositTask>lambdaQuery()
                .eq(Objects.nonNull(userId), ActivityDepositTask::getUserId, userId);
        if (Objects.equals(scene, 1)) {
            queryWrapper.eq(ActivityDepositTask::getPrepayStatus, PrePayStatus.ALREADY_PAID);
        } else if (Objects.equals(scene, 2)) {
            queryWrapper.eq(ActivityDepositTask::getPrepayStatus, PrePayStatus.ALREADY_PAID)
                    .eq(ActivityDepositTask::getRestPayStatus, RestPayStatus.ALREADY_PAID);
        } else if (Objects.equals(scene, 3)) {
            // Scene 3 looks only at the verified flag, not at the payment statuses.
            queryWrapper.eq(ActivityDepositTask::getOrderVerified, ORDER_VERIFIED);
        } else {
            // An unknown scene returns before paging, so page is not filled.
            return new ArrayList<>();
        }
        // Ordering by task id keeps page boundaries stable between calls.
        queryWrapper.orderByAsc(ActivityDepositTask::getActivityDepositTaskId);
        // page receives the records and the total from MyBatis-Plus; only the records are
        // returned.
        return baseDao.page(page, queryWrapper).getRecords();
    }

    /**
     * 查询押金买赠已核销的用户（尾款已付、order_verified 为 1）；活动不属于该门店时返回空页。
     */
    @Override
    public PagerResult<ActivityDepositTask> verifications(Integer activityId, Integer storeId, Integer pageNo, Integer pageSize) {
        Activity activity = activityDAO.getById(activityId);
        // A missing activity, or one that belongs to another store, gives an empty page rather
        // than an error.
        if (Objects.isNull(activity) || !Objects.equals(activity.getStoreId(), storeId)) {
            return PagerResult.buildEmpty(pageNo, pageSize);
        }
        return baseDao.verifications(ORDER_VERIFIED, activityId, pageNo, pageSize);
    }

    /**
     * 为活动中已付定金、未付尾款且未申请退款的任务申请退还定金，并记下任务的退款状态（按订单服务的应答）、
     * 退款类型与处理时间。退还的时机：活动的尾款期已过（无规则时以活动结束时间为准），或活动开始已满
     * refundDays 天（唯一的调用方 ActivityServiceImpl.sendDepositRefundRequest 在此参数位置传入的是天数 90）。
     */
    @Override
    public void refundByActivityId(Activity activity, int refundDays) {
        // One timestamp serves both time checks and every row written in this run.
        LocalDateTime now = LocalDateTime.now();
        ActivityRule rule = activityRuleDAO.findByActivityId(activity.getActivityId());
        // Example: a rule without restPayEndTime, or no rule at all, falls back to the activity's
        // end time.
        LocalDateTime restPayEnd = Objects.nonNull(rule) && Objects.nonNull(rule.getRestPayEndTime())
                ? rule.getRestPayEndTime() : activity.getEndTime();
        boolean restPayOver = Objects.nonNull(restPayEnd) && restPayEnd.isBefore(now);
        // !isAfter makes the boundary inclusive: with refundDays 90, a begin time exactly 90 days
        // before now already counts as reached.
        boolean refundDaysReached = Objects.nonNull(activity.getBeginTime())
                && !activity.getBeginTime().plusDays(refundDays).isAfter(now);
        // Outside both windows nothing is queried or refunded.
        if (!restPayOver && !refundDaysReached) {
            return;
        }
        // Only tasks with a paid deposit, an unpaid final payment, a deposit order and no refund
        // yet are picked, so a repeated run skips tasks that are already handled.
        List<ActivityDepositTask> tasks = baseDao.list(Wrappers.<ActivityDepositTask>lambdaQuery()
                .eq(ActivityDepositTask::getActivityId, activity.getActivityId())
                .eq(ActivityDepositTask::getPrepayStatus, PrePayStatus.ALREADY_PAID)
                .eq(ActivityDepositTask::getRestPayStatus, RestPayStatus.WAITING_FOR_PAYMENT)
                .eq(ActivityDepositTask::getRefundStatus, ActivityTaskConstant.REFUND_STATUS_NOT_APPLY)
                .isNotNull(ActivityDepositTask::getPrepayOrderId));
        // Each task is applied for on its own; a failed apply is logged and skipped, which leaves
        // the task not applied so a later run picks it up again.
        for (ActivityDepositTask task : tasks) {
            OrderRefundApplyDTO apply = new OrderRefundApplyDTO();
            apply.setOrderAttachedId(task.getPrepayOrderId());
            apply.setUserId(task.getUserId());
            apply.setRefundType(REFUND_TYPE_PREPAY);
            // The refund amount is the deposit recorded on the task.
            apply.setRefund(task.getPrepayPayment());
            apply.setRefundReason("未支付尾款，退还订金");
            RespResult<OrderRefundVo> result = mbRefundService.applyRefund(apply);
            if (RespResult.notOk(result) || Objects.isNull(result.getData())) {
                log.warn("refundByActivityId:applyRefund failed: taskId = {}, orderId = {}, message = {}", task.getActivityDepositTaskId(),
                        task.getPrepayOrderId(), Objects.nonNull(result) ? result.getMessage() : null);
                continue;
            }
            // The status written is the one in the order service's answer; the extra refund-status
            // condition leaves alone a task that another run has already moved out of the
            // not-applied state.
            baseDao.update(Wrappers.<ActivityDepositTask>lambdaUpdate()
                    .set(ActivityDepositTask::getRefundStatus, result.getData().getOrderRefundApplyDTO().getStatus())
                    .set(ActivityDepositTask::getRefundType, REFUND_TYPE_PREPAY)
                    .set(ActivityDepositTask::getRefundOperateTime, now)
                    .set(ActivityDepositTask::getUpdatedTime, now)
                    .eq(ActivityDepositTask::getActivityDepositTaskId, task.getActivityDepositTaskId())
                    .eq(ActivityDepositTask::getRefundStatus, ActivityTaskConstant.REFUND_STATUS_NOT_APPLY));
        }
    }

    /**
     * 用户下定金订单 orderId 后建立其定金任务（待付定金）；task 为该用户在活动中已有的任务（如定金订单已关闭的），
     * 为 null 时新建。定金与当前抵扣金额按 ActivityUtil 由 rule 与已有助力次数算出；nodeNum、step1Num、maxNum
     * 是分档助力的参数，现行金额只由 rule 的 needHelpNum 决定，故不使用。已付定金的任务不被替换，返回 false。
     */
    @Override
    public boolean createNewTask(ActivityDepositTask task, Integer userId, Integer activityId, Integer nodeNum,
                                 Integer step1Num, Integer maxNum, ActivityRule rule, Long orderId) {
        // New tasks start with zero help count, no share links, coupon flags off, version 0 and
        // not deleted; an existing task keeps those fields.
        LocalDateTime now = LocalDateTime.now();
        if (Objects.isNull(task)) {
            task = new ActivityDepositTask()
                    .setHelpCount(0)
                    .setShareUserId(0)
                    .setShareActivityId(0)
                    .setReceiveHelpFullCoupon(false)
                    .setExtCouponShowed(false)
                    .setVersion(0)
                    .setDeleted(0)
                    .setCreatedTime(now);
        } else if (Objects.equals(PrePayStatus.ALREADY_PAID, task.getPrepayStatus())) {
            // A deposit that is already paid must not be overwritten by a new order.
            return false;
        }
        // A null help count is treated as 0 and written back as 0.
        int helpCount = Objects.isNull(task.getHelpCount()) ? 0 : task.getHelpCount();
        ActivityUtil.ActivityRuleDTO ruleDTO = ActivityUtil.transformToRule(rule, helpCount);
        // When the activity is not found, the task keeps its earlier store id.
        Activity activity = activityDAO.getById(activityId);
        // Statuses are reset so a reused task starts over: deposit waiting, final payment waiting,
        // not verified, refund not applied, with the new order id and amounts.
        task.setActivityId(activityId)
                .setUserId(userId)
                .setStoreId(Objects.nonNull(activity) ? activity.getStoreId() : task.getStoreId())
                .setPrepayStatus(PrePayStatus.WAITING_FOR_PAYMENT)
                .setPrepayOrderId(orderId)
                .setPrepayPayment(ruleDTO.getPrepayAmount())
                .setHelpCount(helpCount)
                .setGivenAmount(ruleDTO.getGivenAmount())
                .setRestPayStatus(RestPayStatus.WAITING_FOR_PAYMENT)
                .setOrderVerified(0)
                .setRefundStatus(ActivityTaskConstant.REFUND_STATUS_NOT_APPLY)
                .setUpdatedTime(now);
        // MyBatis-Plus inserts when the task has no id and updates it otherwise.
        return baseDao.saveOrUpdate(task);
    }

    /**
     * 尾款下单后记到用户的定金任务上：orderId 为定金订单号（尾款与定金在同一订单上支付，支付通知也按它找任务），
     * paySum 为尾款金额；尾款下单应答 finalOrderResult 不成功或任务不属于该用户时不记录。
     * 尾款支付状态由支付通知（MB_PAY_NOTICE_QUEUE）置为已付。
     */
    @Override
    public void afterFinalPayment(Integer userId, Long orderId, BigDecimal paySum, RespResult<CreateOrderResponseVo> finalOrderResult) {
        // A failed final-order answer leaves the task untouched.
        if (RespResult.notOk(finalOrderResult)) {
            log.warn("afterFinalPayment:final order failed: userId = {}, orderId = {}", userId, orderId);
            return;
        }
        ActivityDepositTask task = getByPrePayOrderId(orderId);
        // The user check stops one user's final order from being written onto another user's task.
        if (Objects.isNull(task) || !Objects.equals(task.getUserId(), userId)) {
            log.warn("afterFinalPayment:task not found: userId = {}, orderId = {}", userId, orderId);
            return;
        }
        // The final-payment order id is set to the deposit order id, as the note above describes.
        task.setRestPayOrderId(orderId)
                .setRestPayment(paySum)
                .setUpdatedTime(LocalDateTime.now());
        baseDao.updateById(task);
    }

    @Override
    public ActivityDepositTask getByUserIdAndActivityId(Integer userId, Integer activityId) {
        // The DAO takes the activity id first, the reverse of this method's parameter order.
        return baseDao.findByActivityIdAndUserId(activityId, userId);
    }

    /**
     * 记下定金任务的拓展优惠券已弹窗一次。参数是定金任务 ID（activity_deposit_task_id）：接口只给一个 ID，
     * 弹窗属于单个用户的任务，调用方先用 getByUserIdAndActivityId 取得任务。
     */
    @Override
    public void updateExtCouponShowed(Integer activityDepositTaskId) {
        // Matches on the task id alone, and sets the flag even if it is already true.
        baseDao.update(Wrappers.<ActivityDepositTask>lambdaUpdate()
                .set(ActivityDepositTask::getExtCouponShowed, true)
                .set(ActivityDepositTask::getUpdatedTime, LocalDateTime.now())
                .eq(ActivityDepositTask::getActivityDepositTaskId, activityDepositTaskId));
    }
}
