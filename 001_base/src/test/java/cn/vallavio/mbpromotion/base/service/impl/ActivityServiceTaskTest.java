/*
 * Drives the scheduled jobs of ActivityService against the database and Redis: the status and
 * statistics sweep, the deposit rest-pay notification and the deposit refund request. Each test
 * saves activities through saveActivityForBusiness and then shifts their windows into the past
 * with moveBack, so the jobs see them as started, inside the rest-pay window or ended. Deposit
 * tasks and order rows are seeded by SQL. Results are read back from the tables, the Redis keys
 * and the messages recorded by STAND_IN. The jdbc template and the id, store, sku, user and
 * account factories come from IntegrationTest.
 */
package cn.vallavio.mbpromotion.base.service.impl;

import static org.assertj.core.api.Assertions.assertThat;

import cn.vallavio.mbpromotion.IntegrationTest;
import cn.vallavio.mbpromotion.base.contants.ActivityStatisticsCacheKey;
import cn.vallavio.mbpromotion.base.contants.SubscribeStatus;
import cn.vallavio.mbpromotion.base.contants.TemplateType;
import cn.vallavio.mbpromotion.base.contants.WxSubscribeMessageTemplates;
import cn.vallavio.mbpromotion.base.contants.activity.ActivityConstant;
import cn.vallavio.mbpromotion.base.contants.activity.ActivityRuleConstant;
import cn.vallavio.mbpromotion.base.contants.msg.UserSubscribeConstant;
import cn.vallavio.mbpromotion.base.domain.activity.query.ActivitySaveReq;
import cn.vallavio.mbpromotion.base.domain.notification.SubscribeQuery;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Activity;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.FrontUser;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.UserCoupon;
import cn.vallavio.mbpromotion.base.service.ActivityService;
import cn.vallavio.mbpromotion.base.service.UserCouponService;
import cn.vallavio.mbpromotion.base.service.WxNotificationService;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

class ActivityServiceTaskTest extends IntegrationTest {

    @Autowired
    private ActivityService activityService;

    @Autowired
    private WxNotificationService wxNotificationService;

    @Autowired
    private StringRedisTemplate redis;

    @Autowired
    private UserCouponService userCouponService;

    /** Activity ids scope the Redis counters: start them where other helpers' databases are not. */
    @BeforeEach
    void idsOfThisRun() {
        jdbc.execute("alter table mbp_activity auto_increment = " + newId());
    }

    /**
     * Fills the fields every activity here shares: a unique name, one image, no tags, a new 100.00
     * sku and a rest stock of 10. It then requires check() to return null before saving, so a
     * validation problem fails this assertion instead of surfacing later as a save error.
     */
    private Activity save(ActivitySaveReq req, int storeId) {
        req.setActivityName("task " + newId()).setActiveImages(List.of("http://127.0.0.1/t.png")).setTagIds(List.of())
                .setSkuId(newSku(storeId, "100.00")).setRestStock(10).setCurUser(account(storeId));
        assertThat(req.check()).isNull();
        return activityService.saveActivityForBusiness(req);
    }

    /**
     * A single-product activity taking 10.00 off the 100.00 sku, open for seven days from begin.
     */
    private Activity singleProduct(int storeId, LocalDate begin) {
        return save(new ActivitySaveReq().setActivityType(ActivityConstant.TYPE_SINGLE_PRODUCT).setSingleMinus(new BigDecimal("10.00"))
                .setBeginTime(begin).setEndTime(begin.plusDays(7)), storeId);
    }

    /** Deposit 10.00 today to the day after tomorrow, the rest from the 3rd to the 5th day, on a 100.00 sku. */
    private Activity deposit(int storeId) {
        LocalDate today = LocalDate.now();
        // The four pay dates form back-to-back windows, so moving the activity back decides where
        // today falls: 4 days puts today inside the rest-pay window, and 8 days puts it after both
        // windows.
        return save(new ActivitySaveReq().setActivityType(ActivityConstant.TYPE_DEPOSIT).setMaxCouponAmount(new BigDecimal("40.00"))
                .setPrepayStartDate(today).setPrepayEndDate(today.plusDays(2)).setRestPayStartDate(today.plusDays(3))
                .setRestPayEndDate(today.plusDays(5)).setDeliveryTypeArr(List.of(ActivityRuleConstant.DELIVERY_TYPE_SELF)), storeId);
    }

