/*
 * Reads deposit-task records through MyBatis-Plus in three shapes: paged lists for one activity,
 * filtered by deposit, rest-payment, refund and verification status; money totals, built from an
 * aggregate select and read back through getMap; and row counts. Each method builds its own
 * wrapper and runs one query. The exceptions are the two sale totals, which add the results of two
 * sum methods. Paged lists use lambda wrappers tied to entity getters, while totals and counts use
 * raw column names, so a column rename has to be carried into both styles.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.service.impl;

import cn.vallavio.mbpromotion.base.contants.PrePayStatus;
import cn.vallavio.mbpromotion.base.contants.RestPayStatus;
import cn.vallavio.mbpromotion.base.contants.activity.ActivityTaskConstant;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityDepositTask;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.ActivityDepositTaskMapper;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IActivityDepositTaskDAO;
import cn.vallavio.nbbaby.common.rest.PagerResult;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Map;
import java.util.Objects;

import org.springframework.stereotype.Service;

/**
 * 活动定金记录 表服务接口实现类
 *
 */
@Service
public class ActivityDepositTaskDAO extends ServiceImpl<ActivityDepositTaskMapper, ActivityDepositTask> implements IActivityDepositTaskDAO {

    /**
     * Lists an activity's records whose deposit is waiting or paid, whose rest payment is still
     * waiting and whose refund status is not-applied, with the most recently updated first. The
     * caller's page object supplies the page number and size and is filled with the result.
     */
    @Override
    public IPage pageByActivityIdAndNoPay(IPage iPage, Integer activityId) {
        return page(
                        iPage,
                        Wrappers.<ActivityDepositTask>lambdaQuery()
                                .eq(ActivityDepositTask::getActivityId, activityId)
                                .in(ActivityDepositTask::getPrepayStatus, PrePayStatus.WAITING_FOR_PAYMENT, PrePayStatus.ALREADY_PAID)
                                .eq(ActivityDepositTask::getRestPayStatus, RestPayStatus.WAITING_FOR_PAYMENT)
                                .eq(ActivityDepositTask::getRefundStatus, ActivityTaskConstant.REFUND_STATUS_NOT_APPLY)
                                .orderByDesc(ActivityDepositTask::getUpdatedTime));
    }

    /**
     * Lists records where deposit and rest payment are both paid, order_verified is 0 and no
     * refund was applied for, with the most recently updated first.
     */
    @Override
    public IPage pageByActivityIdAndToDelivery(IPage iPage, Integer activityId) {
        return page(
                        iPage,
                        Wrappers.<ActivityDepositTask>lambdaQuery()
                                .eq(ActivityDepositTask::getActivityId, activityId)
                                .eq(ActivityDepositTask::getPrepayStatus, PrePayStatus.ALREADY_PAID)
                                .eq(ActivityDepositTask::getRestPayStatus, RestPayStatus.ALREADY_PAID)
                                .eq(ActivityDepositTask::getOrderVerified, 0)
                                .eq(ActivityDepositTask::getRefundStatus, ActivityTaskConstant.REFUND_STATUS_NOT_APPLY)
                                .orderByDesc(ActivityDepositTask::getUpdatedTime));
    }

    /**
     * Same filter as pageByActivityIdAndNoPay but without the rest-payment condition, so records
     * with the rest paid are listed too.
     */
    @Override
    public IPage pageByActivityId(IPage iPage, Integer activityId) {
        return page(
                        iPage,
                        Wrappers.<ActivityDepositTask>lambdaQuery()
                                .eq(ActivityDepositTask::getActivityId, activityId)
                                .in(ActivityDepositTask::getPrepayStatus, PrePayStatus.ALREADY_PAID, PrePayStatus.WAITING_FOR_PAYMENT)
                                .eq(ActivityDepositTask::getRefundStatus, ActivityTaskConstant.REFUND_STATUS_NOT_APPLY)
                                .orderByDesc(ActivityDepositTask::getUpdatedTime));
    }

    /**
     * The status argument is matched directly against order_verified. Only records whose refund
     * status equals PASS are excluded, so any other refund state still appears. No ordering is
     * set.
     */
    @Override
    public PagerResult<ActivityDepositTask> verifications(
            Integer status, Integer activityId, Integer pageNo, Integer pageSize) {
        LambdaQueryWrapper<ActivityDepositTask> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper
                .eq(ActivityDepositTask::getActivityId, activityId)
                .eq(ActivityDepositTask::getOrderVerified, status)
                .eq(ActivityDepositTask::getRestPayStatus, RestPayStatus.ALREADY_PAID)
                .ne(ActivityDepositTask::getRefundStatus, ActivityTaskConstant.REFUND_STATUS_PASS);

        // MyBatis-Plus pages start at 1, so pageNo 2 with pageSize 10 returns matches 11 to 20.
        Page<ActivityDepositTask> page = new Page<>(pageNo, pageSize);

        return PagerResult.build(page(page, queryWrapper));
    }

