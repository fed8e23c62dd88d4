/*
 * Keeps the ApplicationContext that Spring hands over in a static field, so that objects outside
 * injection can look up beans by type.
 */
package cn.vallavio.mbpromotion.base.config;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Spring 容器工具类：供非 Spring 管理的对象按类型取 bean（由 BaseConfig 注册）
 */
public class SpringCtxUtils implements ApplicationContextAware {

    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext context) throws BeansException {
        SpringCtxUtils.applicationContext = context;
    }

    public static <T> T getBean(Class<T> clazz) {
        // Until setApplicationContext has run, the field is null and this throws
        // NullPointerException. Spring also throws if no bean, or more than one bean, has the
        // type.
        return applicationContext.getBean(clazz);
    }
}
