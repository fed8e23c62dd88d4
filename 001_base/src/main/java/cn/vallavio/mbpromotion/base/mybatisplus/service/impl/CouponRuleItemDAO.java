/*
 * Fetches the items of a coupon rule on top of MyBatis-Plus's generic CRUD base.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.service.impl;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.CouponRuleItem;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.CouponRuleItemMapper;
import cn.vallavio.mbpromotion.base.mybatisplus.service.ICouponRuleItemDAO;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 优惠卷规则
 */
@Service
public class CouponRuleItemDAO extends ServiceImpl<CouponRuleItemMapper, CouponRuleItem> implements ICouponRuleItemDAO {

	/**
	 * Returns every item whose couponRuleId matches, with no ordering applied; an empty list when
	 * none match.
	 */
	public List<CouponRuleItem> listByCouponRuleId(Integer couponRuleId) {
		return this.lambdaQuery().eq(CouponRuleItem::getCouponRuleId, couponRuleId).list();
	}
}
