/*
 * Marks entity fields that need encryption and decryption; runtime retention lets reflection read
 * it, and only fields can carry it.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.interceptor;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记需要加解密的字段
 *
 */
@Documented
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldDES {
    /**
     * Annotations that give no secret take this default.
     */
    String secret() default "fieldSecret";
}
