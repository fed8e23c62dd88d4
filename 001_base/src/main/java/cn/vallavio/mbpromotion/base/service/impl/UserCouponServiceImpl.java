/*
 * Manages user coupons: redeeming one against a SKU price, listing a store's verification records,
 * listing a user's coupons, counting by status, and issuing one for an activity. verificateCoupon
 * resolves the SKU from the user coupon, or else from the coupon template. It prices it with
 * priceAfterCoupon and then sets status from unused to used in a conditional update, so a second
 * redemption fails. Both list methods load their rows first and then batch-load users or coupon
 * templates by distinct id into maps rather than querying per row. Coupons issued by
 * saveUserCouponForActivity start unused, with an expiry that userCoupons later shows as the end
 * time.
 */
package cn.vallavio.mbpromotion.base.service.impl;

import cn.vallavio.exclusive.business.intf.vo.StoreAccountVo;
import cn.vallavio.mbpromotion.base.domain.VerificationListVo;
import cn.vallavio.mbpromotion.base.domain.coupon.UserCouponQuery;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Coupon;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.FrontUser;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ProductSku;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.UserCoupon;
import cn.vallavio.mbpromotion.base.mybatisplus.service.ICouponDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IFrontUserDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IProductSkuDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IUserCouponDAO;
import cn.vallavio.mbpromotion.base.service.UserCouponService;
import cn.vallavio.mbpromotion.business.inft.vo.ProductCouponPriceVo;
import cn.vallavio.mbpromotion.constant.CouponConstant;
import cn.vallavio.mbpromotion.customer.intf.UserCouponVo;
import cn.vallavio.nbbaby.common.exception.AppRuntimeException;
import cn.vallavio.nbbaby.common.rest.PagerResult;
import cn.vallavio.nbbaby.common.utils.CollectionUtils;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 用户优惠券表 服务实现类
 * </p>
 * 用户券状态：0 未使用，1 已使用（核销）
 */
@Service
public class UserCouponServiceImpl extends AbstractServiceImpl<UserCoupon, IUserCouponDAO> implements UserCouponService {
    private static final Logger log = LoggerFactory.getLogger(UserCouponServiceImpl.class);

    private static final int STATUS_UNUSED = 0;
    private static final int STATUS_USED = 1;

    @Autowired
    private ICouponDAO couponDAO;

    @Autowired
    private IProductSkuDAO productSkuDAO;

    @Autowired
    private IFrontUserDAO frontUserDAO;

    /**
     * 核销用户券：未使用的券置为已使用，记下核销时间、所核销的商品（skuId）和券后价（payment）；返回商品的券后价
     */
    @Override
    public ProductCouponPriceVo verificateCoupon(Integer type, UserCoupon userCoupon) {
        // Only the id of the userCoupon argument is used, and type is only logged.
        log.info("verificateCoupon:type = {}, userCouponId = {}", type, userCoupon.getUserCouponId());
        UserCoupon stored = baseDao.getById(userCoupon.getUserCouponId());
        if (Objects.isNull(stored)) {
            throw new AppRuntimeException(null, "优惠券不存在");
        }
        Coupon coupon = couponDAO.getById(stored.getCouponId());
        if (Objects.isNull(coupon)) {
            throw new AppRuntimeException(null, "优惠券不存在");
        }
        // A SKU fixed on the user coupon takes precedence, a null one falls back to the template's
        // skuId, and when both are null the call fails as product missing.
        Integer skuId = Objects.nonNull(stored.getSkuId()) ? stored.getSkuId() : coupon.getSkuId();
        ProductSku sku = Objects.isNull(skuId) ? null : productSkuDAO.getById(skuId);
        if (Objects.isNull(sku)) {
            throw new AppRuntimeException(null, "商品不存在");
        }
        // The price is computed before the update, so a pricing failure leaves the coupon
        // unchanged.
        BigDecimal difference = priceAfterCoupon(sku.getPrice(), coupon);

        // 只核销仍为未使用的券，防止重复核销
        boolean verified = baseDao.lambdaUpdate()
                .set(UserCoupon::getStatus, STATUS_USED)
                .set(UserCoupon::getVerificateTime, LocalDateTime.now())
                .set(UserCoupon::getPayment, difference)
                .set(UserCoupon::getSkuId, sku.getSkuId())
                .eq(UserCoupon::getUserCouponId, stored.getUserCouponId())
                .eq(UserCoupon::getStatus, STATUS_UNUSED)
                .update();
        // false means no row matched this id while still unused, so the coupon counts as already
        // used.
        if (!verified) {
            throw new AppRuntimeException(null, "优惠券已使用");
        }

        // difference is the price after the coupon, not the amount saved: a price of 100 with a 30
        // single-minus coupon gives 70.
        return new ProductCouponPriceVo()
                .setDifference(difference)
                .setSkuId(sku.getSkuId())
                .setSkuName(sku.getSkuName())
                .setCouponId(coupon.getCouponId())
                .setCouponName(coupon.getCouponName())
                .setSingleMinus(coupon.getSingleMinus());
    }

