/*
 * Registers a SpringCtxUtils instance as a Spring bean through a configuration class, giving it
 * the order value Integer.MIN_VALUE, which Spring treats as highest precedence when ordering
 * beans.
 */
package cn.vallavio.mbpromotion.base.config;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.annotation.Order;

@Configuration
public class BaseConfig {
    /**
     * 将SpringCtx添加进Spring容器进行管理
     * @Order用来给组件定义顺序
     */
    @Bean
    @Order(Integer.MIN_VALUE)
    public SpringCtxUtils configSpringCtxUtils(){
        return new SpringCtxUtils();
    }

}
