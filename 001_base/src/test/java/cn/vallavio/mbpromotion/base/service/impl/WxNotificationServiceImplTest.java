/*
 * Integration tests for subscription messages. newActivity saves a deposit or single-product
 * activity for a new store through ActivityService, and newTask inserts a user's deposit task
 * directly by SQL. Subscriptions go through checkBusinessId and subscribeNotification, as a client
 * call would. Sending is triggered by noticedByActivityIds or sendNotificationByQuery. The tests
 * then check the outgoing messages recorded for the test's open ids, and the status, err_msg and
 * err_code that each mbp_user_subscribe row ends with. Open ids are "o" plus the user id, which
 * ties each message back to its user.
 */
package cn.vallavio.mbpromotion.base.service.impl;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import cn.vallavio.mbpromotion.IntegrationTest;
import cn.vallavio.mbpromotion.base.contants.SubscribeStatus;
import cn.vallavio.mbpromotion.base.contants.TemplateType;
import cn.vallavio.mbpromotion.base.contants.WxSubscribeMessageTemplates;
import cn.vallavio.mbpromotion.base.contants.activity.ActivityConstant;
import cn.vallavio.mbpromotion.base.contants.msg.UserSubscribeConstant;
import cn.vallavio.mbpromotion.base.domain.activity.query.ActivitySaveReq;
import cn.vallavio.mbpromotion.base.domain.notification.MessageTemplate;
import cn.vallavio.mbpromotion.base.domain.notification.NotificationQuery;
import cn.vallavio.mbpromotion.base.domain.notification.SubscribeQuery;
import cn.vallavio.mbpromotion.base.service.ActivityService;
import cn.vallavio.mbpromotion.base.service.WxNotificationService;
import cn.vallavio.nbbaby.common.exception.FieldValidateException;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class WxNotificationServiceImplTest extends IntegrationTest {

    /**
     * Matches the day part of the time fields in sent messages, for example time3.
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy年MM月dd日");

    @Autowired
    private WxNotificationService wxNotificationService;

    @Autowired
    private ActivityService activityService;

    /**
     * Captured once, so expected dates use the same day as the activity dates set from it.
     */
    private final LocalDate today = LocalDate.now();

    /** A deposit (type 2) or single-product (type 1) activity of a new store, saved as the business side does. */
    private int newActivity(int type) {
        int storeId = newStore(true);
        ActivitySaveReq req = new ActivitySaveReq().setActivityName("act" + newId()).setActivityType(type)
                .setSkuId(newSku(storeId, "199.00")).setActiveImages(List.of("http://127.0.0.1/a.png"))
                .setTagIds(new ArrayList<>()).setRestStock(100).setCurUser(account(storeId));
        // A deposit activity gets a 60.00 coupon cap, a prepay window of today and tomorrow, and a
        // rest-payment window from day 2 to day 5. A single-product activity takes 20.00 off over
        // days 0 to 5.
        if (type == ActivityConstant.TYPE_DEPOSIT) {
            req.setMaxCouponAmount(new BigDecimal("60.00")).setDeliveryTypeArr(List.of(1))
                    .setPrepayStartDate(today).setPrepayEndDate(today.plusDays(1))
                    .setRestPayStartDate(today.plusDays(2)).setRestPayEndDate(today.plusDays(5));
        } else {
            req.setSingleMinus(new BigDecimal("20.00")).setBeginTime(today).setEndTime(today.plusDays(5));
        }
        // check() returns null for a valid request; the assertion stops a bad request before it is
        // saved.
        assertThat(req.check()).isNull();
        return activityService.saveActivityForBusiness(req).getActivityId();
    }

    /** The user's deposit task of the activity (given amount 50.00); returns its prepay order id. */
    private long newTask(int activityId, int userId, int prepayStatus) {
        // The prepay order id also appears in the refund message's page link, so it is returned
        // for that check.
        long orderId = System.nanoTime();
        // Only prepay_status varies. The given amount of 50.00 matches the 149.00 in the messages,
        // which is the SKU price 199.00 less 50.00.
        jdbc.update("insert into mbp_activity_deposit_task (activity_id, user_id, store_id, prepay_status, prepay_order_id,"
                + " prepay_payment, given_amount, rest_pay_status, refund_status, help_count) values (?, ?, 0, ?, ?, 10.00, 50.00, 0, 0, 3)",
                activityId, userId, prepayStatus, orderId);
        return orderId;
    }

    private SubscribeQuery query(int userId, MessageTemplate template, Object businessId, int status) {
        SubscribeQuery q = new SubscribeQuery();
        q.setUserId(userId);
        q.setOpenId("o" + userId);
        q.setTemplateId(template.getTemplateId());
        q.setTemplateType(template.getTemplateType());
        // Business ids are stored as text, so activity, coupon and order ids all pass through
        // String.valueOf.
        q.setBusinessId(String.valueOf(businessId));
        q.setBusinessType(UserSubscribeConstant.BUSINESS_TYPE_ACTIVITY);
        q.setStatus(status);
        return q;
    }

    private Map<String, Object> row(int userId, MessageTemplate template) {
        // queryForMap requires exactly one row, so each call also asserts that the user has one
        // subscription per template.
        return jdbc.queryForMap("select * from mbp_user_subscribe where user_id = ? and template_id = ?", userId, template.getTemplateId());
    }

    private List<JSONObject> messagesTo(Set<String> openIds) {
        // Keeps only the recorded messages whose touser is one of the given open ids, so messages
        // for other tests' users are ignored.
        return STAND_IN.sentMessages().stream().filter(m -> openIds.contains(m.getString("touser"))).collect(Collectors.toList());
    }

    private static String value(JSONObject message, String key) {
        // Template fields sit under data.<key>.value in each message.
        return message.getJSONObject("data").getJSONObject(key).getString("value");
    }

    @Test
    void paymentNoticeReachesEverySubscriberOfTheActivityAcrossPages() {
        int activityId = newActivity(ActivityConstant.TYPE_DEPOSIT);
        MessageTemplate payment = WxSubscribeMessageTemplates.PAYMENT_NOTIFICATION_TEMPLATE;
        // 101 payers and one whose deposit was refunded: more rows than one page of 100
        List<Integer> users = IntStream.range(0, 102).mapToObj(i -> newId()).collect(Collectors.toList());
        for (int i = 0; i < users.size(); i++) {
            // User 50 gets prepay_status -1. That user receives no message, and their row fails
            // with an err_msg.
            newTask(activityId, users.get(i), i == 50 ? -1 : 1);
            SubscribeQuery q = query(users.get(i), payment, activityId, SubscribeStatus.NOT_NOTIFY);
            wxNotificationService.checkBusinessId(q);
            assertThat(wxNotificationService.subscribeNotification(q)).isTrue();
        }

        wxNotificationService.noticedByActivityIds(List.of(activityId), TemplateType.PAYMENT_NOTIFICATION);

        Set<String> openIds = users.stream().map(u -> "o" + u).collect(Collectors.toSet());
        List<JSONObject> sent = messagesTo(openIds);
        // 101 distinct recipients from 102 rows shows the paging reached every row exactly once.
        assertThat(sent).hasSize(101);
        assertThat(sent).extracting(m -> m.getString("touser")).doesNotHaveDuplicates().doesNotContain("o" + users.get(50));
        JSONObject message = sent.get(0);
        assertThat(message.getString("template_id")).isEqualTo(payment.getTemplateId());
        assertThat(message.getString("page")).isEqualTo("pages/activity/activity?activityId=" + activityId);
        assertThat(value(message, "amount2")).isEqualTo("149.00元");
        // time3 is the rest-payment start day at 00:00, and time8 is its last day at 23:59.
        assertThat(value(message, "time3")).isEqualTo(today.plusDays(2).format(DAY) + " 00:00");
        assertThat(value(message, "time8")).isEqualTo(today.plusDays(5).format(DAY) + " 23:59");

        // Every row is marked either success or failed, and 101 of them succeeded.
        assertThat(jdbc.queryForList("select status from mbp_user_subscribe where business_id = ? and template_id = ?",
                Integer.class, String.valueOf(activityId), payment.getTemplateId()))
                .hasSize(102).containsOnly(SubscribeStatus.NOTIFICATION_SUCCESS, SubscribeStatus.NOTIFICATION_FAILED)
                .filteredOn(SubscribeStatus.NOTIFICATION_SUCCESS::equals).hasSize(101);
        assertThat(row(users.get(50), payment).get("err_msg")).isEqualTo("订单任务不存在或已关闭");

        // a second run finds nobody left to notify
        wxNotificationService.noticedByActivityIds(List.of(activityId), TemplateType.PAYMENT_NOTIFICATION);
        // No row is left at NOT_NOTIFY, so the count is unchanged.
        assertThat(messagesTo(openIds)).hasSize(101);
    }

    @Test
    void subscribingAgainKeepsOneRowAndReopensOnlyARejection() {
        int activityId = newActivity(ActivityConstant.TYPE_DEPOSIT);
        int userId = newId();
        MessageTemplate advent = WxSubscribeMessageTemplates.ADVENT_NOTIFICATION_TEMPLATE;
        assertThat(wxNotificationService.subscribeNotification(query(userId, advent, activityId, SubscribeStatus.REJECT))).isTrue();
        assertThat(row(userId, advent).get("status")).isEqualTo(SubscribeStatus.REJECT);

        // A rejection can be reopened, and row() confirms the update happened in place rather than
        // as a second row.
        assertThat(wxNotificationService.subscribeNotification(query(userId, advent, activityId, SubscribeStatus.NOT_NOTIFY))).isTrue();
        assertThat(row(userId, advent).get("status")).isEqualTo(SubscribeStatus.NOT_NOTIFY);

        // once accepted, a later answer changes nothing
        assertThat(wxNotificationService.subscribeNotification(query(userId, advent, activityId, SubscribeStatus.REJECT))).isTrue();
        assertThat(row(userId, advent).get("status")).isEqualTo(SubscribeStatus.NOT_NOTIFY);

        MessageTemplate couponExpired = WxSubscribeMessageTemplates.COUPON_EXPIRED_NOTIFICATION_TEMPLATE;
        assertThat(wxNotificationService.hasSubscribedCouponExpiredNotification("o" + userId)).isFalse();
        // one subscription per coupon: a user may hold several
        wxNotificationService.subscribeNotification(query(userId, couponExpired, newId(), SubscribeStatus.NOT_NOTIFY));
        wxNotificationService.subscribeNotification(query(userId, couponExpired, newId(), SubscribeStatus.NOT_NOTIFY));
        assertThat(wxNotificationService.hasSubscribedCouponExpiredNotification("o" + userId)).isTrue();
        // The advent template is already subscribed for this activity, which leaves only the
        // payment template listed.
        assertThat(wxNotificationService.getUnsubscribedTemplateIdsAfterPayDeposit("o" + userId, activityId))
                .containsExactly(WxSubscribeMessageTemplates.PAYMENT_NOTIFICATION_TEMPLATE.getTemplateId());
    }

    @Test
    void businessIdMustBeADepositActivityAnOnSaleCouponOrADepositActivityTheUserPaidIn() {
        int depositId = newActivity(ActivityConstant.TYPE_DEPOSIT);
        int singleId = newActivity(ActivityConstant.TYPE_SINGLE_PRODUCT);
        int userId = newId();
        MessageTemplate advent = WxSubscribeMessageTemplates.ADVENT_NOTIFICATION_TEMPLATE;
        // The advent notice accepts a deposit activity and rejects a single-product one.
        wxNotificationService.checkBusinessId(query(userId, advent, depositId, 0));
        assertThatThrownBy(() -> wxNotificationService.checkBusinessId(query(userId, advent, singleId, 0)))
                .isInstanceOf(FieldValidateException.class);

        MessageTemplate couponExpired = WxSubscribeMessageTemplates.COUPON_EXPIRED_NOTIFICATION_TEMPLATE;
        // Saving a single-product activity creates a coupon row linked by activity_id, and that
        // coupon is a valid business id. An unknown id is rejected.
        Integer couponId = jdbc.queryForObject("select coupon_id from mbp_coupon where activity_id = ?", Integer.class, singleId);
        wxNotificationService.checkBusinessId(query(userId, couponExpired, couponId, 0));
        assertThatThrownBy(() -> wxNotificationService.checkBusinessId(query(userId, couponExpired, newId(), 0)))
                .isInstanceOf(FieldValidateException.class);

        MessageTemplate refund = WxSubscribeMessageTemplates.DEPOSIT_REFUND_NOTIFICATION_TEMPLATE;
        // The refund notice needs a paid task (prepay_status 1) of a deposit activity. An unpaid
        // task, a user with no task, and a single-product activity are each refused below.
        long orderId = newTask(depositId, userId, 1);
        int unpaid = newId();
        newTask(depositId, unpaid, 0);
        for (SubscribeQuery refused : List.of(query(unpaid, refund, depositId, 0), query(newId(), refund, depositId, 0),
                query(userId, refund, singleId, 0))) {
            assertThatThrownBy(() -> wxNotificationService.checkBusinessId(refused)).isInstanceOf(FieldValidateException.class);
        }
        // the refund notice is kept and sent under the activity's id
        SubscribeQuery paid = query(userId, refund, depositId, 0);
        wxNotificationService.checkBusinessId(paid);
        assertThat(wxNotificationService.subscribeNotification(paid)).isTrue();
        // Sending by activity id still links the refund message to the user's prepay order.
        wxNotificationService.noticedByActivityIds(List.of(depositId), TemplateType.DEPOSIT_REFUND_NOTIFICATION);
        assertThat(messagesTo(Set.of("o" + userId))).extracting(m -> m.getString("page"))
                .containsExactly("pages/orders/orders?orderAttachedId=" + orderId);
    }

    @Test
    void notificationByQuerySendsFilledTemplatesAndRecordsFailures() {
        int activityId = newActivity(ActivityConstant.TYPE_DEPOSIT);
        int userId = newId();
        long orderId = newTask(activityId, userId, 1);
        MessageTemplate advent = WxSubscribeMessageTemplates.ADVENT_NOTIFICATION_TEMPLATE;
        MessageTemplate refund = WxSubscribeMessageTemplates.DEPOSIT_REFUND_NOTIFICATION_TEMPLATE;
        MessageTemplate couponExpired = WxSubscribeMessageTemplates.COUPON_EXPIRED_NOTIFICATION_TEMPLATE;
        wxNotificationService.subscribeNotification(query(userId, advent, activityId, 0));
        wxNotificationService.subscribeNotification(query(userId, refund, activityId, 0));
        // Using the activity id as a coupon business id leads this send to fail, with err_msg
        // recorded as checked at the end.
        wxNotificationService.subscribeNotification(query(userId, couponExpired, activityId, 0));
        // a subscription without an open id: WeChat answers 47003
        int noOpenId = newId();
        newTask(activityId, noOpenId, 1);
        SubscribeQuery withoutOpenId = query(noOpenId, advent, activityId, 0);
        withoutOpenId.setOpenId("");
        wxNotificationService.subscribeNotification(withoutOpenId);

        NotificationQuery byUser = new NotificationQuery();
        byUser.setUserId(userId);
        // Querying by user sends every pending subscription of that user.
        wxNotificationService.sendNotificationByQuery(byUser);
        NotificationQuery byOther = new NotificationQuery();
        byOther.setUserId(noOpenId);
        wxNotificationService.sendNotificationByQuery(byOther);

        List<JSONObject> sent = messagesTo(Set.of("o" + userId));
        // Only advent and refund reach the user; the coupon-expired subscription fails instead.
        assertThat(sent).extracting(m -> m.getString("template_id")).containsExactlyInAnyOrder(advent.getTemplateId(), refund.getTemplateId());
        JSONObject adventMessage = sent.stream().filter(m -> m.getString("template_id").equals(advent.getTemplateId())).findFirst().get();
        assertThat(value(adventMessage, "amount2")).isEqualTo("149.00元");
        assertThat(value(adventMessage, "time8")).isEqualTo(today.plusDays(5).format(DAY) + " 23:59");
        // thing6 and thing11 end with the activity id appended to fixed text.
        assertThat(value(adventMessage, "thing6")).isEqualTo("尾款快结束啦！" + activityId);
        JSONObject refundMessage = sent.stream().filter(m -> m.getString("template_id").equals(refund.getTemplateId())).findFirst().get();
        assertThat(refundMessage.getString("page")).isEqualTo("pages/orders/orders?orderAttachedId=" + orderId);
        assertThat(value(refundMessage, "thing1")).isEqualTo("退款成功（店主已同意退款）");
        assertThat(value(refundMessage, "thing11")).isEqualTo("您的订金已退款，点击查看详情" + activityId);

        assertThat(row(userId, advent).get("status")).isEqualTo(SubscribeStatus.NOTIFICATION_SUCCESS);
        assertThat(row(userId, couponExpired)).containsEntry("status", SubscribeStatus.NOTIFICATION_FAILED).containsEntry("err_msg", "通知失败");
        // The empty open id still produces a send, and WeChat's error code is kept on the row.
        assertThat(row(noOpenId, advent)).containsEntry("status", SubscribeStatus.NOTIFICATION_FAILED).containsEntry("err_code", 47003);
    }
}
