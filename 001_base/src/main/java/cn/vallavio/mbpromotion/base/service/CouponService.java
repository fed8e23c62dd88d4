/*
 * Declares coupon operations over Coupon entities through ICouponDAO. It covers boolean checks,
 * and coupon creation and editing that declare the checked CouponMakeException and
 * CouponEditException. It also has lookups by activity, help-relation queries keyed by activity,
 * source user and user ids, and a no-argument sync task.
 */
package cn.vallavio.mbpromotion.base.service;

import cn.vallavio.exclusive.business.intf.vo.StoreAccountVo;
import cn.vallavio.mbpromotion.base.domain.coupon.CouponEditDto;
import cn.vallavio.mbpromotion.base.domain.coupon.CouponMakeDto;
import cn.vallavio.mbpromotion.base.domain.coupon.info.CouponInfoVo;
import cn.vallavio.mbpromotion.base.exception.CouponEditException;
import cn.vallavio.mbpromotion.base.exception.CouponMakeException;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Activity;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityRule;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Coupon;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.CouponHelpRel;
import cn.vallavio.mbpromotion.base.mybatisplus.service.ICouponDAO;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;

/**
 * <p>
 * 优惠券表 服务类
 * </p>
 */
public interface CouponService extends AbstractService<Coupon, ICouponDAO> {


    /**
     * 校验用户是否助力成功（根据活动id）
     */
    boolean isHelped(Integer activityId, Integer userId, Integer couponId);

    /**
     * haveRemainNum and isUserHaveMaxNum both return a primitive boolean keyed on a coupon id; the
     * second also takes a user id.
     */
    boolean haveRemainNum(Integer couponId);

    boolean isUserHaveMaxNum(Integer couponId, Integer userId);

    Coupon getOneByActivityId(Integer activityId);

    /**
     * Returns a boxed Integer and declares the checked CouponMakeException, so callers must handle
     * that exception.
     */
    Integer couponMake(CouponMakeDto couponMakeDto, String source, Integer type, Integer storeId, Integer activityId) throws CouponMakeException;

    CouponInfoVo getCouponInfo(Coupon coupon, Activity activity);

    boolean decreaseRemainNum(Integer id);

    /**
     * The three isExists variants differ in their time types. This one takes String dates and
     * period, V1_2 takes LocalDate with an Integer period, and the single-product variant takes
     * LocalDateTime plus a product id.
     */
    boolean isExists(Integer storeId, String couponName, String startTime, String endTime, String period, Integer type);
    
    boolean isExistsV1_2(Integer storeId, String couponName, BigDecimal couponValue, LocalDate startTime, LocalDate endTime, Integer period);

    boolean isExistsForSingleProduct(Integer storeId, String couponName, BigDecimal couponValue, LocalDateTime startTime,
            LocalDateTime endTime, Integer period, Integer productId);

    boolean updateCouponInfo(Coupon coupon, Activity activity, CouponEditDto editCoupon, StoreAccountVo storeAccount) throws CouponEditException;

    CouponHelpRel findByActivityIdSourceIdUserId(Integer activityId, Integer sourceUserId, Integer userId);

    Integer countByActivityIdAndSourceUserId(Integer activityId, Integer sourceUserId);

    /**
     * Takes the ActivityRule entity, not its id, together with the source user and user ids.
     */
    Integer calHelpStatus(ActivityRule rule, Integer sourceUserId, Integer userId);

	JSONObject getRulesByType(Integer helpRuleType);

	void dealStatusSyncTask();

}
