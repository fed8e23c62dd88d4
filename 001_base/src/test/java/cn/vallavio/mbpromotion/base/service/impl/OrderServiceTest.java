/*
 * Integration tests of IOrderService over rows written by OrderRows. The stub_order tables hold
 * the orders as the order service sees them, mbp_order_attached holds this program's mirror row,
 * and deposit orders are tied to an activity through a deposit task. The tests check the
 * customer-side and store-side detail views and their ownership checks. They also cover the paged
 * lists with their sort order, and the job that refunds common orders left unverified past 90
 * days.
 */
package cn.vallavio.mbpromotion.base.service.impl;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import cn.vallavio.mbpromotion.IntegrationTest;
import cn.vallavio.mbpromotion.base.domain.order.vo.StoreOrderVo;
import cn.vallavio.mbpromotion.base.domain.order.vo.UserOrderVo;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.FrontUser;
import cn.vallavio.mbpromotion.base.service.IOrderService;
import cn.vallavio.nbbaby.common.exception.ObjectNotFoundException;
import cn.vallavio.nbbaby.common.rest.PagerResult;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class OrderServiceTest extends IntegrationTest {

    @Autowired
    private IOrderService orderService;

    @Test
    void orderDetailsAddUpItemsAndTakeDepositFiguresFromTheTask() throws Exception {
        OrderRows rows = new OrderRows(jdbc);
        int storeId = newStore(false);
        FrontUser user = newUser();
        long common = rows.order(user.getUserId(), storeId, 1, 4, "70.00");
        rows.item(common, newId(), "30.00", "30.00", 2, 0);
        rows.item(common, newId(), "20.00", "10.00", 1, 0);

        UserOrderVo mine = orderService.getOrderInfoInC(common, user.getUserId());
        // Total price is price times units summed, 30.00 × 2 + 20.00 × 1 = 80.00, and the 10.00
        // discount matches 80.00 less the 70.00 payment.
        assertThat(mine.getTotalPrice()).isEqualByComparingTo("80.00");
        assertThat(mine.getDiscountAmount()).isEqualByComparingTo("10.00");
        assertThat(mine.getStoreName()).isEqualTo("store" + storeId);
        assertThat(mine.getOrderItems()).hasSize(2);
        // A user other than the owner gets ObjectNotFoundException, as does another store on the
        // store-side view below.
        assertThatThrownBy(() -> orderService.getOrderInfoInC(common, newId())).isInstanceOf(ObjectNotFoundException.class);

        StoreOrderVo ours = orderService.getOrderInfoInB(common, storeId);
        assertThat(ours.getNickName()).isEqualTo(user.getNickName());
        assertThat(ours.getTotalAmount()).isEqualByComparingTo("70.00");
        assertThatThrownBy(() -> orderService.getOrderInfoInB(common, newStore(false))).isInstanceOf(ObjectNotFoundException.class);
        // The verification code URL is the qr_code_url that OrderRows stored on the stub_order
        // row.
        assertThat(orderService.getVerificationCode(common).getQrCodeUrl()).isEqualTo("http://127.0.0.1/qr/" + common);

        // The activity has a 100.00 sku, at most 40.00 off and 3 helps needed; the task below has
        // all 3 helps and a 10.00 deposit.
        int activityId = rows.depositActivity(storeId, "100.00", "40.00", 3, LocalDateTime.now().plusDays(10));
        long deposit = rows.order(user.getUserId(), storeId, 2, 1, "10.00");
        rows.item(deposit, newId(), "100.00", "10.00", 1, 0);
        rows.task(activityId, user.getUserId(), storeId, deposit, "10.00", 3);
        UserOrderVo depositVo = orderService.getOrderInfoInC(deposit, user.getUserId());
        assertThat(depositVo.getActivityId()).isEqualTo(activityId);
        assertThat(depositVo.getDeposit()).isEqualByComparingTo("10.00");
        // With 3 helps the current discount is 30.00, so the expected final payment is 100.00 −
        // 10.00 deposit − 30.00 discount = 60.00.
        assertThat(depositVo.getCurrentDiscount()).isEqualByComparingTo("30.00");
        assertThat(depositVo.getExpectFinalAmount()).isEqualByComparingTo("60.00");
        // OrderRows sets both the task's prepay_time and the order's payment_time to now(), so a
        // pay time exists either way.
        assertThat(orderService.getOrderDetailBottom(deposit).getDepositPayTime()).isNotNull();
    }

    @Test
    void orderPagesFilterTheMirroredOrdersNewestFirst() {
        OrderRows rows = new OrderRows(jdbc);
        int storeId = newStore(false);
        int userId = newUser().getUserId();
        long older = rows.order(userId, storeId, 1, 4, "30.00");
        long newer = rows.order(userId, storeId, 1, 5, "30.00");
        long otherUser = rows.order(newUser().getUserId(), storeId, 1, 4, "30.00");
        int activityId = rows.depositActivity(storeId, "100.00", "40.00", 3, LocalDateTime.now().plusDays(10));
        long deposit = rows.order(userId, storeId, 2, 1, "10.00");
        rows.task(activityId, userId, storeId, deposit, "10.00", 0);
        // Both orders were created at now(), and moving older back a day makes the newest-first
        // order fixed.
        jdbc.update("update mbp_order_attached set created_time = ? where order_attached_id = ?", LocalDateTime.now().minusDays(1), older);

        // With no status filter, the expected list holds this user's two common orders, newer
        // first, and not the deposit order made above.
        PagerResult byUser = orderService.pageUserOrderByStatus(storeId, null, userId, 1);
        assertThat(byUser.getRsList()).extracting("orderAttachedId").containsExactly(newer, older);
        assertThat(orderService.pageUserOrderByStatus(storeId, 4, userId, null).getRsList())
                .extracting("orderAttachedId").containsExactly(older);

        // This asks for status 4, page 1, size 1. The store has two status-4 orders, older and
        // otherUser, giving 2 records on 2 pages, and the first page holds otherUser because older
        // was backdated.
        PagerResult byStore = orderService.pageStoreOrderByStatus(storeId, 4, 1, 1);
        assertThat(byStore.getTotalRecord()).isEqualTo(2);
        assertThat(byStore.getTotalPage()).isEqualTo(2);
        assertThat(byStore.getRsList()).extracting("orderAttachedId").containsExactly(otherUser);

        // With no status and the activity id given, only the order linked to the activity through
        // its task's prepay_order_id is listed.
        assertThat(orderService.pageStoreOrderByStatusAndActivityId(null, null, storeId, activityId).getRsList())
                .extracting("orderAttachedId").containsExactly(deposit);
    }

    @Test
    void commonOrdersLeftUnverifiedFor90DaysAreRefunded() {
        OrderRows rows = new OrderRows(jdbc);
        int storeId = newStore(false);
        int userId = newUser().getUserId();
        long old = rows.order(userId, storeId, 1, 4, "30.00");
        rows.item(old, newId(), "30.00", "30.00", 1, 0);
        long recent = rows.order(userId, storeId, 1, 4, "30.00");
        // Backdating the mirror row by 91 days puts old past the 90-day limit while recent stays
        // inside it.
        jdbc.update("update mbp_order_attached set created_time = ? where order_attached_id = ?", LocalDateTime.now().minusDays(91), old);

        orderService.sendCommonOrderRefundRequest();

        // Afterwards old's mirror row has refund_status 1, and a refund of the full 30.00 payment
        // with refund_type 2 exists; recent keeps refund_status 0.
        assertThat(jdbc.queryForObject("select refund_status from mbp_order_attached where order_attached_id = ?", Integer.class, old))
                .isEqualTo(1);
        assertThat(jdbc.queryForMap("select refund, refund_type from stub_order_refund where order_attached_id = ?", old))
                .containsEntry("refund", new BigDecimal("30.00")).containsEntry("refund_type", 2);
        assertThat(jdbc.queryForObject("select refund_status from mbp_order_attached where order_attached_id = ?", Integer.class, recent))
                .isEqualTo(0);
    }
}