    /** Moves an activity and its rule the given number of days into the past. */
    private void moveBack(Activity activity, int days) {
        // The activity window and all four rule dates move by the same number of days, so they
        // keep the order they were saved in; each shifted column takes its own day placeholder.
        jdbc.update("update mbp_activity set begin_time = begin_time - interval ? day, end_time = end_time - interval ? day"
                + " where activity_id = ?", days, days, activity.getActivityId());
        jdbc.update("update mbp_activity_rule set prepay_start_time = prepay_start_time - interval ? day, prepay_end_time = prepay_end_time"
                + " - interval ? day, rest_pay_start_time = rest_pay_start_time - interval ? day, rest_pay_end_time = rest_pay_end_time"
                + " - interval ? day where activity_id = ?", days, days, days, days, activity.getActivityId());
    }

    /** The user's deposit task once the deposit order is paid, and that order as the order service holds it. */
    private long paidDeposit(Activity activity, FrontUser user, int restPayStatus) {
        // The nano clock value is used as an order id that should not repeat within the run; it
        // links the deposit task, the order and its item.
        long orderId = System.nanoTime();
        // The task records a paid deposit (prepay_status 1) of 10.00, also counted as
        // given_amount, with no refund yet. A restPayStatus of 0 leaves the rest unpaid and 1
        // marks it paid, which is the distinction the refund test relies on.
        jdbc.update("insert into mbp_activity_deposit_task (activity_id, user_id, store_id, prepay_status, prepay_order_id, prepay_payment,"
                + " help_count, given_amount, order_verified, rest_pay_status, ext_coupon_showed, version, refund_status, share_user_id,"
                + " share_activity_id, receive_help_full_coupon, created_time, updated_time, deleted)"
                + " values (?, ?, ?, 1, ?, 10.00, 0, 10.00, 0, ?, 0, 0, 0, 0, 0, 0, now(), now(), 0)",
                activity.getActivityId(), user.getUserId(), activity.getStoreId(), orderId, restPayStatus);
        // An order of type 2 with status 1 and a 10.00 payment made now, for the same user and
        // store as the task.
        jdbc.update("insert into stub_order (order_attached_id, user_id, store_id, order_type, status, delivery_mode, payment, payment_time)"
                + " values (?, ?, ?, 2, 1, 1, 10.00, now())", orderId, user.getUserId(), activity.getStoreId());
        // The item takes the activity rule's sku, with a price of 100.00 against an amount of
        // 10.00.
        jdbc.update("insert into stub_order_item (order_attached_id, sku_id, sku_name, price, amount, num, remain_num)"
                + " select ?, sku_id, 'deposit', 100.00, 10.00, 1, 1 from mbp_activity_rule where activity_id = ?", orderId, activity.getActivityId());
        return orderId;
    }

    /**
     * Subscribes the user to one template for this activity in the NOT_NOTIFY state, the state the
     * notification job reads. checkBusinessId is called on the query before subscribing, and a
     * false return from subscribeNotification fails the test.
     */
    private void subscribe(FrontUser user, Activity activity, Integer templateType, String templateId) {
        SubscribeQuery query = new SubscribeQuery();
        query.setUserId(user.getUserId());
        query.setOpenId(user.getOpenId());
        query.setTemplateId(templateId);
        query.setTemplateType(templateType);
        query.setBusinessId(String.valueOf(activity.getActivityId()));
        query.setBusinessType(UserSubscribeConstant.BUSINESS_TYPE_ACTIVITY);
        query.setStatus(SubscribeStatus.NOT_NOTIFY);
        wxNotificationService.checkBusinessId(query);
        assertThat(wxNotificationService.subscribeNotification(query)).isTrue();
    }

    private List<JSONObject> messagesTo(FrontUser user) {
        // Keeps only the recorded messages addressed to this user's open id, since messages to
        // other users may be recorded as well.
        return STAND_IN.sentMessages().stream().filter(m -> user.getOpenId().equals(m.getString("touser"))).collect(Collectors.toList());
    }

