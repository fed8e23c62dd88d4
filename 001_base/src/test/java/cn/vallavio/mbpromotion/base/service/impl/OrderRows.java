package cn.vallavio.mbpromotion.base.service.impl;

import cn.vallavio.mbpromotion.IntegrationTest;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.concurrent.atomic.AtomicLong;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Setup rows of the order tests: orders, items and refunds as the order service holds them
 * (stub_order*), with the program's mirror row of each order, and deposit activities with their rule
 * and deposit tasks.
 */
final class OrderRows {

    private static final AtomicLong ORDER_IDS = new AtomicLong(System.currentTimeMillis() * 1000);

    private final JdbcTemplate jdbc;

    OrderRows(JdbcTemplate jdbc) {
        this.jdbc = jdbc;
    }

    /** An order (orderType 1 common, 2 deposit) created now, with its mirror row in mbp_order_attached. */
    long order(int userId, int storeId, int orderType, int status, String payment) {
        long orderId = ORDER_IDS.incrementAndGet();
        jdbc.update("insert into stub_order (order_attached_id, user_id, store_id, order_type, status, delivery_mode, payment,"
                + " qr_code_url, payment_time) values (?, ?, ?, ?, ?, 1, ?, ?, now())",
                orderId, userId, storeId, orderType, status, new BigDecimal(payment), "http://127.0.0.1/qr/" + orderId);
        jdbc.update("insert into mbp_order_attached (order_attached_id, user_id, store_id, order_type, status, delivery_mode, payment,"
                + " refund_status, created_time) values (?, ?, ?, ?, ?, 1, ?, 0, now())",
                orderId, userId, storeId, orderType, status, new BigDecimal(payment));
        return orderId;
    }

    void item(long orderId, int skuId, String price, String amount, int num, int refundStatus) {
        jdbc.update("insert into stub_order_item (order_attached_id, sku_id, sku_name, image_url, price, amount, num, remain_num,"
                + " refund_status) values (?, ?, ?, 'http://127.0.0.1/sku.png', ?, ?, ?, ?, ?)",
                orderId, skuId, "sku" + skuId, new BigDecimal(price), new BigDecimal(amount), num, num, refundStatus);
    }

    /** A refund of every unit of the order, last changed at the given time. */
    long refund(long orderId, int refundType, int status, String refund, LocalDateTime updated) {
        long refundId = insert("insert into stub_order_refund (order_attached_id, refund_type, refund, refund_reason, status,"
                + " updated_time) values (?, ?, ?, 'changed mind', ?, ?)", orderId, refundType, new BigDecimal(refund), status,
                Timestamp.valueOf(updated));
        jdbc.update("insert into stub_order_refund_detail (refund_id, order_item_id, num) select ?, order_item_id, remain_num"
                + " from stub_order_item where order_attached_id = ?", refundId, orderId);
        return refundId;
    }

    /** An on-shelf deposit activity of the store with its rule; the final payment ends at restPayEnd. */
    int depositActivity(int storeId, String skuAmount, String maxCouponAmount, int needHelpNum, LocalDateTime restPayEnd) {
        int activityId = (int) insert("insert into mbp_activity (store_id, activity_name, activity_type, begin_time, end_time, on_shelve,"
                + " status, deleted) values (?, 'deposit', 2, ?, ?, 1, 2, 0)", storeId, Timestamp.valueOf(restPayEnd.minusDays(20)),
                Timestamp.valueOf(restPayEnd.minusDays(5)));
        jdbc.update("insert into mbp_activity_rule (activity_id, activity_type, prepay_end_time, rest_pay_start_time, rest_pay_end_time,"
                + " sku_amount, max_coupon_amount, need_help_num) values (?, 2, ?, ?, ?, ?, ?, ?)", activityId,
                Timestamp.valueOf(restPayEnd.minusDays(5)), Timestamp.valueOf(restPayEnd.minusDays(4)), Timestamp.valueOf(restPayEnd),
                new BigDecimal(skuAmount), new BigDecimal(maxCouponAmount), needHelpNum);
        return activityId;
    }

    /** A deposit task with the deposit paid (balance not paid, no refund, not verified) and the given helps. */
    int task(int activityId, int userId, int storeId, Long prepayOrderId, String prepayPayment, int helpCount) {
        return (int) insert("insert into mbp_activity_deposit_task (activity_id, user_id, store_id, prepay_status, prepay_order_id,"
                + " prepay_payment, help_count, rest_pay_status, order_verified, refund_status, prepay_time, ext_coupon_showed, deleted)"
                + " values (?, ?, ?, 1, ?, ?, ?, 0, 0, 0, now(), 0, 0)", activityId, userId, storeId, prepayOrderId,
                new BigDecimal(prepayPayment), helpCount);
    }

    private long insert(String sql, Object... args) {
        return IntegrationTest.insert(jdbc, sql, args);
    }
}
