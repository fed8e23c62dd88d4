/*
 * Recomputes each store's daily statistics and serves them back as dashboard figures.
 * storeStatisticsTask pages through the stores from the customer service. For each store it first
 * rewrites today's coupon and deposit-expansion activity rows, then today's store row. Those rows
 * combine PV/UV, coupon counts, deposit-task counts and order totals. The read methods build views
 * from those rows: today against yesterday, a paged day history with all-time totals, and
 * pending-work counts.
 */
package cn.vallavio.mbpromotion.base.service.impl;

import cn.vallavio.exclusive.customer.intf.api.ExclusiveCustomerStoreService;
import cn.vallavio.exclusive.customer.intf.vo.StoreInfo;
import cn.vallavio.mbpromotion.base.contants.ActivityType;
import cn.vallavio.mbpromotion.base.domain.statistics.ActivitiesStatisticsVo;
import cn.vallavio.mbpromotion.base.domain.statistics.CouponStatisticsVo;
import cn.vallavio.mbpromotion.base.domain.statistics.DateDetailStatisticsVo;
import cn.vallavio.mbpromotion.base.domain.statistics.DayDetail;
import cn.vallavio.mbpromotion.base.domain.statistics.OrderStatisticsVo;
import cn.vallavio.mbpromotion.base.domain.statistics.PendingStatisticsVo;
import cn.vallavio.mbpromotion.base.domain.statistics.PvUvVo;
import cn.vallavio.mbpromotion.base.domain.statistics.TodayStoreStatisticsVo;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityStatisticsDay;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.StoreStatisticsDay;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IActivityDepositTaskDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IActivityStatisticsDayDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IStoreStatisticsDayDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IUserCouponDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.order.IOrderAttachedDAO;
import cn.vallavio.mbpromotion.base.service.IStatisticsService;
import cn.vallavio.mbpromotion.base.service.IStoreStatisticsService;
import cn.vallavio.nbbaby.common.rest.PagerResult;
import cn.vallavio.order.intf.api.MbRefundService;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class StoreStatisticsServiceImpl implements IStoreStatisticsService {

    /**
     * Source of the store list; only storeStatisticsTask uses it, through pageStore.
     */
    @Autowired
    ExclusiveCustomerStoreService storeService;
    @Autowired
    IStoreStatisticsDayDAO storeStatisticsDayDAO;
    /**
     * Remote order service, used only for the pending refund-application count.
     */
    @Autowired
    MbRefundService mbRefundService;
    /**
     * Supplies the PV/UV figures, both per store and per activity type, that every update method
     * copies into its day row.
     */
    @Autowired
    IStatisticsService statisticsService;
    @Autowired
    IActivityStatisticsDayDAO activityStatisticsDayDAO;
    @Autowired
    IUserCouponDAO userCouponDAO;
    /**
     * Deposit-expansion task counters, read only by updateStoreDepositActivitiesStatistics.
     */
    @Autowired
    IActivityDepositTaskDAO activityDepositTaskDAO;
    @Autowired
    IOrderAttachedDAO orderAttachedDAO;
    @Override
    public void storeStatisticsTask() {
        // This first call is made only to learn the total page count with a page size of 100, so
        // page 1 is fetched again inside the loop; if the service reports 3 pages, pages 1, 2 and
        // 3 are each processed once, and 0 pages means no store is touched.
        PagerResult<StoreInfo> storeInfoPagerResult = storeService.pageStore(8, 1, 100);
        int totalPage = storeInfoPagerResult.getTotalPage();
        for (int pageNo = 1; pageNo <= totalPage; pageNo++) {
            PagerResult<StoreInfo> pagerResult = storeService.pageStore(8, pageNo, 100);
            List<StoreInfo> rsList = pagerResult.getRsList();
            for (StoreInfo storeInfo : rsList) {
                // Activity rows go first: updateStoreStatistics reads activity figures through the
                // same activity-day DAO these calls write to, so this order lets the store row
                // reflect this run's activity numbers.
                this.updateStoreActivitiesStatistics(storeInfo.getStoreId());//更新店铺活动统计数据
                this.updateStoreStatistics(storeInfo.getStoreId());//更新店铺统计数据
            }
        }
    }

    @Override
    public void updateStoreStatistics(Integer storeId) {
        // getOne expects at most one row per store and date; MyBatis-Plus throws if the wrapper
        // matches several, so the insert branch below must keep that pair unique.
        StoreStatisticsDay one = storeStatisticsDayDAO.getOne(new LambdaQueryWrapper<StoreStatisticsDay>()
                .eq(StoreStatisticsDay::getStoreId, storeId)
                .eq(StoreStatisticsDay::getStatisticsDate, LocalDate.now()));
        //店铺PV和UV
        PvUvVo pvAndUvDayByStore = statisticsService.getPvAndUvDayByStore(storeId);
        //店铺活动部分统计数据
        ActivitiesStatisticsVo activitiesStatisticsVo = activityStatisticsDayDAO.getActivityStatisticsDayByStore(storeId, LocalDate.now());
        //店铺订单部分统计数据
        OrderStatisticsVo orderStatisticsByStore = orderAttachedDAO.getOrderStatisticsByStore(storeId, LocalDate.now());
        //店铺PV
        Integer pv = pvAndUvDayByStore.getPv();
        //店铺UV
        Integer uv = pvAndUvDayByStore.getUv();

        // No row yet for today means this is the first run of the day, so a full row with creation
        // audit fields is built; later runs in the same day take the else branch and overwrite the
        // figures.
        if (Objects.isNull(one)) {
            StoreStatisticsDay storeStatisticsDay = new StoreStatisticsDay();
            storeStatisticsDay.setStoreId(storeId);
            // Store sale money is activity sales plus order sales, e.g. 120.00 from activities and
            // 30.50 from orders store 150.50; order count adds the same way, e.g. 4 + 2 = 6.
            storeStatisticsDay.setSaleMoney(activitiesStatisticsVo.getSaleMoney().add(orderStatisticsByStore.getSaleMoney()));
            storeStatisticsDay.setUserView(uv);
            storeStatisticsDay.setPageView(pv);
            storeStatisticsDay.setOrderNum(activitiesStatisticsVo.getOrderNum() + orderStatisticsByStore.getOrderNum());
            storeStatisticsDay.setStatisticsDate(LocalDate.now());
            storeStatisticsDay.setUpdatedTime(LocalDateTime.now());
            storeStatisticsDay.setCreatedBy(0);
            storeStatisticsDay.setCreatedTime(LocalDateTime.now());
            storeStatisticsDay.setUpdatedBy(0);
            storeStatisticsDay.setDeleted(0);
            // The new entity carries no id, so saveOrUpdate inserts it.
            storeStatisticsDayDAO.saveOrUpdate(storeStatisticsDay);
        } else {
            // Figures are replaced, not added to, so rerunning the task in one day recomputes
            // totals instead of double-counting; creation fields are left as first written.
            one.setSaleMoney(activitiesStatisticsVo.getSaleMoney().add(orderStatisticsByStore.getSaleMoney()));
            one.setUserView(uv);
            one.setPageView(pv);
            one.setOrderNum(activitiesStatisticsVo.getOrderNum() + orderStatisticsByStore.getOrderNum());
            one.setStatisticsDate(LocalDate.now());
            one.setUpdatedTime(LocalDateTime.now());
            one.setUpdatedBy(0);
            storeStatisticsDayDAO.saveOrUpdate(one);
        }

    }

    /**
     * Both activity kinds write separate rows keyed by store, date and activity type, so their
     * order does not matter to each other.
     */
    @Override
    public void updateStoreActivitiesStatistics(Integer storeId) {
        //优惠券活动
        this.updateStoreCouponActivitiesStatistics(storeId);
        //定金膨胀活动
        this.updateStoreDepositActivitiesStatistics(storeId);

    }

    /**
     * Same insert-or-overwrite pattern as updateStoreStatistics, but keyed on the
     * single-product-coupon type; order count, sale money and launch count all come from one
     * coupon aggregate query.
     */
    public void updateStoreCouponActivitiesStatistics(Integer storeId) {
        //门店数据
        ActivityStatisticsDay one = activityStatisticsDayDAO.getOne(new LambdaQueryWrapper<ActivityStatisticsDay>()
                .eq(ActivityStatisticsDay::getStoreId, storeId)
                .eq(ActivityStatisticsDay::getStatisticsDate, LocalDate.now())
                .eq(ActivityStatisticsDay::getActivityType, ActivityType.SINGLE_PRODUCT_COUPON));
        //优惠券统计数据
        CouponStatisticsVo couponStatisticsVo = userCouponDAO.countStatisticsByStoreDay(storeId, LocalDate.now());
        //优惠券PV和UV
        PvUvVo pvUvVo = statisticsService.getPvAndUvDayByActivity(storeId, ActivityType.SINGLE_PRODUCT_COUPON);
        if (Objects.isNull(one)) {
            ActivityStatisticsDay activityStatisticsDay = new ActivityStatisticsDay();
            activityStatisticsDay.setStoreId(storeId);
            activityStatisticsDay.setActivityType(ActivityType.SINGLE_PRODUCT_COUPON);
            activityStatisticsDay.setUserView(pvUvVo.getUv());
            activityStatisticsDay.setPageView(pvUvVo.getPv());
            activityStatisticsDay.setOrderNum(couponStatisticsVo.getOrderNum());
            activityStatisticsDay.setSaleMoney(couponStatisticsVo.getSaleMoney());
            activityStatisticsDay.setLaunchNum(couponStatisticsVo.getLaunchNum());
            activityStatisticsDay.setStatisticsDate(LocalDate.now());
            activityStatisticsDay.setUpdatedTime(LocalDateTime.now());
            activityStatisticsDay.setCreatedBy(0);
            activityStatisticsDay.setCreatedTime(LocalDateTime.now());
            activityStatisticsDay.setUpdatedBy(0);
            activityStatisticsDay.setDeleted(0);
            activityStatisticsDayDAO.saveOrUpdate(activityStatisticsDay);
        } else {
            one.setUserView(pvUvVo.getUv());
            one.setPageView(pvUvVo.getPv());
            one.setOrderNum(couponStatisticsVo.getOrderNum());
            one.setSaleMoney(couponStatisticsVo.getSaleMoney());
            one.setLaunchNum(couponStatisticsVo.getLaunchNum());
            one.setUpdatedTime(LocalDateTime.now());
            one.setUpdatedBy(0);
            activityStatisticsDayDAO.saveOrUpdate(one);
        }
    }

    /**
     * Deposit-expansion counterpart of the coupon update; the three figures come from three
     * separate task queries, each limited to this store and today.
     */
    public void updateStoreDepositActivitiesStatistics(Integer storeId) {
        //门店数据
        ActivityStatisticsDay one = activityStatisticsDayDAO.getOne(new LambdaQueryWrapper<ActivityStatisticsDay>()
                .eq(ActivityStatisticsDay::getStoreId, storeId)
                .eq(ActivityStatisticsDay::getStatisticsDate, LocalDate.now())
                .eq(ActivityStatisticsDay::getActivityType, ActivityType.DEPOSIT_EXPANSION));
        // 定金膨胀总预售额
        BigDecimal saleMoney = activityDepositTaskDAO.countSaleMoneyByStore(storeId, LocalDate.now());
        // 定金膨胀总预付款订单数
        Integer orderNum = activityDepositTaskDAO.countPrepayNumByStoreDay(storeId, LocalDate.now());
        // 定金膨胀总发起任务数
        Integer launchNum = activityDepositTaskDAO.countLaunchNumByStoreDay(storeId, LocalDate.now());
        //定金膨胀PV和UV
        PvUvVo pvUvVo = statisticsService.getPvAndUvDayByActivity(storeId, ActivityType.DEPOSIT_EXPANSION);
        // Identical row layout to the coupon insert, differing only in activity type and where the
        // figures come from.
        if (Objects.isNull(one)) {
            ActivityStatisticsDay activityStatisticsDay = new ActivityStatisticsDay();
            activityStatisticsDay.setStoreId(storeId);
            activityStatisticsDay.setActivityType(ActivityType.DEPOSIT_EXPANSION);
            activityStatisticsDay.setUserView(pvUvVo.getUv());
            activityStatisticsDay.setPageView(pvUvVo.getPv());
            activityStatisticsDay.setOrderNum(orderNum);
            activityStatisticsDay.setSaleMoney(saleMoney);
            activityStatisticsDay.setLaunchNum(launchNum);
            activityStatisticsDay.setStatisticsDate(LocalDate.now());
            activityStatisticsDay.setUpdatedTime(LocalDateTime.now());
            activityStatisticsDay.setCreatedBy(0);
            activityStatisticsDay.setCreatedTime(LocalDateTime.now());
            activityStatisticsDay.setUpdatedBy(0);
            activityStatisticsDay.setDeleted(0);
            activityStatisticsDayDAO.saveOrUpdate(activityStatisticsDay);
        } else {
            one.setUserView(pvUvVo.getUv());
            one.setPageView(pvUvVo.getPv());
            one.setOrderNum(orderNum);
            one.setSaleMoney(saleMoney);
            one.setLaunchNum(launchNum);
            one.setUpdatedTime(LocalDateTime.now());
            one.setUpdatedBy(0);
            activityStatisticsDayDAO.saveOrUpdate(one);
        }
    }

    /**
     * Reads stored rows only; nothing is recomputed here, so the figures are as fresh as the last
     * task run, reported through updatedTime.
     */
    @Override
    public TodayStoreStatisticsVo getTodayStatisticsByStore(Integer storeId) {
        //当天
        LocalDate localDate = LocalDate.now();
        // Today's row may be absent before the first task run of the day; the fields below then
        // fall back to zeros.
        StoreStatisticsDay today = storeStatisticsDayDAO.getOne(new LambdaQueryWrapper<StoreStatisticsDay>()
                .eq(StoreStatisticsDay::getStoreId, storeId)
                .eq(StoreStatisticsDay::getStatisticsDate, localDate));
        //昨天
        LocalDate yesDate = localDate.minusDays(1);
        // Yesterday is localDate minus one day, so a call on March 1 looks up the last day of
        // February.
        StoreStatisticsDay yes = storeStatisticsDayDAO.getOne(new LambdaQueryWrapper<StoreStatisticsDay>()
                .eq(StoreStatisticsDay::getStoreId, storeId)
                .eq(StoreStatisticsDay::getStatisticsDate, yesDate));
        TodayStoreStatisticsVo todayStoreStatisticsVo = new TodayStoreStatisticsVo();
        // setScale(2) without a rounding mode only pads zeros, e.g. 150.5 becomes 150.50, and it
        // expects stored amounts with at most two decimals; a missing row yields 0.00.
        todayStoreStatisticsVo.setTodaySaleMoney(today == null ? new BigDecimal(0).setScale(2) : today.getSaleMoney().setScale(2));
        todayStoreStatisticsVo.setTodayOrderNum(today == null ? 0 : today.getOrderNum());
        todayStoreStatisticsVo.setTodayUserView(today == null ? 0 : today.getUserView());
        // With no row for today, the current time stands in so the view still shows a time.
        todayStoreStatisticsVo.setUpdatedTime(today == null ? LocalDateTime.now() : today.getUpdatedTime());
        // If yesterday has no row, the yesterday fields are left unset instead of zeroed.
        if (Objects.nonNull(yes)) {
            todayStoreStatisticsVo.setYesSaleMoney(yes.getSaleMoney().setScale(2));
            todayStoreStatisticsVo.setYesOrderNum(yes.getOrderNum());
            todayStoreStatisticsVo.setYesUserView(yes.getUserView());
        }
        return todayStoreStatisticsVo;
    }

    @Override
    public DateDetailStatisticsVo getDayDetailStatisticsByStore(Integer storeId, Page page) {
        // 有真实流量开始的那天
        StoreStatisticsDay one = storeStatisticsDayDAO.getOne(new LambdaQueryWrapper<StoreStatisticsDay>()
                .eq(StoreStatisticsDay::getStoreId, storeId)
                .gt(StoreStatisticsDay::getUserView, 0)
                .orderByAsc(StoreStatisticsDay::getStatisticsDate)
                .last("limit 1"));
        // A store that never had a visitor has no such day; the >= NULL filter below then lists
        // no day.
        Long storeStatisticsDayId = Objects.isNull(one) ? null : one.getStoreStatisticsDayId();

        // page is filled in place with records and counts, which is why its getters are read
        // afterwards rather than a return value.
        storeStatisticsDayDAO.page(page, new LambdaQueryWrapper<StoreStatisticsDay>()
                .eq(StoreStatisticsDay::getStoreId, storeId)
                .ge(StoreStatisticsDay::getStoreStatisticsDayId, storeStatisticsDayId)
                .orderByDesc(StoreStatisticsDay::getStatisticsDate));
        DateDetailStatisticsVo dateDetailStatisticsVo = new DateDetailStatisticsVo();
        // Page counters are long in MyBatis-Plus and are narrowed to int for the view.
        dateDetailStatisticsVo.setPageNo((int) page.getCurrent());
        dateDetailStatisticsVo.setPageSize((int) page.getSize());
        dateDetailStatisticsVo.setTotalRecord((int) page.getTotal());
        dateDetailStatisticsVo.setTotalPage((int) page.getPages());

        // These totals sum every row of the store, including days before the first visited day
        // that the page above leaves out; ifnull turns the empty-sum NULL into 0 so the map values
        // below are never null.
        Map<String, Object> map = storeStatisticsDayDAO.getMap(new QueryWrapper<StoreStatisticsDay>()
                .eq("store_id", storeId)
                .select("ifnull(sum(sale_money),0) as saleMoney",
                        "ifnull(sum(order_num),0) as orderNum",
                        "ifnull(sum(user_view),0) as userView"));
        // Values are parsed through toString because the database type of each sum is not fixed
        // here, e.g. a sum of 150.5 yields 150.50 and an order sum of 6 yields 6.
        dateDetailStatisticsVo.setTotalSaleMoney(new BigDecimal(map.get("saleMoney").toString()).setScale(2));
        dateDetailStatisticsVo.setTotalOrderNum(new Integer(map.get("orderNum").toString()));
        dateDetailStatisticsVo.setTotalUserView(new Integer(map.get("userView").toString()));
        List<StoreStatisticsDay> records = page.getRecords();
        ArrayList<DayDetail> dayDetails = new ArrayList<>();
        // Converts the page's rows to day details in the query's newest-date-first order, rounding
        // money the same way as the totals.
        for (int i = 0; i < records.size(); i++) {
            StoreStatisticsDay storeStatisticsDay = records.get(i);
            DayDetail dayDetail = new DayDetail();
            dayDetail.setSaleMoney(storeStatisticsDay.getSaleMoney().setScale(2));
            dayDetail.setOrderNum(storeStatisticsDay.getOrderNum());
            dayDetail.setUserView(storeStatisticsDay.getUserView());
            dayDetail.setStatisticsDate(storeStatisticsDay.getStatisticsDate());
            dayDetails.add(dayDetail);
        }
        dateDetailStatisticsVo.setDayDetail(dayDetails);
        return dateDetailStatisticsVo;
    }

    /**
     * The three counts are fetched live, not from statistics rows: two from order-attachment
     * queries and one from the refund service response body.
     */
    @Override
    public PendingStatisticsVo getPendingStatisticsByStore(Integer storeId) {
        //待发货
        Integer deliveryStatisticsByStore = orderAttachedDAO.getOrderPendingToDeliveryStatisticsByStore(storeId);
        //待核销
        Integer verificationStatisticsByStore = orderAttachedDAO.getOrderPendingToVerificationStatisticsByStore(storeId);
        //待退款申请
        Integer refundApplyNum = mbRefundService.getRefundApplyNum(storeId).getData();
        PendingStatisticsVo pendingStatisticsVo = new PendingStatisticsVo();
        pendingStatisticsVo.setPendingToDelivery(deliveryStatisticsByStore);
        pendingStatisticsVo.setPendingToVerification(verificationStatisticsByStore);
        pendingStatisticsVo.setPendingToRefund(refundApplyNum);
        return pendingStatisticsVo;
    }
}