    /**
     * 券后价：立减、满减、代金券减去面额（不低于 0），折扣券乘折扣率，满返券不改价
     */
    private BigDecimal priceAfterCoupon(BigDecimal price, Coupon coupon) {
        // minus stays 0 for any type not matched below, such as full-return, so the price is
        // unchanged.
        BigDecimal minus = BigDecimal.ZERO;
        Integer couponType = coupon.getCouponType();
        if (Objects.equals(CouponConstant.TYPE_SINGLE_MINUS, couponType)) {
            minus = coupon.getSingleMinus();
        } else if (Objects.equals(CouponConstant.TYPE_FULL_MINUS, couponType)) {
            // The threshold is inclusive: a price of 100 with fullPrice 100 and fullMinus 20 gives
            // 80, and a price of 99 stays 99.
            if (Objects.nonNull(coupon.getFullPrice()) && price.compareTo(coupon.getFullPrice()) >= 0) {
                minus = coupon.getFullMinus();
            }
        } else if (Objects.equals(CouponConstant.TYPE_REPLACE_MONEY, couponType)) {
            minus = coupon.getVouchers();
        } else if (Objects.equals(CouponConstant.TYPE_DISCOUNT, couponType) && Objects.nonNull(coupon.getDiscount())) {
            // The discount is a multiplier, so 99.99 × 0.85 = 84.9915 rounds half-up to 84.99, and
            // this branch skips the zero floor. A discount coupon with a null discount falls
            // through and keeps the full price.
            return price.multiply(coupon.getDiscount()).setScale(2, RoundingMode.HALF_UP);
        }
        BigDecimal difference = price.subtract(Objects.isNull(minus) ? BigDecimal.ZERO : minus);
        // A null amount counts as 0, and the result is floored at zero: a 50 voucher on a price of
        // 30 gives 0, not -20.
        return difference.max(BigDecimal.ZERO);
    }

    /**
     * 门店用户券核销列表，按核销时间倒序；queryStatus 为用户券状态（空则全部）。
     * 核销码即券二维码中的 userCouponId。verificationMode 在本工程没有对应的记录，不参与筛选。
     */
    @Override
    public PagerResult<VerificationListVo> verifications(StoreAccountVo storeAccountVo, Integer pageNo, Integer pageSize, Integer queryStatus, Integer verificationMode) {
        // A null queryStatus drops the status condition through the conditional eq overload. Rows
        // with equal verification times, including rows never verified, are ordered by newest
        // userCouponId.
        Page<UserCoupon> page = baseDao.lambdaQuery()
                .eq(UserCoupon::getStoreId, storeAccountVo.getStoreId())
                .eq(Objects.nonNull(queryStatus), UserCoupon::getStatus, queryStatus)
                .eq(UserCoupon::getDeleted, 0)
                .orderByDesc(UserCoupon::getVerificateTime)
                .orderByDesc(UserCoupon::getUserCouponId)
                .page(new Page<>(pageNo, pageSize));

        List<Integer> userIds = page.getRecords().stream().map(UserCoupon::getUserId).distinct().collect(Collectors.toList());
        // An empty page skips the user query.
        Map<Integer, FrontUser> users = CollectionUtils.isEmpty(userIds) ? Collections.emptyMap()
                : frontUserDAO.listByIds(userIds).stream().collect(Collectors.toMap(FrontUser::getUserId, Function.identity()));

        List<VerificationListVo> vos = new ArrayList<>();
        for (UserCoupon userCoupon : page.getRecords()) {
            // A user missing from the user table falls back to createdBy, the nickname stored when
            // the coupon was issued, with no avatar.
            FrontUser user = users.get(userCoupon.getUserId());
            vos.add(new VerificationListVo()
                    .setHeadImg(Objects.isNull(user) ? null : user.getHeadImg())
                    .setNickName(Objects.isNull(user) ? userCoupon.getCreatedBy() : user.getNickName())
                    .setVerificationCode(String.valueOf(userCoupon.getUserCouponId()))
                    .setVerificationTime(userCoupon.getVerificateTime())
                    .setVerificationStatus(userCoupon.getStatus()));
        }
        // The page's long fields are narrowed to int for PagerResult.
        PagerResult<VerificationListVo> result = new PagerResult<>((int) page.getCurrent(), (int) page.getSize(), (int) page.getTotal(), vos);
        result.setTotalPage((int) page.getPages());
        return result;
    }

