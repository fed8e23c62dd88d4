/*
 * Checks ActivityStatisticsService in two ways. The first is the per-activity row it writes into
 * mbp_activity_statistics from Redis traffic counters, help relations and user coupons. The second
 * is the store figures it adds up from mbp_activity_statistics_day over a date range. Activities,
 * coupons, help relations and day rows are inserted by SQL so that each figure has a known source.
 * Page and user views are written straight into their Redis keys, while shares go through
 * activityShareRecord. Tests that set Redis keys delete them at the end with dropTraffic.
 */
package cn.vallavio.mbpromotion.base.service.impl;

import static org.assertj.core.api.Assertions.assertThat;

import cn.vallavio.mbpromotion.IntegrationTest;
import cn.vallavio.mbpromotion.base.contants.ActivityStatisticsCacheKey;
import cn.vallavio.mbpromotion.base.contants.ActivityType;
import cn.vallavio.mbpromotion.base.domain.statistics.ActivitiesStatisticsVo;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IActivityDAO;
import cn.vallavio.mbpromotion.base.service.ActivityService;
import cn.vallavio.mbpromotion.base.service.ActivityStatisticsService;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

class ActivityStatisticsServiceImplTest extends IntegrationTest {

    @Autowired
    private ActivityStatisticsService activityStatisticsService;

    @Autowired
    private ActivityService activityService;

    @Autowired
    private IActivityDAO activityDAO;

    @Autowired
    private StringRedisTemplate redis;

    /**
     * An on-going activity of the store. Its id is drawn like store ids (not the table's counter), so its Redis
     * counters are its own even where other databases share the Redis.
     */
    private int newActivity(int storeId, int type) {
        // The activity is inserted with status 1, on the shelf, running from now for five days and
        // needing 3 helps. The rule row carries only the type and a rest-pay window from day 3 to
        // day 5.
        int activityId = newId();
        jdbc.update("insert into mbp_activity (activity_id, store_id, activity_name, activity_type, begin_time, end_time, need_help_num,"
                + " on_shelve, status, deleted, created_time) values (?, ?, ?, ?, now(), now() + interval 5 day, 3, 1, 1, 0, now())",
                activityId, storeId, "act" + activityId, type);
        jdbc.update("insert into mbp_activity_rule (activity_id, activity_type, rest_pay_start_time, rest_pay_end_time)"
                + " values (?, ?, now() + interval 3 day, now() + interval 5 day)", activityId, type);
        return activityId;
    }

    /**
     * Each call adds one help row by userId under a fresh source user id, so two calls with the
     * same user add two rows from one helper.
     */
    private void helpedBy(int activityId, int userId) {
        jdbc.update("insert into mbp_coupon_help_rel (activity_id, source_user_id, user_id, created_time) values (?, ?, ?, now())",
                activityId, newId(), userId);
    }

    /**
     * Status 1 counts as a verified coupon in the figures below, and 0 as a coupon received but
     * not used.
     */
    private void userCoupon(int storeId, int couponId, int skuId, int userId, int status) {
        jdbc.update("insert into mbp_user_coupon (user_id, store_id, coupon_id, sku_id, status, created_time) values (?, ?, ?, ?, ?, now())",
                userId, storeId, couponId, skuId, status);
    }

    /** Views as the customer side counts them, and shares through the service. */
    private void traffic(int activityId, int pv, int uv, int... sharers) {
        // The values overwrite the counters, so a second call replaces the view counts instead of
        // adding to them.
        redis.opsForValue().set(ActivityStatisticsCacheKey.getActivityPvKey(activityId), String.valueOf(pv));
        redis.opsForValue().set(ActivityStatisticsCacheKey.getActivityUvKey(activityId), String.valueOf(uv));
        // Each sharer is recorded through the service, so repeating a sharer raises share_num but
        // not share_user.
        for (int sharer : sharers) {
            activityService.activityShareRecord(activityId, sharer);
        }
    }

