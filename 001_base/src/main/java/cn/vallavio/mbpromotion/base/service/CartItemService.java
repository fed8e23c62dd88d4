/*
 * Declares cart operations over CartItem entities. It adds items and reads and confirms carts as
 * fastjson JSONObject results. It removes items by sku ids or by CartItemVo lists, and rebuilds
 * cart items from a Long order id.
 */
package cn.vallavio.mbpromotion.base.service;

import cn.vallavio.mbpromotion.base.domain.cart.vo.CartItemVo;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.CartItem;
import cn.vallavio.mbpromotion.base.mybatisplus.service.ICartItemDAO;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * <p>
 * 购物车项 服务类
 * </p>
 */
public interface CartItemService extends AbstractService<CartItem, ICartItemDAO> {

    /**
     * 添加购物车
     */
    CartItemVo addCart(Integer userId, CartItemVo cartItemVo);

    /**
     * 获取购物车商品
     * @param userId 用户ID
     */
    JSONObject carts(Integer userId, Integer storeId);

    /**
     * 根据用户和商品ID删除用户选中的购物车商品
     */
    void deleteSkuIds(Integer userId, List<Integer> skuIds);

    /**
     * 确认购物车订单
     */
    JSONObject confirmOrder(Integer userId, List<CartItemVo> cartItem);

    /**
     * 清空购物车选中商品
     */
    void clearCart(Integer storeId, Integer userId, List<CartItemVo> cartItemVos);

    int countCartByStoreAndUser(Integer storeId, Integer userId);

    /**
     * Takes no user or store, unlike clearCart above, which needs a store id, a user id and a
     * CartItemVo list.
     */
    void clearCartChecked();

    List<CartItemVo> addCartByOrder(Integer userId, Long orderId);
}