    /**
     * A null userId returns null without running a query. Otherwise the first record for this
     * activity and user is returned.
     */
    public ActivityDepositTask findByActivityIdAndUserId(Integer activityId, Integer userId) {
        if (Objects.isNull(userId)) {
            return null;
        }

        // The raw limit keeps one() from failing when several rows match. No ordering is set, so
        // which duplicate comes back is not fixed.
        return lambdaQuery()
                .eq(ActivityDepositTask::getActivityId, activityId)
                .eq(ActivityDepositTask::getUserId, userId)
                .last(" limit 1 ")
                .one();
    }

    /**
     * Selects only prepay_order_id, so every other field of the returned entities is unset. It
     * keeps rows with refund type 2 whose refund is waiting for audit or passed, ordered by refund
     * operate time, latest first.
     */
    @Override
    public IPage pageInRefundApplying(IPage iPage, Integer activityId) {
        return page(
                        iPage,
                        Wrappers.<ActivityDepositTask>lambdaQuery()
                                .select(
                                        ActivityDepositTask::getPrepayOrderId)
                                .eq(
                                        ActivityDepositTask::getActivityId, activityId)
                                .in(
                                        ActivityDepositTask::getRefundStatus,
                                        ActivityTaskConstant.REFUND_STATUS_WAIT_AUDIT,
                                        ActivityTaskConstant.REFUND_STATUS_PASS)
                                .eq(
                                        ActivityDepositTask::getRefundType,
                                        2)
                                .orderByDesc(ActivityDepositTask::getRefundOperateTime));
    }

    /**
     * Like pageInRefundApplying, but keeps only refund type 2 rows whose refund status is
     * refunded.
     */
    @Override
    public IPage pageInRefundSuccess(IPage iPage, Integer activityId) {
        return page(
                        iPage,
                        Wrappers.<ActivityDepositTask>lambdaQuery()
                                .select(
                                        ActivityDepositTask::getPrepayOrderId)
                                .eq(
                                        ActivityDepositTask::getActivityId, activityId)
                                .eq(
                                        ActivityDepositTask::getRefundStatus,
                                        ActivityTaskConstant.REFUND_STATUS_REFUNDED)
                                .eq(
                                        ActivityDepositTask::getRefundType,
                                        2)
                                .orderByDesc(ActivityDepositTask::getRefundOperateTime));
    }

    /**
     * Keeps refund type 2 rows whose refund was not passed and whose order_verified is 0. Only
     * prepay_order_id is loaded.
     */
    @Override
    public IPage pageInRefundRefused(IPage iPage, Integer activityId) {
        return page(
                        iPage,
                        Wrappers.<ActivityDepositTask>lambdaQuery()
                                .select(
                                        ActivityDepositTask::getPrepayOrderId)
                                .eq(
                                        ActivityDepositTask::getActivityId, activityId)
                                .eq(
                                        ActivityDepositTask::getOrderVerified,
                                        0)
                                .eq(
                                        ActivityDepositTask::getRefundStatus,
                                        ActivityTaskConstant.REFUND_STATUS_NOT_PASS)
                                .eq(
                                        ActivityDepositTask::getRefundType,
                                        2)
                                .orderByDesc(ActivityDepositTask::getRefundOperateTime));
    }

    /**
     * Differs from pageInRefundSuccess only in matching refund type 1 instead of 2.
     */
    @Override
    public IPage pageInRefundPrepay(IPage iPage, Integer activityId) {
        return page(
                        iPage,
                        Wrappers.<ActivityDepositTask>lambdaQuery()
                                .select(
                                        ActivityDepositTask::getPrepayOrderId)
                                .eq(
                                        ActivityDepositTask::getActivityId, activityId)
                                .eq(
                                        ActivityDepositTask::getRefundStatus,
                                        ActivityTaskConstant.REFUND_STATUS_REFUNDED)
                                .eq(
                                        ActivityDepositTask::getRefundType,
                                        1)
                                .orderByDesc(ActivityDepositTask::getRefundOperateTime));
    }

