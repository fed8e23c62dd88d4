/*
 * Drives the pay and refund notice consumers end to end. Each test inserts a deposit task keyed by
 * a unique prepay order id, publishes a JSON notice straight to a queue, and polls the task row
 * until the expected column changes or ten seconds pass. It then checks that the queue is empty.
 * The queue is counted with the listeners stopped, so a delivery the handler left unacknowledged
 * would be counted as waiting.
 */
package cn.vallavio.mbpromotion.base.mq.consumer;

import static org.assertj.core.api.Assertions.assertThat;

import cn.vallavio.mbpromotion.IntegrationTest;

import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.amqp.core.MessageBuilder;
import org.springframework.amqp.core.MessageProperties;
import org.springframework.amqp.rabbit.core.RabbitAdmin;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.amqp.rabbit.listener.RabbitListenerEndpointRegistry;
import org.springframework.beans.factory.annotation.Autowired;

class OrderConsumersTest extends IntegrationTest {

    @Autowired
    private RabbitTemplate rabbitTemplate;

    @Autowired
    private RabbitAdmin rabbitAdmin;

    @Autowired
    private RabbitListenerEndpointRegistry listeners;

    /**
     * Inserts a task with every status at zero and returns its prepay order id. System.nanoTime
     * keeps order ids distinct across tests that share the table, and the other ids come from
     * newId.
     */
    private long newTask() {
        long orderId = System.nanoTime();
        jdbc.update("insert into mbp_activity_deposit_task (activity_id, user_id, store_id, prepay_status, prepay_order_id,"
                + " rest_pay_status, refund_status, help_count) values (?, ?, ?, 0, ?, 0, 0, 0)", newId(), newId(), newId(), orderId);
        return orderId;
    }

    /**
     * Sends through the default exchange with the queue name as routing key, and marks the body
     * with the JSON content type.
     */
    private void publish(String queue, String json) {
        rabbitTemplate.send(queue, MessageBuilder.withBody(json.getBytes(StandardCharsets.UTF_8))
                .setContentType(MessageProperties.CONTENT_TYPE_JSON).build());
    }

    private Map<String, Object> waitForTask(long orderId, String column, Object value) throws InterruptedException {
        long deadline = System.currentTimeMillis() + Duration.ofSeconds(10).toMillis();
        Map<String, Object> row;
        // Polls every 100 ms and returns the last row read even after the deadline, so the
        // caller's assertion shows the actual value instead of a timeout. Values are compared as
        // strings, so an Integer 1 here matches whatever numeric type the driver returns.
        do {
            Thread.sleep(100);
            row = jdbc.queryForMap("select * from mbp_activity_deposit_task where prepay_order_id = ?", orderId);
        } while (!String.valueOf(value).equals(String.valueOf(row.get(column))) && System.currentTimeMillis() < deadline);
        return row;
    }

    /** Stops the consumers (unacknowledged deliveries return to their queue), counts, restarts. */
    private int waitingMessages(String queue) {
        // Stopping first matters: while consumers run, an unacked message is in flight rather than
        // ready, so it would not be counted. Start sits in finally so later tests keep their
        // consumers even if the count throws.
        listeners.stop();
        try {
            return rabbitAdmin.getQueueInfo(queue).getMessageCount();
        } finally {
            listeners.start();
        }
    }

    @Test
    void depositAndBalancePaymentNoticesMarkTheTaskPaidAndAreAcknowledged() throws Exception {
        long orderId = newTask();
        publish("MB_PAY_NOTICE_QUEUE", "{\"orderAttachedId\":" + orderId
                + ",\"orderType\":2,\"isDeposit\":1,\"successTime\":\"2026-12-01T10:00:00\"}");
        // The deposit notice (isDeposit 1) should set prepay_status and copy successTime into
        // updated_time.
        Map<String, Object> row = waitForTask(orderId, "prepay_status", 1);
        assertThat(row.get("prepay_status")).isEqualTo(1);
        assertThat(row.get("updated_time")).isEqualTo(Timestamp.valueOf(LocalDateTime.of(2026, 12, 1, 10, 0)));

        // A balance notice for the same order id (isDeposit 0) should set rest_pay_status instead.
        publish("MB_PAY_NOTICE_QUEUE", "{\"orderAttachedId\":" + orderId
                + ",\"orderType\":2,\"isDeposit\":0,\"successTime\":\"2026-12-05T10:00:00\"}");
        assertThat(waitForTask(orderId, "rest_pay_status", 1).get("rest_pay_status")).isEqualTo(1);
        assertThat(waitingMessages("MB_PAY_NOTICE_QUEUE")).isZero();
    }

    @Test
    void refundNoticeRecordsStatusTypeAndTimeAndIsAcknowledged() throws Exception {
        long orderId = newTask();
        publish("MB_REFUND_NOTICE_QUEUE", "{\"orderAttachedId\":" + orderId
                + ",\"orderType\":2,\"refundStatus\":4,\"refundType\":1,\"successTime\":\"2026-12-02T09:30:00\"}");
        Map<String, Object> row = waitForTask(orderId, "refund_status", 4);
        assertThat(row.get("refund_status")).isEqualTo(4);
        assertThat(row.get("refund_type")).isEqualTo(1);
        assertThat(row.get("refund_operate_time")).isEqualTo(Timestamp.valueOf(LocalDateTime.of(2026, 12, 2, 9, 30)));
        assertThat(waitingMessages("MB_REFUND_NOTICE_QUEUE")).isZero();
    }

    @Test
    void noticeOfAnotherOrderTypeIsAcknowledgedWithoutTouchingTasks() throws Exception {
        long orderId = newTask();
        publish("MB_PAY_NOTICE_QUEUE", "{\"orderAttachedId\":" + orderId
                + ",\"orderType\":1,\"isDeposit\":1,\"successTime\":\"2026-12-01T10:00:00\"}");
        // No column change is expected here, so a fixed pause gives the consumer time to take the
        // message before the queue is counted.
        Thread.sleep(1000);
        assertThat(waitingMessages("MB_PAY_NOTICE_QUEUE")).isZero();
        // prepay_status still at zero shows that an orderType 1 notice leaves the deposit task
        // alone.
        assertThat(jdbc.queryForObject("select prepay_status from mbp_activity_deposit_task where prepay_order_id = ?",
                Integer.class, orderId)).isZero();
    }
}
