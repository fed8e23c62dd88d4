// Stand-in for the maker's common library (not served by any registry): static Redis helpers over Spring Data Redis.
// Values are kept as plain strings: text as is, numbers as decimal text (so incr works on them), other objects as
// fastjson text. get/hget give whole numbers back as Integer (Long when too large) and anything else as the string.
package cn.vallavio.nbbaby.common.redis;

import com.alibaba.fastjson.JSON;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

@Component
public class RedisClient {
    private static final Pattern WHOLE_NUMBER = Pattern.compile("-?\\d{1,19}");

    private static StringRedisTemplate template;

    public RedisClient(StringRedisTemplate stringRedisTemplate) {
        RedisClient.template = stringRedisTemplate;
    }

    public static Object get(String key) {
        return decode(template.opsForValue().get(key));
    }

    public static void set(String key, Object value, int expireSeconds) {
        template.opsForValue().set(key, encode(value), expireSeconds, TimeUnit.SECONDS);
    }

    public static Object hget(String key, String field) {
        return decode((String) template.<String, String>opsForHash().get(key, field));
    }

    public static void hset(String key, String field, String value) {
        template.opsForHash().put(key, field, value);
    }

    /** Sets one hash field; the expiry (seconds) applies to the whole hash key. */
    public static void hset(String key, String field, Object value, long expireSeconds) {
        template.opsForHash().put(key, field, encode(value));
        template.expire(key, expireSeconds, TimeUnit.SECONDS);
    }

    public static Long hdel(String key, Object... fields) {
        return template.opsForHash().delete(key, fields);
    }

    public static Long hmdel(String key, List<String> fields) {
        if (fields == null || fields.isEmpty()) {
            return 0L;
        }
        return template.opsForHash().delete(key, fields.toArray());
    }

    public static Long del(String... keys) {
        return template.delete(Arrays.asList(keys));
    }

    public static Long mDel(List<String> keys) {
        if (keys == null || keys.isEmpty()) {
            return 0L;
        }
        return template.delete(keys);
    }

    public static Long incr(String key, long delta) {
        return template.opsForValue().increment(key, delta);
    }

    public static boolean setIfAbsent(String key, String value, int expireSeconds) {
        return setIfAbsent(key, value, expireSeconds, TimeUnit.SECONDS);
    }

    public static boolean setIfAbsent(String key, String value, long timeout, TimeUnit unit) {
        return Boolean.TRUE.equals(template.opsForValue().setIfAbsent(key, value, timeout, unit));
    }

    /**
     * Takes the lock key (SET NX with expireSeconds). When it is held, tries again up to retryTimes more times,
     * sleeping sleepMillis before each retry. True when the lock was taken.
     */
    public static boolean tryLock(String key, String value, int expireSeconds, int retryTimes, int sleepMillis) {
        for (int attempt = 0; ; attempt++) {
            if (setIfAbsent(key, value, expireSeconds)) {
                return true;
            }
            if (attempt >= retryTimes) {
                return false;
            }
            try {
                Thread.sleep(sleepMillis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    private static String encode(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean) {
            return value.toString();
        }
        return JSON.toJSONString(value);
    }

    private static Object decode(String text) {
        if (text == null || !WHOLE_NUMBER.matcher(text).matches()) {
            return text;
        }
        try {
            long number = Long.parseLong(text);
            return number >= Integer.MIN_VALUE && number <= Integer.MAX_VALUE ? (Object) (int) number : (Object) number;
        } catch (NumberFormatException e) {
            return text;
        }
    }
}
