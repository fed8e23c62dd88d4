/*
 * Holds one cache key prefix for user help data, ending in a colon.
 */
package cn.vallavio.mbpromotion.base.contants;

public class UserCacheKey {
    /**
     * 用户助力key
     */
    public static final String USER_HELP_KEY = "USER:HELP:";
}