    @Test
    void activityTaskSetsTheStatusByTimeAndKeepsTheCountersOfEndedActivities() {
        int store = newStore(false);
        // ended starts today and, moved back 10 days, ended three days ago. starting starts
        // tomorrow and, moved back 2 days, began yesterday with six days still to run.
        Activity ended = singleProduct(store, LocalDate.now());
        Activity starting = singleProduct(store, LocalDate.now().plusDays(1));
        int id = ended.getActivityId();
        // One detail view by a new user and one share without a user give the per_view, user_view
        // and share_num of 1 checked after the task.
        activityService.getActivityDetail(id, newUser().getUserId());
        activityService.activityShareRecord(id, null);
        // a coupon of the old help flow (saved without a sku), used at the store
        long helped = insert(jdbc, "insert into mbp_user_coupon (user_id, store_id, coupon_id, status, created_time)"
                + " select ?, ?, coupon_id, 0, now() from mbp_coupon where activity_id = ?", newUser().getUserId(), store, id);
        // Verifying this coupon makes it a sale: the 100.00 sku less the 10.00 single minus gives
        // the 90.00 sale_money the task writes.
        userCouponService.verificateCoupon(1, new UserCoupon().setUserCouponId((int) helped));
        moveBack(ended, 10);
        moveBack(starting, 2);

        // The task runs after both moves, so it judges status from the shifted windows.
        activityService.updateActivityTask();

        assertThat(jdbc.queryForObject("select status from mbp_activity where activity_id = ?", Integer.class, id))
                .isEqualTo(ActivityConstant.OVER_STATUS);
        assertThat(jdbc.queryForObject("select status from mbp_activity where activity_id = ?", Integer.class, starting.getActivityId()))
                .isEqualTo(ActivityConstant.GOING_STATUS);
        Map<String, Object> statistics = jdbc.queryForMap("select * from mbp_activity_statistics where activity_id = ?", id);
        assertThat(statistics).containsEntry("per_view", 1).containsEntry("user_view", 1).containsEntry("share_num", 1);
        assertThat((BigDecimal) statistics.get("sale_money")).isEqualByComparingTo("90.00");
        // Once the ended activity's figures are in mbp_activity_statistics, its page view counter
        // is no longer in Redis.
        assertThat(redis.hasKey(ActivityStatisticsCacheKey.getActivityPvKey(id))).isFalse();
    }

    @Test
    void depositNotificationGoesToSubscribersOfActivitiesInTheirRestPayWindow() {
        int store = newStore(true);
        Activity restPaying = deposit(store);
        // Moved back 4 days, restPaying's rest-pay window runs from yesterday to tomorrow, while
        // prepaying is still in its prepay window.
        moveBack(restPaying, 4);
        Activity prepaying = deposit(store);
        FrontUser payer = newUser();
        FrontUser early = newUser();
        // Both deposits are paid with the rest still unpaid, so only the window separates the two
        // users.
        paidDeposit(restPaying, payer, 0);
        paidDeposit(prepaying, early, 0);
        String template = WxSubscribeMessageTemplates.PAYMENT_NOTIFICATION_TEMPLATE.getTemplateId();
        subscribe(payer, restPaying, TemplateType.PAYMENT_NOTIFICATION, template);
        subscribe(early, prepaying, TemplateType.PAYMENT_NOTIFICATION, template);

        activityService.sendDepositExpansionActivityNotification();

        // The payer gets exactly one message, with the payment template and an amount2 value of
        // 90.00元, and the subscription row then moves to NOTIFICATION_SUCCESS.
        List<JSONObject> sent = messagesTo(payer);
        assertThat(sent).hasSize(1);
        assertThat(sent.get(0).getString("template_id")).isEqualTo(template);
        assertThat(sent.get(0).getJSONObject("data").getJSONObject("amount2").getString("value")).isEqualTo("90.00元");
        assertThat(jdbc.queryForObject("select status from mbp_user_subscribe where user_id = ?", Integer.class, payer.getUserId()))
                .isEqualTo(SubscribeStatus.NOTIFICATION_SUCCESS);
        // The subscriber whose activity is still in its prepay window gets nothing.
        assertThat(messagesTo(early)).isEmpty();
    }

    @Test
    void refundRequestAsksTheOrderServiceToReturnDepositsWhoseRestWasNotPaidInTime() {
        int store = newStore(true);
        Activity over = deposit(store);
        // Moved back 8 days, over's rest-pay window ended three days ago, while open's window has
        // not begun.
        moveBack(over, 8);
        Activity open = deposit(store);
        // Three deposits: one with the rest unpaid after its window, one with the rest paid, and
        // one with the rest unpaid in a window still ahead.
        long unpaid = paidDeposit(over, newUser(), 0);
        long paid = paidDeposit(over, newUser(), 1);
        long stillOpen = paidDeposit(open, newUser(), 0);

        activityService.sendDepositRefundRequest();

        // The unpaid deposit gets a refund row of type 1 and status 1 for the 10.00 deposit, and
        // its task records the same refund status and type.
        Map<String, Object> refund = jdbc.queryForMap("select * from stub_order_refund where order_attached_id = ?", unpaid);
        assertThat(refund).containsEntry("refund_type", 1).containsEntry("status", 1);
        assertThat((BigDecimal) refund.get("refund")).isEqualByComparingTo("10.00");
        assertThat(jdbc.queryForMap("select refund_status, refund_type from mbp_activity_deposit_task where prepay_order_id = ?", unpaid))
                .containsEntry("refund_status", 1).containsEntry("refund_type", 1);
        // Neither the paid rest nor the deposit whose window is still ahead is sent for refund.
        assertThat(jdbc.queryForObject("select count(*) from stub_order_refund where order_attached_id in (?, ?)", Integer.class, paid, stillOpen))
                .isZero();
    }
}