    private Map<String, Object> statistics(int activityId) {
        return jdbc.queryForMap("select * from mbp_activity_statistics where activity_id = ?", activityId);
    }

    private void dropTraffic(int activityId) {
        // Removes every Redis key the statistics read for this activity, since these keys outlive
        // the test's database rows.
        redis.delete(java.util.List.of(ActivityStatisticsCacheKey.getActivityPvKey(activityId), ActivityStatisticsCacheKey.getActivityUvKey(activityId),
                ActivityStatisticsCacheKey.getActivityShareNumKey(activityId), ActivityStatisticsCacheKey.getActivityShareUserKey(activityId),
                ActivityStatisticsCacheKey.getActivityUserShareMapKey(activityId)));
    }

    @Test
    void couponActivityStatisticsCountTrafficHelpersReceiversAndVerifiedSales() {
        int storeId = newStore(false);
        int skuId = newSku(storeId, "199.00");
        int activityId = newActivity(storeId, ActivityType.SINGLE_PRODUCT_COUPON);
        // One coupon taking 20.00 off the 199.00 sku, so each verified coupon counts as 179.00 of
        // sales.
        jdbc.update("insert into mbp_coupon (activity_id, sku_id, coupon_name, coupon_type, single_minus, remain_num, status, deleted) values (?, ?, 'c', 1, 20.00, 10, 1, 0)",
                activityId, skuId);
        int couponId = jdbc.queryForObject("select coupon_id from mbp_coupon where activity_id = ?", Integer.class, activityId);
        int verifier = newId();
        // Two verified coupons of one user and one unused coupon of another user give get_num 3,
        // verification_num 2 and verification_user 1.
        userCoupon(storeId, couponId, skuId, verifier, 1);
        userCoupon(storeId, couponId, skuId, verifier, 1);
        userCoupon(storeId, couponId, skuId, newId(), 0);
        int helper = newId();
        // Three help rows from two distinct helpers give help_num 2.
        helpedBy(activityId, helper);
        helpedBy(activityId, helper);
        helpedBy(activityId, newId());
        int sharer = newId();
        // 5 page views, 3 user views and three shares by two sharers give share_num 3 and
        // share_user 2.
        traffic(activityId, 5, 3, sharer, sharer, newId());

        activityStatisticsService.updateActivityStatistics(activityDAO.getById(activityId));

        assertThat(statistics(activityId)).containsEntry("per_view", 5).containsEntry("user_view", 3)
                .containsEntry("share_num", 3).containsEntry("share_user", 2).containsEntry("help_num", 2)
                .containsEntry("get_num", 3).containsEntry("verification_user", 1).containsEntry("verification_num", 2)
                // two verified coupons sold at 199.00 - 20.00
                .containsEntry("sale_money", new BigDecimal("358.00"));

        // the next run updates the same row
        userCoupon(storeId, couponId, skuId, newId(), 1);
        // Adds a third verified coupon from a new user and fresh view counts. The expected figures
        // are get_num 4, verification_user 2, per_view 9 and sale_money of 3 × 179.00 = 537.00.
        traffic(activityId, 9, 4);
        activityStatisticsService.updateActivityStatistics(activityDAO.getById(activityId));
        assertThat(statistics(activityId)).containsEntry("per_view", 9).containsEntry("get_num", 4)
                .containsEntry("verification_user", 2).containsEntry("sale_money", new BigDecimal("537.00"));
        // The second run updated the existing row instead of adding another.
        assertThat(jdbc.queryForObject("select count(*) from mbp_activity_statistics where activity_id = ?", Integer.class, activityId)).isEqualTo(1);
        dropTraffic(activityId);
    }

