package cn.vallavio.mbpromotion.base.mybatisplus.service;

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

    /**
     * Returns a single coupon, while getCouponByActivity returns every coupon of the activity.
     */
    Coupon getOneByActivityId(Integer activityId);
}