    /**
     * Runs two queries and adds them. For example, deposits of 50 paid on three records and rest
     * payments of 200 paid on two give 150 + 400 = 550.
     */
    @Override
    public BigDecimal countSaleMoneyByActivity(Integer activityId) {
        return countPrepayMoneyByActivity(activityId).add(countFinalMoneyByActivity(activityId));
    }

    /**
     * The deposit part counts only deposits paid that day on records still waiting for the rest
     * payment. The rest part counts rest payments made that day.
     */
    @Override
    public BigDecimal countSaleMoneyByStore(Integer storeId, LocalDate localDate) {
        return countPrepayMoneyByStoreDay(storeId, localDate).add(countFinalMoneyByStoreDay(storeId, localDate));
    }

    /**
     * Sums deposits and rest payments separately over refunded records. A record with both paid
     * counts both amounts, for example 50 + 200 = 250.
     */
    @Override
    public BigDecimal countRefundMoneyByActivity(Integer activityId) {
        Map<String, Object> map1 =
                this.getMap(
                        new QueryWrapper<ActivityDepositTask>()
                                .eq("activity_id", activityId)
                                .eq("prepay_status", PrePayStatus.ALREADY_PAID)
                                .select("ifnull(sum(prepay_payment),0) as prepayments")
                                .eq("refund_status", ActivityTaskConstant.REFUND_STATUS_REFUNDED));
        Map<String, Object> map2 =
                this.getMap(
                        new QueryWrapper<ActivityDepositTask>()
                                .eq("activity_id", activityId)
                                .eq("rest_pay_status", RestPayStatus.ALREADY_PAID)
                                .select("ifnull(sum(rest_payment),0) as restPayments")
                                .eq("refund_status", ActivityTaskConstant.REFUND_STATUS_REFUNDED));

        // ifnull makes an empty match return 0 instead of null, so toString and the BigDecimal
        // parse always get a number. The map keys must match the select aliases exactly.
        return new BigDecimal(map1.get("prepayments").toString())
                        .add(new BigDecimal(map2.get("restPayments").toString()));
    }

    /**
     * Total of prepay_payment over all records of the activity whose deposit is paid, whatever
     * their refund status.
     */
    @Override
    public BigDecimal countPrepayMoneyByActivity(Integer activityId) {
        Map<String, Object> map =
                this.getMap(
                        new QueryWrapper<ActivityDepositTask>()
                                .eq("activity_id", activityId)
                                .eq("prepay_status", PrePayStatus.ALREADY_PAID)
                                .select("ifnull(sum(prepay_payment),0) as prepayments"));
        return new BigDecimal(map.get("prepayments").toString());
    }

    /**
     * Total of rest_payment over the activity's records whose rest payment is paid, refunded ones
     * included.
     */
    @Override
    public BigDecimal countFinalMoneyByActivity(Integer activityId) {
        Map<String, Object> map =
                this.getMap(
                        new QueryWrapper<ActivityDepositTask>()
                                .eq("activity_id", activityId)
                                .eq("rest_pay_status", RestPayStatus.ALREADY_PAID)
                                .select("ifnull(sum(rest_payment),0) as restPayments"));
        return new BigDecimal(map.get("restPayments").toString());
    }

    @Override
    public BigDecimal countPrepayMoneyByStoreDay(Integer storeId, LocalDate localDate) {
        // Together with between, these bounds cover the day from 00:00:00 to 23:59:59 inclusive.
        LocalDateTime beginTime = LocalDateTime.of(localDate, LocalTime.of(0, 0, 0));
        LocalDateTime endTime = LocalDateTime.of(localDate, LocalTime.of(23, 59, 59));

        Map<String, Object> map =
                this.getMap(
                        new QueryWrapper<ActivityDepositTask>()
                                .eq("store_id", storeId)
                                .eq("prepay_status", PrePayStatus.ALREADY_PAID)
                                .eq("rest_pay_status", RestPayStatus.WAITING_FOR_PAYMENT)
                                .between("prepay_time", beginTime, endTime)
                                .select("ifnull(sum(prepay_payment),0) as prepayments"));
        return new BigDecimal(map.get("prepayments").toString());
    }

    /**
     * Filters on restpay_time, not prepay_time, so a rest payment falls on the day it was paid.
     */
    @Override
    public BigDecimal countFinalMoneyByStoreDay(Integer storeId, LocalDate localDate) {
        LocalDateTime beginTime = LocalDateTime.of(localDate, LocalTime.of(0, 0, 0));
        LocalDateTime endTime = LocalDateTime.of(localDate, LocalTime.of(23, 59, 59));
        Map<String, Object> map =
                this.getMap(
                        new QueryWrapper<ActivityDepositTask>()
                                .eq("store_id", storeId)
                                .eq("rest_pay_status", RestPayStatus.ALREADY_PAID)
                                .between("restpay_time", beginTime, endTime)
                                .select("ifnull(sum(rest_payment),0) as restPayments"));
        return new BigDecimal(map.get("restPayments").toString());
    }

