/*
 * Reads the cart table with MyBatis-Plus lambda conditions on the CartItem entity, keyed by user
 * plus either SKU or store, and passes clearCartChecked straight to the mapper's own statement.
 * Each method builds a fresh wrapper, so no query state is shared between calls.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.service.impl;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.CartItem;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.CartItemMapper;
import cn.vallavio.mbpromotion.base.mybatisplus.service.ICartItemDAO;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 购物车表 服务实现类
 * </p>
 */
@Service
public class CartItemDAO extends ServiceImpl<CartItemMapper, CartItem> implements ICartItemDAO {
	@Override
	public CartItem findByUserAndSku(Integer userId, Integer skuId) {
		LambdaQueryWrapper<CartItem> queryWrapper = new LambdaQueryWrapper<>();
		// The appended limit 1 keeps getOne from throwing when a user has several rows for the
		// same SKU; with no ordering, whichever matching row the database returns first comes
		// back, or null when none match.
		queryWrapper.eq(CartItem::getUserId, userId).eq(CartItem::getSkuId, skuId).last(" limit 1");
		return this.getOne(queryWrapper);
	}

	@Override
	public List<CartItem> findByUserAndStoreId(Integer userId, Integer storeId) {
		LambdaQueryWrapper<CartItem> queryWrapper = new LambdaQueryWrapper<>();
		queryWrapper.eq(CartItem::getUserId, userId).eq(CartItem::getStoreId, storeId);
		return this.list(queryWrapper);
	}

	@Override
	public int countCartByStoreAndUser(Integer userId, Integer storeId) {
		LambdaQueryWrapper<CartItem> queryWrapper = new LambdaQueryWrapper<>();
		queryWrapper.eq(CartItem::getUserId, userId).eq(CartItem::getStoreId, storeId);
		return this.count(queryWrapper);
	}

	@Override
	public int clearCartChecked() {
		return this.baseMapper.clearCartChecked();
	}
}
