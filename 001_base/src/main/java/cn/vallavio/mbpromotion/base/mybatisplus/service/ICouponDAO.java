/*
 * Adds coupon lookups to IService for Coupon: by coupon or activity id, capped batches, and an
 * existence check for a single-product activity.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.service;

import java.time.LocalDateTime;
import java.math.BigDecimal;
import com.alibaba.fastjson.JSONObject;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Coupon;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;

/**
 * 优惠券表(Coupon)表服务接口
 *
 */
public interface ICouponDAO extends IService<Coupon> {
    List<Coupon> getCouponByActivity(Integer activityId);

    Coupon getOneByCouponId(Integer couponId);

    Coupon getOneByActivityId(Integer activityId);

    /**
     * The limit caps how many coupons one call returns; listNeedStartCoupon takes the same cap.
     */
    List<Coupon> listNeedOffCoupon(int limit);

    List<Coupon> listNeedStartCoupon(int limit);

    /**
     * Returns a fastjson JSONObject rather than an entity, so its fields are read by key.
     */
    JSONObject getExistsInfoForSingleProductActivity(Integer storeId, String couponName, BigDecimal singleMinus,
            LocalDateTime beginTime, LocalDateTime endTime, Integer remainNum, Integer notActivityId);

    List<Coupon> listByActivityIds(List<Integer> activityIds);
}
