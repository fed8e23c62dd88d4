/*
 * String prefixes for consumer-side cache keys of auth tokens and current users, each ending in a
 * colon.
 */
package cn.vallavio.mbpromotion.base.contants;

public class ConsumerTerminalCacheKey {

    /**
     * 用户token
     */
    public static final String USER_AUTH_TOKEN_KEY = "mbp:promotion:user-auth-token-key:";

    /**
     * 当前登陆用户
     */
    public static final String CUR_USER_KEY = "mbp:promotion:user:";
}
