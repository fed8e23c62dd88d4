/*
 * Exercises the deposit task lifecycle against the database. It covers creating a task from a
 * deposit order and moving it to a newer order, recording the final payment and the extra-coupon
 * popup, and paging a user's tasks by scene. It also covers verifying the deposit order and
 * refunding deposits whose final payment window has closed. Each test seeds its own store, user,
 * activity and orders with fresh ids through OrderRows, so tests can share the tables.
 */
package cn.vallavio.mbpromotion.base.service.impl;

import static org.assertj.core.api.Assertions.assertThat;

import cn.vallavio.mbpromotion.IntegrationTest;
import cn.vallavio.mbpromotion.base.domain.VerificationListVo;
import cn.vallavio.mbpromotion.base.domain.frontuser.TaskInfoDTO;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityDepositTask;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.FrontUser;
import cn.vallavio.mbpromotion.base.mybatisplus.service.impl.ActivityDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.impl.ActivityRuleDAO;
import cn.vallavio.mbpromotion.base.service.ActivityOrderService;
import cn.vallavio.mbpromotion.base.service.IActivityDepositTaskService;
import cn.vallavio.nbbaby.common.rest.PagerResult;
import cn.vallavio.nbbaby.common.rest.RespCode;
import cn.vallavio.nbbaby.common.rest.RespResult;
import cn.vallavio.order.common.vo.CreateOrderResponseVo;
import cn.vallavio.order.common.vo.OrderItemVo;
import cn.vallavio.order.common.vo.VerificateOrderVo;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class ActivityDepositTaskServiceTest extends IntegrationTest {

    @Autowired
    private IActivityDepositTaskService taskService;
    @Autowired
    private ActivityOrderService activityOrderService;
    @Autowired
    private ActivityRuleDAO activityRuleDAO;
    @Autowired
    private ActivityDAO activityDAO;

    /**
     * Truncated to whole seconds so that a time built from it still compares equal after a round
     * trip through the database.
     */
    private final LocalDateTime now = LocalDateTime.now().withNano(0);

    /**
     * Reads the task as a raw column map, so values are checked as the driver returns them, such
     * as BigDecimal with its scale.
     */
    private Map<String, Object> task(int taskId) {
        return jdbc.queryForMap("select * from mbp_activity_deposit_task where activity_deposit_task_id = ?", taskId);
    }

    /** Sku 100.00, at most 40.00 off after 3 helps: a 10.00 deposit worth 10.00 + 10.00 a help. */
    @Test
    void aDepositOrderOpensTheTaskWhichTheFinalPaymentAndThePopupAreRecordedOn() {
        OrderRows rows = new OrderRows(jdbc);
        int storeId = newStore(false);
        int userId = newUser().getUserId();
        int activityId = rows.depositActivity(storeId, "100.00", "40.00", 3, now.plusDays(10));
        long closed = rows.order(userId, storeId, 2, 6, "10.00");
        // With no existing task (null), the first order creates one holding the deposit and the
        // given amount for zero helps.
        assertThat(taskService.createNewTask(null, userId, activityId, null, null, null, activityRuleDAO.getById(activityId), closed)).isTrue();
        ActivityDepositTask task = taskService.getByPrePayOrderId(closed);
        assertThat(task.getStoreId()).isEqualTo(storeId);
        assertThat(task.getPrepayStatus()).isZero();
        assertThat(task.getPrepayPayment()).isEqualByComparingTo("10.00");
        assertThat(task.getGivenAmount()).isEqualByComparingTo("10.00");

        // The user orders the deposit again: the same task takes the new order.
        long orderId = rows.order(userId, storeId, 2, 1, "10.00");
        // Two helps before the new order make the recomputed given_amount 10.00 + 2 × 10.00 =
        // 30.00.
        jdbc.update("update mbp_activity_deposit_task set help_count = 2 where activity_deposit_task_id = ?", task.getActivityDepositTaskId());
        ActivityDepositTask again = taskService.getByUserIdAndActivityId(userId, activityId);
        assertThat(taskService.createNewTask(again, userId, activityId, null, null, null, activityRuleDAO.getById(activityId), orderId)).isTrue();
        // The task is moved, not copied: the old order id no longer finds any task.
        assertThat(taskService.getByPrePayOrderId(closed)).isNull();
        assertThat(task(task.getActivityDepositTaskId())).containsEntry("prepay_order_id", orderId)
                .containsEntry("given_amount", new BigDecimal("30.00"));
        // Only tasks with prepay_status 1 count as prepaid, so the user appears only after the
        // update below.
        assertThat(taskService.getHasPrePayUserIdsByActivityId(activityId)).isEmpty();

        jdbc.update("update mbp_activity_deposit_task set prepay_status = 1 where activity_deposit_task_id = ?", task.getActivityDepositTaskId());
        assertThat(taskService.getHasPrePayUserIdsByActivityId(activityId)).containsExactly(userId);
        long third = rows.order(userId, storeId, 2, 0, "10.00");
        // Once the deposit is paid, a further order is refused and gets no task.
        assertThat(taskService.createNewTask(taskService.getByUserIdAndActivityId(userId, activityId), userId, activityId, null, null, null,
                activityRuleDAO.getById(activityId), third)).isFalse();
        assertThat(taskService.getByPrePayOrderId(third)).isNull();

        RespResult<CreateOrderResponseVo> ordered = RespResult.success(new CreateOrderResponseVo());
        // The first two calls show the guards: a user who does not own the task, then a failed
        // order response, each leave rest_payment empty. Only the owner with a successful response
        // records the amount and the order id.
        taskService.afterFinalPayment(newId(), orderId, new BigDecimal("70.00"), ordered);
        taskService.afterFinalPayment(userId, orderId, new BigDecimal("70.00"), RespResult.error(RespCode.ERROR, "no stock"));
        assertThat(task(task.getActivityDepositTaskId()).get("rest_payment")).isNull();
        taskService.afterFinalPayment(userId, orderId, new BigDecimal("70.00"), ordered);
        assertThat(task(task.getActivityDepositTaskId())).containsEntry("rest_payment", new BigDecimal("70.00"))
                .containsEntry("rest_pay_order_id", orderId);

        taskService.updateExtCouponShowed(task.getActivityDepositTaskId());
        assertThat(taskService.getById(task.getActivityDepositTaskId()).getExtCouponShowed()).isTrue();
    }

    @Test
    void tasksArePagedByPaymentAndVerificationScene() {
        OrderRows rows = new OrderRows(jdbc);
        int storeId = newStore(false);
        int userId = newUser().getUserId();
        int activityId = rows.depositActivity(storeId, "100.00", "40.00", 3, now.plusDays(10));
        // Three tasks of one user: one with only a deposit, one also final-paid, and one
        // final-paid and verified.
        int deposit = rows.task(activityId, userId, storeId, null, "10.00", 0);
        int paid = rows.task(activityId, userId, storeId, null, "10.00", 0);
        int verified = rows.task(activityId, userId, storeId, null, "10.00", 0);
        jdbc.update("update mbp_activity_deposit_task set rest_pay_status = 1 where activity_deposit_task_id in (?, ?)", paid, verified);
        jdbc.update("update mbp_activity_deposit_task set order_verified = 1 where activity_deposit_task_id = ?", verified);

        // Scene 1 lists all three in id order, and page 2 of size 2 holds only the third. Scene 2
        // keeps the final-paid tasks, scene 3 only the verified one, and scene 4 matches none.
        assertThat(taskService.pageOrderIdsByStatus(new Page<>(1, 10), 1, userId))
                .extracting(ActivityDepositTask::getActivityDepositTaskId).containsExactly(deposit, paid, verified);
        assertThat(taskService.pageOrderIdsByStatus(new Page<>(2, 2), 1, userId))
                .extracting(ActivityDepositTask::getActivityDepositTaskId).containsExactly(verified);
        assertThat(taskService.pageOrderIdsByStatus(new Page<>(1, 10), 2, userId))
                .extracting(ActivityDepositTask::getActivityDepositTaskId).containsExactly(paid, verified);
        assertThat(taskService.pageOrderIdsByStatus(new Page<>(1, 10), 3, userId))
                .extracting(ActivityDepositTask::getActivityDepositTaskId).containsExactly(verified);
        assertThat(taskService.pageOrderIdsByStatus(new Page<>(1, 10), 4, userId)).isEmpty();
    }

    @Test
    void verifyingTheDepositOrderMarksTheTaskAndListsTheUserAsVerified() {
        OrderRows rows = new OrderRows(jdbc);
        int storeId = newStore(false);
        FrontUser user = newUser();
        int activityId = rows.depositActivity(storeId, "100.00", "40.00", 3, now.plusDays(10));
        long orderId = rows.order(user.getUserId(), storeId, 2, 4, "80.00");
        int skuId = newId();
        rows.item(orderId, skuId, "100.00", "80.00", 1, 0);
        int taskId = rows.task(activityId, user.getUserId(), storeId, orderId, "10.00", 1);
        jdbc.update("update mbp_activity_deposit_task set rest_pay_status = 1 where activity_deposit_task_id = ?", taskId);

        // With one help, the helps add 10.00 of a possible 3 × 10.00 = 30.00, and the expected
        // final amount is 100.00 − (10.00 deposit + 10.00 help) = 80.00.
        TaskInfoDTO info = activityOrderService.getDepositTaskInfoByOrderId(orderId);
        assertThat(info.getActivityId()).isEqualTo(activityId);
        assertThat(info.getHelpTimes()).isEqualTo(1);
        assertThat(info.getPrepayPayment()).isEqualByComparingTo("10.00");
        assertThat(info.getCurrentDiscount()).isEqualByComparingTo("10.00");
        assertThat(info.getMaxDiscount()).isEqualByComparingTo("30.00");
        assertThat(info.getExpectFinalAmount()).isEqualByComparingTo("80.00");
        assertThat(info.getFinalPayEndTime()).isEqualTo(now.plusDays(10));
        // An order id with no task gives null.
        assertThat(activityOrderService.getDepositTaskInfoByOrderId(-1L)).isNull();

        VerificateOrderVo request = new VerificateOrderVo();
        request.setOrderAttachedId(orderId);
        request.setUserId(newId());
        request.setVerificationById(newId());
        OrderItemVo unit = new OrderItemVo();
        unit.setSkuId(skuId);
        unit.setNum(1);
        request.setOrderItems(List.of(unit));
        // Verification requested for a user who does not own the task is refused and leaves
        // order_verified at 0.
        assertThat(RespResult.notOk(activityOrderService.verificateOrder(request))).isTrue();
        assertThat(task(taskId).get("order_verified")).isEqualTo(0);

        request.setUserId(user.getUserId());
        assertThat(RespResult.notOk(activityOrderService.verificateOrder(request))).isFalse();
        assertThat(task(taskId).get("order_verified")).isEqualTo(1);
        assertThat(task(taskId).get("order_verified_time")).isNotNull();

        // The verification list shows the order id as the verification code, and another store
        // sees none of this activity's rows.
        PagerResult<VerificationListVo> verifications = activityOrderService.verifications(storeId, activityId, 1, 10);
        assertThat(verifications.getTotalRecord()).isEqualTo(1);
        VerificationListVo row = verifications.getRsList().get(0);
        assertThat(row.getNickName()).isEqualTo(user.getNickName());
        assertThat(row.getVerificationCode()).isEqualTo(String.valueOf(orderId));
        assertThat(row.getVerificationStatus()).isEqualTo(1);
        assertThat(activityOrderService.verifications(newStore(false), activityId, 1, 10).getRsList()).isEmpty();
    }

    @Test
    void depositsLeftWithoutFinalPaymentAreRefundedOnceTheFinalPaymentHasEnded() {
        OrderRows rows = new OrderRows(jdbc);
        int storeId = newStore(false);
        int userId = newUser().getUserId();
        // This activity's final payment window ended yesterday, so its deposit without a final
        // payment should be refunded.
        int ended = rows.depositActivity(storeId, "100.00", "40.00", 3, now.minusDays(1));
        long unpaidOrder = rows.order(userId, storeId, 2, 1, "10.00");
        rows.item(unpaidOrder, newId(), "100.00", "10.00", 1, 0);
        int unpaid = rows.task(ended, userId, storeId, unpaidOrder, "10.00", 0);
        // A task whose final payment is already made, which must not be refunded.
        int paid = rows.task(ended, newUser().getUserId(), storeId, rows.order(userId, storeId, 2, 4, "90.00"), "10.00", 0);
        jdbc.update("update mbp_activity_deposit_task set rest_pay_status = 1 where activity_deposit_task_id = ?", paid);
        // An activity still open until tomorrow, whose waiting deposit must be kept.
        int running = rows.depositActivity(storeId, "100.00", "40.00", 3, now.plusDays(1));
        int waiting = rows.task(running, userId, storeId, rows.order(userId, storeId, 2, 1, "10.00"), "10.00", 0);

        taskService.refundByActivityId(activityDAO.getById(ended), 90);
        taskService.refundByActivityId(activityDAO.getById(running), 90);

        // The refund is recorded in two places: on the task (status 1, type 1) and as a refund of
        // the full 10.00 deposit in stub_order_refund.
        assertThat(task(unpaid)).containsEntry("refund_status", 1).containsEntry("refund_type", 1);
        assertThat(jdbc.queryForMap("select refund_type, refund, status from stub_order_refund where order_attached_id = ?", unpaidOrder))
                .containsEntry("refund_type", 1).containsEntry("refund", new BigDecimal("10.00")).containsEntry("status", 1);
        assertThat(task(paid).get("refund_status")).isEqualTo(0);
        assertThat(task(waiting).get("refund_status")).isEqualTo(0);
    }
}
