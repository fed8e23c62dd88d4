// Stand-in for the maker's common library (not served by any registry): static Redis helpers over Spring Data Redis.
// Values are kept as plain strings (incr keeps numbers as decimal text). get/hget give whole numbers back as Integer
// (Long when too large) and anything else as the string.
package cn.vallavio.nbbaby.common.redis;

import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

import java.util.Arrays;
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

    public static Object hget(String key, String field) {
        return decode((String) template.<String, String>opsForHash().get(key, field));
    }

    public static void hset(String key, String field, String value) {
        template.opsForHash().put(key, field, value);
    }

    public static Long del(String... keys) {
        return template.delete(Arrays.asList(keys));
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