    @Test
    void depositActivityWithoutCouponGetsTrafficAndHelpOnly() {
        int storeId = newStore(true);
        // A deposit activity with no coupon row.
        int activityId = newActivity(storeId, ActivityType.DEPOSIT_EXPANSION);
        helpedBy(activityId, newId());
        traffic(activityId, 7, 2, newId());

        activityStatisticsService.updateActivityStatistics(activityDAO.getById(activityId));

        // Only the traffic and help figures are filled; the coupon columns get_num and sale_money
        // stay null.
        assertThat(statistics(activityId)).containsEntry("per_view", 7).containsEntry("user_view", 2).containsEntry("share_num", 1)
                .containsEntry("help_num", 1).containsEntry("get_num", null).containsEntry("sale_money", null);
        dropTraffic(activityId);
    }

    /**
     * One day row of a store's figures for one activity type.
     */
    private void activityDay(int storeId, int type, LocalDate date, String saleMoney, int orderNum, int launchNum, int pv, int uv) {
        jdbc.update("insert into mbp_activity_statistics_day (store_id, activity_type, sale_money, order_num, launch_num, page_view, user_view,"
                + " statistics_date, deleted) values (?, ?, ?, ?, ?, ?, ?, ?, 0)", storeId, type, new BigDecimal(saleMoney), orderNum, launchNum, pv, uv, date);
    }

    @Test
    void storeActivityFiguresAddUpTheDaysOfTheRangeWithAveragesAndConversion() {
        int storeId = newStore(false);
        LocalDate today = LocalDate.now();
        // The row five days back lies outside every range queried below, so it must not be
        // counted.
        activityDay(storeId, ActivityType.SINGLE_PRODUCT_COUPON, today.minusDays(5), "999.00", 9, 9, 99, 99);
        activityDay(storeId, ActivityType.SINGLE_PRODUCT_COUPON, today.minusDays(1), "100.00", 3, 2, 40, 9);
        activityDay(storeId, ActivityType.SINGLE_PRODUCT_COUPON, today, "50.50", 1, 1, 10, 3);
        activityDay(storeId, ActivityType.DEPOSIT_EXPANSION, today, "7.00", 1, 1, 4, 2);

        // Yesterday and today of the coupon type give sales of 100.00 + 50.50 = 150.50, orders 3 +
        // 1 = 4, launches 3, page views 50 and user views 9 + 3 = 12. Today's deposit row is left
        // out by its type.
        ActivitiesStatisticsVo coupon = activityStatisticsService.getCouponActivitiesStatisticsByStore(storeId, today.minusDays(1), today);
        assertThat(coupon.getSaleMoney()).isEqualTo(new BigDecimal("150.50"));
        assertThat(coupon.getOrderNum()).isEqualTo(4);
        assertThat(coupon.getLaunchNum()).isEqualTo(3);
        assertThat(coupon.getPageView()).isEqualTo(50);
        assertThat(coupon.getUserView()).isEqualTo(12);
        // The average order price is 150.50 / 4 = 37.625, shown to two places as 37.63. Conversion
        // is orders over user views: 4 / 12 gives 33.33%.
        assertThat(coupon.getPerOrderPrice()).isEqualTo("37.63");
        assertThat(coupon.getTransformRate()).isEqualTo("33.33%");

        // Today's single deposit row gives 7.00 over 1 order and a conversion of 1 / 2 user views
        // = 50.00%.
        ActivitiesStatisticsVo deposit = activityStatisticsService.getDepositActivitiesStatisticsByStore(storeId, today, today);
        assertThat(deposit.getSaleMoney()).isEqualTo(new BigDecimal("7.00"));
        assertThat(deposit.getPerOrderPrice()).isEqualTo("7.00");
        assertThat(deposit.getTransformRate()).isEqualTo("50.00%");

        // A range with no rows gives zero sums, 0.00 and 0.00%, with no error from dividing by
        // zero.
        ActivitiesStatisticsVo none = activityStatisticsService.getDepositActivitiesStatisticsByStore(storeId, today.minusDays(3), today.minusDays(1));
        assertThat(none.getSaleMoney()).isEqualTo(new BigDecimal("0.00"));
        assertThat(none.getOrderNum()).isZero();
        assertThat(none.getPerOrderPrice()).isEqualTo("0.00");
        assertThat(none.getTransformRate()).isEqualTo("0.00%");
    }
}
