/*
 * Looks up coupons by coupon id, activity id or a list of activity ids, and selects capped batches
 * whose time window calls for a status change: coupons already ended but not yet off or over, and
 * coupons inside their window still marked not started. Both batch queries compare against the
 * current clock. The single-product existence check is a mapper statement whose arguments are
 * passed through unchanged.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.service.impl;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.Coupon;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.CouponMapper;
import cn.vallavio.mbpromotion.base.mybatisplus.service.ICouponDAO;
import cn.vallavio.mbpromotion.constant.CouponConstant;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 优惠券活动表 服务实现类
 * </p>
 */
@Service
public class CouponDAO extends ServiceImpl<CouponMapper, Coupon> implements ICouponDAO {
	@Override
	public List<Coupon> getCouponByActivity(Integer activityId) {
		LambdaQueryWrapper<Coupon> query = new LambdaQueryWrapper<>();
		query.eq(Coupon::getActivityId, activityId);
		return this.baseMapper.selectList(query);
	}

	@Override
	public Coupon getOneByCouponId(Integer couponId) {
		return this.getById(couponId);
	}

	@Override
	public Coupon getOneByActivityId(Integer activityId) {
		// getOne throws when more than one coupon shares the activity id, so this relies on at
		// most one coupon per activity; no match returns null.
		return this.getOne(new QueryWrapper<Coupon>().eq("activity_id", activityId));
	}

	@Override
	public List<Coupon> listNeedOffCoupon(int limit) {
		// Matches an end time strictly before now and a status outside OFF and OVER, highest
		// coupon id first; a limit of 50 appends " limit 50" and takes the 50 highest ids.
		return this.lambdaQuery().lt(Coupon::getEndTime, LocalDateTime.now())
				.notIn(Coupon::getStatus, Arrays.asList(CouponConstant.OFF_STATUS, CouponConstant.OVER_STATUS))
				.orderByDesc(Coupon::getCouponId).last(" limit " + limit).list();
	}

	@Override
	public List<Coupon> listNeedStartCoupon(int limit) {
		// Matches begin time at or before now, end time at or after now, and status still
		// NOT_START.
		return this.lambdaQuery().le(Coupon::getBeginTime, LocalDateTime.now())
				.ge(Coupon::getEndTime, LocalDateTime.now()).eq(Coupon::getStatus, CouponConstant.NOT_START_STATUS)
				.orderByDesc(Coupon::getCouponId).last(" limit " + limit).list();
	}

	@Override
	public JSONObject getExistsInfoForSingleProductActivity(Integer storeId, String couponName, BigDecimal singleMinus,
															LocalDateTime beginTime, LocalDateTime endTime,
															Integer remainNum, Integer notActivityId) {
		return this.getBaseMapper().getExistsInfoForSingleProductActivity(storeId, couponName, singleMinus, beginTime,
				endTime, remainNum, notActivityId);
	}

	@Override
	public List<Coupon> listByActivityIds(List<Integer> activityIds) {
		return this.lambdaQuery().in(Coupon::getActivityId, activityIds).list();
	}
}
