/*
 * Store-side cache key prefixes for logged-in users; two share the jwtkey root while the app
 * account key uses its own.
 */
package cn.vallavio.mbpromotion.base.contants;

public class StoreTerminalCacheKey {

    /**
     * 当前登陆用户 小程序拓展id为key
     */
    public static final String CUR_ACCOUNT_KEY = "mb:jwtkey:account:";

    /**
     * 商家端当前登陆用户 storeId为key
     */
    public static final String CUR_STORE_USER_KEY = "mb:jwtkey:storeUser:";

    /**
     * 商家端当前登陆用户 用户id为key
     */
    public static final String CUR_APP_ACCOUNT_KEY = "mb:businessapp:user:";
}
