package cn.vallavio.mbpromotion.base.contants.cart;

/**
 * 购物车商品快照RedisKey
 */
public class CartItemCacheKey {

    /**
     * 购物车商品确认缓存key前缀
     */
    public final static String CART_CONFIRM_KEY = "mbp:cartItemConfirm:";


}
