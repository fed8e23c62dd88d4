/*
 * Checks the store statistics service. The daily task adds up coupon, deposit, order and view
 * figures into mbp_activity_statistics_day and mbp_store_statistics_day. The read methods give
 * today against yesterday, a paged list of days, and counts of pending work. Fixture rows are
 * inserted with jdbc straight into the coupon, deposit-task and order tables. Views go through the
 * IStatisticsService counters, and these must be recorded before storeStatisticsTask runs. The
 * task test deletes the counters it used at the end.
 */
package cn.vallavio.mbpromotion.base.service.impl;

import static org.assertj.core.api.Assertions.assertThat;

import cn.vallavio.mbpromotion.IntegrationTest;
import cn.vallavio.mbpromotion.base.contants.ActivityType;
import cn.vallavio.mbpromotion.base.domain.statistics.DateDetailStatisticsVo;
import cn.vallavio.mbpromotion.base.domain.statistics.DayDetail;
import cn.vallavio.mbpromotion.base.domain.statistics.PendingStatisticsVo;
import cn.vallavio.mbpromotion.base.domain.statistics.TodayStoreStatisticsVo;
import cn.vallavio.mbpromotion.base.service.IStatisticsService;
import cn.vallavio.mbpromotion.base.service.IStoreStatisticsService;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class StoreStatisticsServiceImplTest extends IntegrationTest {

    @Autowired
    private IStoreStatisticsService storeStatisticsService;

    @Autowired
    private IStatisticsService statisticsService;

    /**
     * Fixture rows, the date filters of activityDay and storeDays, and the day-by-day expectations
     * all rely on this one date.
     */
    private final LocalDate today = LocalDate.now();

    /**
     * In the task test, status 1 is counted as verified and 0 as unused. The coupon id is fresh on
     * each call, so two calls for one user give two separate coupons, both verified now.
     */
    private void verifiedCoupon(int storeId, int userId, int status, String payment) {
        jdbc.update("insert into mbp_user_coupon (user_id, store_id, coupon_id, status, verificate_time, payment, created_time)"
                + " values (?, ?, ?, ?, ?, ?, ?)", userId, storeId, newId(), status, LocalDateTime.now(), new BigDecimal(payment), LocalDateTime.now());
    }

    /**
     * Each task row has a prepay status of 1 with the given prepayment. restPayStatus 0 is the
     * case the test describes as still waiting for the balance, and 1 as paid in full.
     * System.nanoTime gives each row its own prepay order id.
     */
    private void depositTask(int storeId, int restPayStatus, String prepayment, String restPayment) {
        jdbc.update("insert into mbp_activity_deposit_task (activity_id, user_id, store_id, prepay_status, prepay_order_id, prepay_payment,"
                + " prepay_time, rest_pay_status, rest_payment, restpay_time, refund_status, help_count) values (?, ?, ?, 1, ?, ?, ?, ?, ?, ?, 0, 0)", newId(), newId(),
                storeId, System.nanoTime(), new BigDecimal(prepayment), LocalDateTime.now(), restPayStatus, new BigDecimal(restPayment), LocalDateTime.now());
    }

    /**
     * The id comes from System.nanoTime, so consecutive calls get different ids. Status 4 is
     * treated as paid in the expectations and 0 as unpaid. Delivery mode 1 means collect in store
     * and 2 means delivery, as the test comments describe.
     */
    private long order(int storeId, int status, int deliveryMode, String payment) {
        long orderId = System.nanoTime();
        jdbc.update("insert into mbp_order_attached (order_attached_id, store_id, order_type, payment, payment_time, user_id, delivery_mode,"
                + " status, refund_status, created_time) values (?, ?, 1, ?, ?, ?, ?, ?, 0, ?)",
                orderId, storeId, new BigDecimal(payment), LocalDateTime.now(), newId(), deliveryMode, status, LocalDateTime.now());
        return orderId;
    }

    /**
     * page_view is written as twice user_view. The read tests assert only sale_money, order_num
     * and user_view.
     */
    private void storeDay(int storeId, LocalDate date, String saleMoney, int orderNum, int userView) {
        jdbc.update("insert into mbp_store_statistics_day (store_id, sale_money, user_view, page_view, order_num, statistics_date, deleted)"
                + " values (?, ?, ?, ?, ?, ?, 0)", storeId, new BigDecimal(saleMoney), userView, userView * 2, orderNum, date);
    }

    private Map<String, Object> activityDay(int storeId, int type) {
        return jdbc.queryForMap("select * from mbp_activity_statistics_day where store_id = ? and activity_type = ? and statistics_date = ?",
                storeId, type, today);
    }

    private List<Map<String, Object>> storeDays(int storeId) {
        return jdbc.queryForList("select * from mbp_store_statistics_day where store_id = ? and statistics_date = ?", storeId, today);
    }

    @Test
    void dailyTaskAddsUpCouponDepositAndOrderFiguresOfEachStore() {
        int storeId = newStore(false);
        // Before the task runs, the store has two views, the coupon activity has two, and the
        // deposit activity has one. The task copies these into page_view.
        statisticsService.computePvAndUvDayByStore(storeId, 0);
        statisticsService.computePvAndUvDayByStore(storeId, 0);
        statisticsService.computePvAndUvDayByActivityStore(storeId, ActivityType.SINGLE_PRODUCT_COUPON, 0);
        statisticsService.computePvAndUvDayByActivityStore(storeId, ActivityType.SINGLE_PRODUCT_COUPON, 0);
        statisticsService.computePvAndUvDayByActivityStore(storeId, ActivityType.DEPOSIT_EXPANSION, 0);
        // coupons verified today: 2 (one more is still unused)
        int couponUser = newId();
        verifiedCoupon(storeId, couponUser, 1, "179.00");
        verifiedCoupon(storeId, couponUser, 1, "179.00");
        verifiedCoupon(storeId, newId(), 0, "179.00");
        // deposits paid today: one waiting for the balance (10.00), one paid in full (balance 139.00)
        depositTask(storeId, 0, "10.00", "0");
        depositTask(storeId, 1, "10.00", "139.00");
        // ordinary orders paid today: 30.00 to collect in store, 20.00 to deliver; one unpaid
        order(storeId, 4, 1, "30.00");
        order(storeId, 4, 2, "20.00");
        order(storeId, 0, 2, "99.00");

        storeStatisticsService.storeStatisticsTask();

        // The coupon row adds up the two verified coupons, 2 × 179.00 = 358.00, over two orders.
        // The unused coupon is left out, and the two views give a user_view of 1.
        assertThat(activityDay(storeId, ActivityType.SINGLE_PRODUCT_COUPON)).containsEntry("page_view", 2).containsEntry("user_view", 1)
                .containsEntry("order_num", 2).containsEntry("launch_num", 1).containsEntry("sale_money", new BigDecimal("358.00"));
        assertThat(activityDay(storeId, ActivityType.DEPOSIT_EXPANSION)).containsEntry("page_view", 1).containsEntry("user_view", 1)
                .containsEntry("order_num", 2).containsEntry("launch_num", 2).containsEntry("sale_money", new BigDecimal("149.00"));
        // The store row sums the activity figures and the paid ordinary orders: 358.00 + 149.00 +
        // 30.00 + 20.00 = 557.00 over 2 + 2 + 2 = 6 orders. The unpaid 99.00 order is not counted.
        assertThat(storeDays(storeId)).singleElement().satisfies(day -> assertThat(day).containsEntry("page_view", 2)
                .containsEntry("user_view", 1).containsEntry("order_num", 6).containsEntry("sale_money", new BigDecimal("557.00")));

        // a later run the same day replaces the figures
        order(storeId, 4, 1, "0.50");
        statisticsService.computePvAndUvDayByStore(storeId, 0);
        storeStatisticsService.storeStatisticsTask();
        assertThat(storeDays(storeId)).singleElement().satisfies(day -> assertThat(day).containsEntry("page_view", 3)
                .containsEntry("order_num", 7).containsEntry("sale_money", new BigDecimal("557.50")));
        assertThat(jdbc.queryForObject("select count(*) from mbp_activity_statistics_day where store_id = ?", Integer.class, storeId)).isEqualTo(2);
        // These calls clear the counters the task read.
        statisticsService.deleteStoreDayStatisticsCacheKey(storeId);
        statisticsService.deleteActivityDayStatisticsCacheKey(storeId);
    }

    @Test
    void storeReadsGiveTodayAgainstYesterdayDaysSinceFirstTrafficAndPendingWork() {
        int storeId = newStore(false);
        // With no day rows yet, today's money reads 0.00 and today's order count 0, but
        // yesterday's money is null rather than zero.
        TodayStoreStatisticsVo empty = storeStatisticsService.getTodayStatisticsByStore(storeId);
        assertThat(empty.getTodaySaleMoney()).isEqualTo(new BigDecimal("0.00"));
        assertThat(empty.getTodayOrderNum()).isZero();
        assertThat(empty.getYesSaleMoney()).isNull();

        // Four days are written. The oldest, three days ago, has no visitors. The days after it,
        // two days ago, yesterday and today, have 5, 7 and 9 visitors.
        storeDay(storeId, today.minusDays(3), "0", 0, 0);
        storeDay(storeId, today.minusDays(2), "40", 2, 5);
        storeDay(storeId, today.minusDays(1), "12.5", 1, 7);
        storeDay(storeId, today, "100.25", 4, 9);

        TodayStoreStatisticsVo vo = storeStatisticsService.getTodayStatisticsByStore(storeId);
        assertThat(vo.getTodaySaleMoney()).isEqualTo(new BigDecimal("100.25"));
        assertThat(vo.getTodayOrderNum()).isEqualTo(4);
        assertThat(vo.getTodayUserView()).isEqualTo(9);
        // BigDecimal isEqualTo compares scale as well, so the 12.5 written comes back with two
        // decimals.
        assertThat(vo.getYesSaleMoney()).isEqualTo(new BigDecimal("12.50"));
        assertThat(vo.getYesOrderNum()).isEqualTo(1);
        assertThat(vo.getYesUserView()).isEqualTo(7);

        // days start with the first day that had visitors, newest first
        DateDetailStatisticsVo detail = storeStatisticsService.getDayDetailStatisticsByStore(storeId, new Page<>(1, 2));
        assertThat(detail.getTotalRecord()).isEqualTo(3);
        assertThat(detail.getTotalPage()).isEqualTo(2);
        assertThat(detail.getDayDetail()).extracting(DayDetail::getStatisticsDate).containsExactly(today, today.minusDays(1));
        assertThat(detail.getDayDetail().get(1).getSaleMoney()).isEqualTo(new BigDecimal("12.50"));
        assertThat(detail.getTotalSaleMoney()).isEqualTo(new BigDecimal("152.75"));
        assertThat(detail.getTotalOrderNum()).isEqualTo(7);
        assertThat(detail.getTotalUserView()).isEqualTo(21);
        // Page 2 holds the single oldest day that is listed.
        assertThat(storeStatisticsService.getDayDetailStatisticsByStore(storeId, new Page<>(2, 2)).getDayDetail())
                .extracting(DayDetail::getStatisticsDate).containsExactly(today.minusDays(2));
        // a store that never had visitors lists no day
        DateDetailStatisticsVo none = storeStatisticsService.getDayDetailStatisticsByStore(newStore(false), new Page<>(1, 2));
        assertThat(none.getDayDetail()).isEmpty();
        assertThat(none.getTotalUserView()).isZero();

        // Three paid orders are made: 30.00 for collection in store and two of 20.00 for delivery.
        // The 30.00 order is then marked refund_status 1. A stub_order row with a refund row of
        // status 1 follows.
        order(storeId, 4, 1, "30.00");
        order(storeId, 4, 2, "20.00");
        order(storeId, 4, 2, "20.00");
        jdbc.update("update mbp_order_attached set refund_status = 1 where store_id = ? and payment = 30.00", storeId);
        jdbc.update("insert into stub_order (order_attached_id, user_id, store_id, status, payment) values (?, ?, ?, 4, 20.00)",
                System.nanoTime(), newId(), storeId);
        jdbc.update("insert into stub_order_refund (order_attached_id, status, refund) select order_attached_id, 1, 20.00 from stub_order where store_id = ?",
                storeId);
        PendingStatisticsVo pending = storeStatisticsService.getPendingStatisticsByStore(storeId);
        // Pending delivery matches the two paid delivery orders. Nothing is waiting for
        // verification, and one refund is pending.
        assertThat(pending.getPendingToDelivery()).isEqualTo(2);
        assertThat(pending.getPendingToVerification()).isZero();
        assertThat(pending.getPendingToRefund()).isEqualTo(1);
    }
}
