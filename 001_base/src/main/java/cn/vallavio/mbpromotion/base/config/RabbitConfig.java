/*
 * Declares the pay and refund notice queues and a JSON message converter. Message bodies are then
 * written as JSON and read back into the listener's parameter type.
 */
package cn.vallavio.mbpromotion.base.config;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.amqp.core.Queue;
import org.springframework.amqp.support.converter.Jackson2JsonMessageConverter;
import org.springframework.amqp.support.converter.MessageConverter;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 订单通知队列（OrderConsumers 监听）与 JSON 消息转换
 */
@Configuration
public class RabbitConfig {

    @Bean
    public Queue payNoticeQueue() {
        // The one-argument Queue constructor makes a durable, non-exclusive, non-auto-delete
        // queue. The name must match the producers and listeners exactly.
        return new Queue("MB_PAY_NOTICE_QUEUE");
    }

    @Bean
    public Queue refundNoticeQueue() {
        return new Queue("MB_REFUND_NOTICE_QUEUE");
    }

    /**
     * 消息体为 JSON，按监听方法的参数类型转换（含 LocalDateTime）
     */
    @Bean
    public MessageConverter messageConverter(ObjectMapper objectMapper) {
        // Uses the injected ObjectMapper rather than a new one, so its registered modules and
        // settings also apply to message bodies.
        return new Jackson2JsonMessageConverter(objectMapper);
    }
}
