/*
 * Adds to IService for SkuCoupon one lookup of the rows linked to a coupon id.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.service;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.SkuCoupon;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;

/**
 * 商品和优惠券关联关系(SkuCoupon)表服务接口
 *
 */
public interface ISkuCouponDAO extends IService<SkuCoupon> {

    /**
     * Returns a List, so one coupon can map to several rows.
     */
    List<SkuCoupon> getByCouponId(Integer couponId);


}
