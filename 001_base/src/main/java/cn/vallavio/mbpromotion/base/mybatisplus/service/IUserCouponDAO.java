/*
 * Adds user-coupon paging, status counts and per-store daily statistics to IService for
 * UserCoupon. Paged calls return PagerResult, driven either by a UserCouponQuery or by explicit
 * store, user, status and paging values.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.service;

import java.time.LocalDate;
import cn.vallavio.mbpromotion.base.domain.statistics.CouponStatisticsVo;
import cn.vallavio.mbpromotion.base.domain.coupon.UserCouponQuery;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.UserCoupon;
import cn.vallavio.nbbaby.common.rest.PagerResult;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;

/**
 * 用户和优惠券关联表(UserCoupon)表服务接口
 *
 */
public interface IUserCouponDAO extends IService<UserCoupon> {

    PagerResult<UserCoupon> userCouponPager(UserCouponQuery query);

    /**
     * status is a primitive int here and in getByStatus and countUsedUserByCoupon, so it must
     * always be given, while store and coupon ids are boxed.
     */
    int countByStatus(Integer storeId,Integer couponId,int status);

    List<UserCoupon> getByStatus(Integer storeId,Integer couponId,int status);

    int countByCoupon(Integer storeId,Integer couponId);

    /**
     * Returns a boxed Integer, unlike countByStatus and countByCoupon, which return int.
     */
    Integer countUsedUserByCoupon(Integer storeId,Integer couponId,int status);

    UserCoupon getOneByUserCouponId(Integer id);

    PagerResult<UserCoupon> myCoupons(UserCouponQuery query);

    /**
     * Argument order is pageSize before pageNo, the reverse of IActivityDAO.getStoreActivity, so
     * positional calls must not swap them.
     */
    PagerResult<UserCoupon> getUsedCoupons(Integer storeId, Integer userId, Integer status, Integer pageSize, Integer pageNo);


    /**
     * Same parameter order as getUsedCoupons: pageSize, then pageNo.
     */
    PagerResult<UserCoupon> getUnusedCoupons(Integer storeId, Integer userId, Integer status, Integer pageSize, Integer pageNo);

    Integer getUserOwnCouponNum(Integer userId, Integer status);

    /**
     * Gathers one store's coupon figures for a single LocalDate into a CouponStatisticsVo.
     */
    CouponStatisticsVo countStatisticsByStoreDay(Integer storeId, LocalDate date);
}