    /**
     * 我的券：进行中且未过期的券（myCoupons），不分页，一页返回全部；status 为用户券状态，type 为优惠券类型，空则不筛选
     */
    @Override
    public PagerResult<UserCouponVo> userCoupons(Integer userId, Integer status, Integer type) {
        // pageSize 小于 0 时分页插件不加 limit
        List<UserCoupon> userCoupons = baseDao.myCoupons(new UserCouponQuery()
                .setUserId(userId)
                .setStatus(status)
                .setPageNo(1)
                .setPageSize(-1)).getRsList();

        List<Integer> couponIds = userCoupons.stream().map(UserCoupon::getCouponId).distinct().collect(Collectors.toList());
        // Coupon templates are loaded once per distinct couponId, and an empty list skips the
        // query.
        Map<Integer, Coupon> coupons = CollectionUtils.isEmpty(couponIds) ? Collections.emptyMap()
                : couponDAO.listByIds(couponIds).stream().collect(Collectors.toMap(Coupon::getCouponId, Function.identity()));

        List<UserCouponVo> vos = new ArrayList<>();
        for (UserCoupon userCoupon : userCoupons) {
            Coupon coupon = coupons.get(userCoupon.getCouponId());
            // The type filter runs in memory after loading, and rows whose template is missing are
            // also dropped.
            if (Objects.isNull(coupon) || (Objects.nonNull(type) && !Objects.equals(type, coupon.getCouponType()))) {
                continue;
            }
            UserCouponVo vo = new UserCouponVo();
            vo.setUserCouponId(userCoupon.getUserCouponId());
            vo.setUserId(userCoupon.getUserId());
            // storeId is sent as a string, and null stays null.
            vo.setStoreId(Objects.isNull(userCoupon.getStoreId()) ? null : String.valueOf(userCoupon.getStoreId()));
            vo.setCouponId(coupon.getCouponId());
            vo.setCouponType(coupon.getCouponType());
            // This uses the same SKU precedence as redemption: the user coupon's SKU first, then
            // the template's.
            vo.setSkuId(Objects.nonNull(userCoupon.getSkuId()) ? userCoupon.getSkuId() : coupon.getSkuId());
            vo.setQrCodeUrl(userCoupon.getQrCodeUrl());
            vo.setStatus(userCoupon.getStatus());
            vo.setCouponName(coupon.getCouponName());
            // 有效期：领取时算出的过期时间，没有则为优惠券结束时间
            vo.setEndTime(Objects.nonNull(userCoupon.getExpireTime()) ? userCoupon.getExpireTime() : coupon.getEndTime());
            vo.setSingleMinus(coupon.getSingleMinus());
            // The verification code is the user coupon id, the same value the store's verification
            // list shows.
            vo.setVerificationCode(String.valueOf(userCoupon.getUserCouponId()));
            vo.setFullMinus(coupon.getFullMinus());
            vo.setFullPrice(coupon.getFullPrice());
            vo.setDiscount(coupon.getDiscount());
            vo.setExpireTime(userCoupon.getExpireTime());
            vos.add(vo);
        }
        // Every match is returned as page 1, with page size and total both equal to the count, so
        // an empty result gives 0 and 0.
        return new PagerResult<>(1, vos.size(), vos.size(), vos);
    }

    @Override
    public int countByStatus(Integer storeId, Integer couponId, int couponStatus) {
        return baseDao.countByStatus(storeId, couponId, couponStatus);
    }

    /**
     * 活动发券：新增一张未使用的用户券。有效期取优惠券的领取后有效天数（expireDay），未设置则为优惠券结束时间。
     * 二维码由调用方在拿到 userCouponId 后生成。
     */
    @Override
    public UserCoupon saveUserCouponForActivity(Integer storeId, Integer couponId, Integer userId, String nickName, Integer skuId) {
        Coupon coupon = couponDAO.getById(couponId);
        if (Objects.isNull(coupon)) {
            throw new AppRuntimeException(null, "优惠券不存在");
        }
        LocalDateTime now = LocalDateTime.now();
        // A positive expireDay wins: a coupon issued at 10:00 with expireDay 7 expires at 10:00
        // seven days later. A null or 0 value uses the template's endTime.
        LocalDateTime expireTime = Objects.nonNull(coupon.getExpireDay()) && coupon.getExpireDay() > 0
                ? now.plusDays(coupon.getExpireDay())
                : coupon.getEndTime();

        UserCoupon userCoupon = new UserCoupon()
                .setUserId(userId)
                .setStoreId(storeId)
                .setCouponId(couponId)
                .setSkuId(skuId)
                .setStatus(STATUS_UNUSED)
                .setExpireTime(expireTime)
                .setDeleted(0)
                .setCreatedBy(nickName)
                .setCreatedTime(now);
        // On success the saved entity itself is returned, so the caller reads userCouponId from it
        // to build the QR code.
        if (!baseDao.save(userCoupon)) {
            throw new AppRuntimeException(null, "插入用户券失败");
        }
        return userCoupon;
    }
}
