/*
 * Declares UserCoupon operations: verifying a coupon into a product price view, paged verification
 * and user coupon listings, counting coupons by status, and saving a user coupon for an activity.
 */
package cn.vallavio.mbpromotion.base.service;

import cn.vallavio.exclusive.business.intf.vo.StoreAccountVo;
import cn.vallavio.mbpromotion.base.domain.VerificationListVo;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.UserCoupon;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IUserCouponDAO;
import cn.vallavio.mbpromotion.business.inft.vo.ProductCouponPriceVo;
import cn.vallavio.mbpromotion.customer.intf.UserCouponVo;
import cn.vallavio.nbbaby.common.rest.PagerResult;

/**
 * <p>
 * 用户优惠券表 服务类
 * </p>
 */
public interface UserCouponService extends AbstractService<UserCoupon, IUserCouponDAO> {

    ProductCouponPriceVo verificateCoupon( Integer type, UserCoupon userCoupon);

    PagerResult<VerificationListVo> verifications(StoreAccountVo storeAccountVo, Integer pageNo, Integer pageSize, Integer queryStatus, Integer verificationMode);

    /**
     * Unlike the verification listing, this takes no page number or page size.
     */
    PagerResult<UserCouponVo> userCoupons(Integer userId, Integer status, Integer type);

    /**
     * couponStatus is a primitive int, so it must always be given.
     */
    int countByStatus(Integer storeId, Integer couponId, int couponStatus);

    

    UserCoupon saveUserCouponForActivity(Integer storeId, Integer couponId, Integer userId, String nickName, Integer skuId);
}
