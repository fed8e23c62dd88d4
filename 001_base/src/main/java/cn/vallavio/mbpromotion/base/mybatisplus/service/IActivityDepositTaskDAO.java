/*
 * Extends MyBatis-Plus IService for ActivityDepositTask with per-activity page queries split by
 * task state. It also declares money sums by activity or by store and day, and counts of tasks.
 * Page methods take and return a raw IPage, sums return BigDecimal and counts return boxed
 * Integer.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.service;

import java.time.LocalDate;
import java.math.BigDecimal;
import com.baomidou.mybatisplus.core.metadata.IPage;
import cn.vallavio.nbbaby.common.rest.PagerResult;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityDepositTask;

import com.baomidou.mybatisplus.extension.service.IService;

/**
 * 活动预扣任务表(ActivityDepositTask)表服务接口
 *
 */
public interface IActivityDepositTaskDAO extends IService<ActivityDepositTask> {

    /**
     * Each IPage method here takes the page to query plus an activity id and returns a raw IPage,
     * whose records carry no element type at compile time.
     */
    IPage pageByActivityIdAndNoPay(IPage iPage, Integer activityId);

    IPage pageByActivityIdAndToDelivery(IPage iPage, Integer activityId);

    IPage pageByActivityId(IPage iPage, Integer activityId);

    /**
     * Unlike the IPage methods, this one pages by pageNo and pageSize and returns a typed
     * PagerResult of ActivityDepositTask.
     */
    PagerResult<ActivityDepositTask> verifications(Integer status, Integer activityId, Integer pageNo, Integer pageSize);

    IPage pageInRefundApplying(IPage iPage, Integer activityId);

    IPage pageInRefundSuccess(IPage iPage, Integer activityId);

    IPage pageInRefundRefused(IPage iPage, Integer activityId);

    IPage pageInRefundPrepay(IPage iPage, Integer activityId);

    /**
     * Money totals come back as BigDecimal, which keeps exact decimal amounts.
     */
    BigDecimal countSaleMoneyByActivity(Integer activityId);

    BigDecimal countSaleMoneyByStore(Integer storeId, LocalDate localDate);

    BigDecimal countRefundMoneyByActivity(Integer activityId);

    BigDecimal countPrepayMoneyByActivity(Integer activityId);

    BigDecimal countFinalMoneyByActivity(Integer activityId);

    BigDecimal countPrepayMoneyByStoreDay(Integer storeId, LocalDate localDate);

    BigDecimal countFinalMoneyByStoreDay(Integer storeId, LocalDate localDate);

    /**
     * The LocalDate argument has no time part, so each store-and-day method covers one calendar
     * date.
     */
    Integer countPrepayNumByStoreDay(Integer storeId, LocalDate localDate);

    Integer countLaunchNumByStoreDay(Integer storeId, LocalDate localDate);

    Integer countPrepayNumByActivity(Integer activityId);

    /**
     * These per-activity counts return boxed Integer, so null is a possible result where a
     * primitive would not allow it.
     */
    Integer countFinalPayNum(Integer activityId);

    Integer countNoFinalPayNum(Integer activityId);

    Integer countRefundTotalNum(Integer activityId);

    Integer countPrepayRefundNum(Integer activityId);

    Integer countFinalRefundNum(Integer activityId);
}