    /**
     * The distinct user_id select is what separates this from countLaunchNumByStoreDay, so a user
     * with several paid deposits that day is meant to be counted once.
     */
    @Override
    public Integer countPrepayNumByStoreDay(Integer storeId, LocalDate localDate) {
        LocalDateTime beginTime = LocalDateTime.of(localDate, LocalTime.of(0, 0, 0));
        LocalDateTime endTime = LocalDateTime.of(localDate, LocalTime.of(23, 59, 59));
        return this.count(
                        new QueryWrapper<ActivityDepositTask>()
                                .eq("store_id", storeId)
                                .eq("prepay_status", PrePayStatus.ALREADY_PAID)
                                .between("prepay_time", beginTime, endTime)
                                .select("distinct user_id"));
    }

    /**
     * Counts every record whose deposit was paid on that day at the store, with no de-duplication
     * by user.
     */
    @Override
    public Integer countLaunchNumByStoreDay(Integer storeId, LocalDate localDate) {
        LocalDateTime beginTime = LocalDateTime.of(localDate, LocalTime.of(0, 0, 0));
        LocalDateTime endTime = LocalDateTime.of(localDate, LocalTime.of(23, 59, 59));
        return this.count(
                        new QueryWrapper<ActivityDepositTask>()
                                .eq("store_id", storeId)
                                .eq("prepay_status", PrePayStatus.ALREADY_PAID)
                                .between("prepay_time", beginTime, endTime));
    }

    /**
     * Counts paid deposits for the activity, refunded ones included.
     */
    @Override
    public Integer countPrepayNumByActivity(Integer activityId) {
        return this.count(
                        new QueryWrapper<ActivityDepositTask>()
                                .eq("activity_id", activityId)
                                .eq("prepay_status", PrePayStatus.ALREADY_PAID));
    }

    @Override
    public Integer countFinalPayNum(Integer activityId) {
        return this.count(
                        new QueryWrapper<ActivityDepositTask>()
                                .eq("activity_id", activityId)
                                .eq("rest_pay_status", RestPayStatus.ALREADY_PAID));
    }

    /**
     * Records with the deposit paid and the rest payment still waiting.
     */
    @Override
    public Integer countNoFinalPayNum(Integer activityId) {
        return this.count(
                        new QueryWrapper<ActivityDepositTask>()
                                .eq("activity_id", activityId)
                                .eq("prepay_status", PrePayStatus.ALREADY_PAID)
                                .eq("rest_pay_status", RestPayStatus.WAITING_FOR_PAYMENT));
    }

    /**
     * Refunded records with a paid deposit. countPrepayRefundNum and countFinalRefundNum split
     * these by rest-payment status, waiting or paid.
     */
    @Override
    public Integer countRefundTotalNum(Integer activityId) {
        return this.count(
                        new QueryWrapper<ActivityDepositTask>()
                                .eq("activity_id", activityId)
                                .eq("prepay_status", PrePayStatus.ALREADY_PAID)
                                .eq("refund_status", ActivityTaskConstant.REFUND_STATUS_REFUNDED));
    }

    /**
     * Refunded records whose rest payment is still waiting.
     */
    @Override
    public Integer countPrepayRefundNum(Integer activityId) {
        return this.count(
                        new QueryWrapper<ActivityDepositTask>()
                                .eq("activity_id", activityId)
                                .eq("prepay_status", PrePayStatus.ALREADY_PAID)
                                .eq("rest_pay_status", RestPayStatus.WAITING_FOR_PAYMENT)
                                .eq("refund_status", ActivityTaskConstant.REFUND_STATUS_REFUNDED));
    }

    /**
     * Refunded records where both the deposit and the rest payment were paid.
     */
    @Override
    public Integer countFinalRefundNum(Integer activityId) {
        return this.count(
                        new QueryWrapper<ActivityDepositTask>()
                                .eq("activity_id", activityId)
                                .eq("prepay_status", PrePayStatus.ALREADY_PAID)
                                .eq("rest_pay_status", RestPayStatus.ALREADY_PAID)
                                .eq("refund_status", ActivityTaskConstant.REFUND_STATUS_REFUNDED));
    }
}
