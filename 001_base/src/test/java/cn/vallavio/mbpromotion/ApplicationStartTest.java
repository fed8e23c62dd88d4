package cn.vallavio.mbpromotion;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.amqp.rabbit.core.RabbitTemplate;

class ApplicationStartTest extends IntegrationTest {

    @Autowired
    private StringRedisTemplate redisTemplate;

    @Autowired
    private RabbitTemplate rabbitTemplate;

    @Test
    void startsAgainstMariaDbRedisAndRabbitWithItsSchema() {
        Integer tables = jdbc.queryForObject(
                "select count(*) from information_schema.tables where table_schema = database() and table_name = ?",
                Integer.class, "mbp_activity");
        assertThat(tables).isEqualTo(1);
        redisTemplate.opsForValue().set("mbp:start-test", "ok");
        assertThat(redisTemplate.opsForValue().get("mbp:start-test")).isEqualTo("ok");
        Boolean open = rabbitTemplate.execute(channel -> channel.isOpen());
        assertThat(open).isTrue();
    }
}
