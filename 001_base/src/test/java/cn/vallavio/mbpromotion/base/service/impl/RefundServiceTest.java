/*
 * Integration tests of IRefundService. Before each test a fresh store gets one refund of a common
 * order and, an hour later, one of a deposit order whose deposit task is marked as refunding. One
 * test reads the refunds through the store, user, detail and activity views and checks the derived
 * amounts. The other batch-refuses refunds and checks which ids succeed, what is written back and
 * how the status-filtered lists change.
 */
package cn.vallavio.mbpromotion.base.service.impl;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import cn.vallavio.mbpromotion.IntegrationTest;
import cn.vallavio.mbpromotion.base.domain.refund.vo.BOrderRefundVo;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.FrontUser;
import cn.vallavio.mbpromotion.base.service.IRefundService;
import cn.vallavio.nbbaby.common.exception.ObjectNotFoundException;
import cn.vallavio.nbbaby.common.rest.PagerResult;
import cn.vallavio.order.common.vo.BatchRefundResp;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import java.time.LocalDateTime;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class RefundServiceTest extends IntegrationTest {

    @Autowired
    private IRefundService refundService;

    /**
     * Set by refunds() before each test and read by both tests.
     */
    private int storeId;
    private FrontUser user;
    private int activityId;
    private long commonRefund;
    private long depositRefund;

    /**
     * A store with a refund of a common order (2 units at 30.00, 27.00 paid each) and, applied later,
     * a refund of a deposit order of its deposit activity (sku 100.00, at most 40.00 off after 3 helps,
     * so a 10.00 deposit; the task has 1 help).
     */
    @BeforeEach
    void refunds() {
        OrderRows rows = new OrderRows(jdbc);
        storeId = newStore(false);
        user = newUser();
        // Nanoseconds are dropped so the refund update times written are whole seconds.
        LocalDateTime now = LocalDateTime.now().withNano(0);
        long common = rows.order(user.getUserId(), storeId, 1, 4, "54.00");
        rows.item(common, newId(), "30.00", "27.00", 2, 0);
        // This refunds both units of the common order, 54.00 in total, last changed two hours ago.
        commonRefund = rows.refund(common, 2, 1, "54.00", now.minusHours(2));

        activityId = rows.depositActivity(storeId, "100.00", "40.00", 3, now.plusDays(10));
        long deposit = rows.order(user.getUserId(), storeId, 2, 1, "10.00");
        rows.item(deposit, newId(), "100.00", "10.00", 1, 0);
        int task = rows.task(activityId, user.getUserId(), storeId, deposit, "10.00", 1);
        // The task gets refund_status 1 and refund_type 2, the same status and type as the refund
        // row inserted next.
        jdbc.update("update mbp_activity_deposit_task set refund_status = 1, refund_type = 2, refund_operate_time = now()"
                + " where activity_deposit_task_id = ?", task);
        depositRefund = rows.refund(deposit, 2, 1, "10.00", now.minusHours(1));
    }

    @Test
    void listsAndDetailShowTheApplicantItemsAndAmountsOfCommonAndDepositOrders() throws Exception {
        // Status 1 on page 1 of size 10 returns both refunds. The deposit refund comes first,
        // which matches its later update time.
        PagerResult<BOrderRefundVo> byStore = refundService.getRefundListByStoreId(1, 10, storeId, 1);
        assertThat(byStore.getTotalRecord()).isEqualTo(2);
        assertThat(byStore.getRsList()).extracting(BOrderRefundVo::getRefundId).containsExactly(depositRefund, commonRefund);

        BOrderRefundVo deposit = byStore.getRsList().get(0);
        assertThat(deposit.getDeposit()).isEqualByComparingTo("10.00");
        // With 1 help the discount is 10.00, so the expected final payment is 100.00 − 10.00
        // deposit − 10.00 = 80.00. The total amount is the 10.00 the deposit order paid.
        assertThat(deposit.getDiscount()).isEqualByComparingTo("10.00");
        assertThat(deposit.getExpectFinalPayAmount()).isEqualByComparingTo("80.00");
        assertThat(deposit.getHelpTimes()).isEqualTo(1);
        assertThat(deposit.getTotalAmount()).isEqualByComparingTo("10.00");

        BOrderRefundVo common = byStore.getRsList().get(1);
        // The 6.00 discount is 2 × 30.00 list price less the 54.00 paid, the same as 2 × (30.00 −
        // 27.00).
        assertThat(common.getDiscount()).isEqualByComparingTo("6.00");
        assertThat(common.getRefundAmount()).isEqualByComparingTo("54.00");
        // The unit count of 2 comes from the refund detail, which OrderRows fills with each item's
        // remain_num.
        assertThat(common.getOrderItemDetail().getNum()).isEqualTo(2);
        assertThat(common.getNickName()).isEqualTo(user.getNickName());
        assertThat(common.getStoreInfo().getStoreName()).isEqualTo("store" + storeId);

        assertThat(refundService.getRefundListByUserId(1, 10, user.getUserId(), 1).getRsList())
                .extracting(BOrderRefundVo::getRefundId).containsExactlyInAnyOrder(depositRefund, commonRefund);

        BOrderRefundVo detail = refundService.refundDetail(commonRefund);
        assertThat(detail.getStatus()).isEqualTo(1);
        assertThat(detail.getOrderItemDetails()).hasSize(1);
        // An id with no refund row gives ObjectNotFoundException rather than null.
        assertThatThrownBy(() -> refundService.refundDetail(-1L)).isInstanceOf(ObjectNotFoundException.class);

        // The deposit activity's own list reads the refund states recorded on its deposit tasks.
        PagerResult byActivity = refundService.getRefundListByActivity(new Page<>(1, 10), activityId, 1);
        // The activity's list holds only the deposit refund, not the common order's refund in the
        // same store, and that refund counts as one unread apply.
        assertThat(byActivity.getTotalRecord()).isEqualTo(1);
        assertThat(((BOrderRefundVo) byActivity.getRsList().get(0)).getRefundId()).isEqualTo(depositRefund);
        assertThat(refundService.getNoReadRefundApplyNum(activityId)).isEqualTo(1);
    }

    @Test
    void batchHandleRefusesTheWaitingRefundsAndReportsTheOthers() {
        OrderRows rows = new OrderRows(jdbc);
        long order = rows.order(user.getUserId(), storeId, 1, 4, "30.00");
        rows.item(order, newId(), "30.00", "30.00", 1, 0);
        // This refund has status 2, and batchHandle must report it as failed.
        long approved = rows.refund(order, 2, 2, "30.00", LocalDateTime.now());
        int employeeId = newId();

        // Only the status-1 refund is refused. Its id appears in successIds, and its row gets
        // status 3 with handled_by set to the given employee id.
        BatchRefundResp resp = refundService.batchHandle(List.of(commonRefund, approved), employeeId);
        assertThat(resp.getSuccessIds()).containsExactly(commonRefund);
        assertThat(resp.getFailIds()).containsExactly(approved);
        assertThat(jdbc.queryForMap("select status, handled_by from stub_order_refund where refund_id = ?", commonRefund))
                .containsEntry("status", 3).containsEntry("handled_by", employeeId);

        assertThat(refundService.getRefundListByStoreId(1, 10, storeId, 3).getRsList())
                .extracting(BOrderRefundVo::getRefundId).containsExactly(commonRefund);
        // The status-1 list now expects the deposit refund and the status-2 refund, while the
        // refused refund has moved to the status-3 list.
        assertThat(refundService.getRefundListByStoreId(1, 10, storeId, 1).getRsList())
                .extracting(BOrderRefundVo::getRefundId).containsExactlyInAnyOrder(depositRefund, approved);
        // A status of 7 matches nothing, giving an empty page with a total of 0.
        PagerResult<BOrderRefundVo> unknown = refundService.getRefundListByStoreId(1, 10, storeId, 7);
        assertThat(unknown.getTotalRecord()).isZero();
        assertThat(unknown.getRsList()).isEmpty();
    }
}
