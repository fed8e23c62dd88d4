/*
 * Checks that the booted service reached its three backing systems. The database holds the
 * activity table in the current schema, Redis round-trips a string, and both order notice queues
 * exist with at least one consumer attached. The application context and the jdbc template come
 * from IntegrationTest.
 */
package cn.vallavio.mbpromotion;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.springframework.amqp.core.QueueInformation;
import org.springframework.amqp.rabbit.core.RabbitAdmin;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

class ApplicationStartTest extends IntegrationTest {

    @Autowired
    private StringRedisTemplate redisTemplate;

    @Autowired
    private RabbitAdmin rabbitAdmin;

    @Test
    void startsWithItsSchemaAndItsHandlersConsumingBothQueues() {
        Integer tables = jdbc.queryForObject(
                "select count(*) from information_schema.tables where table_schema = database() and table_name = ?",
                Integer.class, "mbp_activity");
        assertThat(tables).isEqualTo(1);
        redisTemplate.opsForValue().set("mbp:start-test", "ok");
        assertThat(redisTemplate.opsForValue().get("mbp:start-test")).isEqualTo("ok");
        for (String queue : new String[]{"MB_PAY_NOTICE_QUEUE", "MB_REFUND_NOTICE_QUEUE"}) {
            QueueInformation info = rabbitAdmin.getQueueInfo(queue);
            assertThat(info).as(queue).isNotNull();
            // A positive consumer count shows the listeners subscribed at start-up, not just that
            // the queues were declared.
            assertThat(info.getConsumerCount()).as(queue).isPositive();
        }
    }
}
