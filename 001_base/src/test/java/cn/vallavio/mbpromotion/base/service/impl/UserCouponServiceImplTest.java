/*
 * Integration test of the user-coupon service against a real database. It makes a store, a SKU
 * priced 39.90 and a coupon through the coupon service, issues three copies of that coupon to one
 * user, verifies one copy, then checks the user's listings, the store's verification page and the
 * per-status counts. All steps share one test method and build on each other, so their order
 * matters. The second copy is issued only after expire_day is set to 14, and the third is
 * backdated by SQL before any listing runs.
 */
package cn.vallavio.mbpromotion.base.service.impl;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.assertj.core.api.Assertions.within;

import cn.vallavio.exclusive.business.intf.vo.StoreAccountVo;
import cn.vallavio.mbpromotion.IntegrationTest;
import cn.vallavio.mbpromotion.base.domain.VerificationListVo;
import cn.vallavio.mbpromotion.base.domain.coupon.CouponMakeDto;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Coupon;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.FrontUser;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.UserCoupon;
import cn.vallavio.mbpromotion.base.service.CouponService;
import cn.vallavio.mbpromotion.base.service.UserCouponService;
import cn.vallavio.mbpromotion.business.inft.vo.ProductCouponPriceVo;
import cn.vallavio.mbpromotion.customer.intf.UserCouponVo;
import cn.vallavio.nbbaby.common.exception.AppRuntimeException;
import cn.vallavio.nbbaby.common.rest.PagerResult;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class UserCouponServiceImplTest extends IntegrationTest {

    @Autowired
    private UserCouponService userCouponService;

    @Autowired
    private CouponService couponService;

    /**
     * Creates the coupon through couponMake as the store's staff account, then reloads it by the
     * returned id so that fields the database fills, such as endTime, are present for later
     * checks.
     */
    private Coupon makeCoupon(int storeId, int skuId) throws Exception {
        DateTimeFormatter day = DateTimeFormatter.ofPattern("yyyy年MM月dd日");
        // The dates use the pattern the DTO is fed elsewhere, and the window runs from today to 30
        // days on. With the SKU at 39.90, the single minus of 5 gives the 34.90 checked after
        // verification.
        CouponMakeDto dto = new CouponMakeDto().setCouponName("立减5元").setSingleMinus("5").setSkuId(skuId).setRemainNum(10)
                .setBeginTime(day.format(LocalDate.now())).setEndTime(day.format(LocalDate.now().plusDays(30)))
                .setActiveImages(List.of()).setTagIds(List.of());
        StoreAccountVo staff = account(storeId);
        return couponService.getById(couponService.couponMake(dto, staff.getUserName(), staff.getAccountId(), staff.getEmployeeId(), storeId));
    }

    @Test
    void givenCouponsAreListedVerifiedOnceAndCounted() throws Exception {
        int storeId = newStore(false);
        int skuId = newSku(storeId, "39.90");
        Coupon coupon = makeCoupon(storeId, skuId);
        FrontUser user = newUser();

        UserCoupon first = userCouponService.saveUserCouponForActivity(storeId, coupon.getCouponId(), user.getUserId(), user.getNickName(), skuId);
        assertThat(first.getStatus()).isZero();
        // While the coupon has no expire_day, the issued copy expires when the coupon ends.
        assertThat(first.getExpireTime()).isEqualTo(coupon.getEndTime());
        // Setting expire_day makes later copies expire relative to their issue time, so the second
        // copy ends about 14 days from now (checked within one minute).
        jdbc.update("update mbp_coupon set expire_day = 14 where coupon_id = ?", coupon.getCouponId());
        UserCoupon second = userCouponService.saveUserCouponForActivity(storeId, coupon.getCouponId(), user.getUserId(), user.getNickName(), skuId);
        assertThat(second.getExpireTime()).isCloseTo(LocalDateTime.now().plusDays(14), within(1, ChronoUnit.MINUTES));
        UserCoupon expired = userCouponService.saveUserCouponForActivity(storeId, coupon.getCouponId(), user.getUserId(), user.getNickName(), skuId);
        // Backdating the third copy by a day makes it expired while its status stays 0, which is
        // why countByStatus(..., 0) below is 2 (the second and this one).
        jdbc.update("update mbp_user_coupon set expire_time = ? where user_coupon_id = ?", LocalDateTime.now().minusDays(1), expired.getUserCouponId());

        // Only the id is set on the argument, so the service loads the rest itself. The difference
        // is 39.90 − 5 = 34.90, and the same figure is stored as the copy's payment.
        ProductCouponPriceVo price = userCouponService.verificateCoupon(1, new UserCoupon().setUserCouponId(first.getUserCouponId()));
        assertThat(price.getDifference()).isEqualByComparingTo("34.90");
        assertThat(price.getSkuId()).isEqualTo(skuId);
        assertThat(price.getCouponId()).isEqualTo(coupon.getCouponId());
        UserCoupon verified = userCouponService.getById(first.getUserCouponId());
        assertThat(verified.getStatus()).isEqualTo(1);
        assertThat(verified.getPayment()).isEqualByComparingTo("34.90");
        assertThat(verified.getVerificateTime()).isNotNull();
        // A copy that is already verified is refused with AppRuntimeException.
        assertThatThrownBy(() -> userCouponService.verificateCoupon(1, new UserCoupon().setUserCouponId(first.getUserCouponId())))
                .isInstanceOf(AppRuntimeException.class);

        // Status 0 lists only the second copy: the first is verified and the third is past its
        // expiry.
        assertThat(userCouponService.userCoupons(user.getUserId(), 0, null).getRsList())
                .extracting(UserCouponVo::getUserCouponId).containsExactly(second.getUserCouponId());
        // With the third argument 1, the verified and the live copy come back but not the expired
        // one; with 2, nothing does. The verification code shown is the user coupon id as text.
        List<UserCouponVo> all = userCouponService.userCoupons(user.getUserId(), null, 1).getRsList();
        assertThat(all).extracting(UserCouponVo::getUserCouponId)
                .containsExactlyInAnyOrder(first.getUserCouponId(), second.getUserCouponId());
        assertThat(all).allSatisfy(vo -> {
            assertThat(vo.getCouponName()).isEqualTo("立减5元");
            assertThat(vo.getVerificationCode()).isEqualTo(String.valueOf(vo.getUserCouponId()));
        });
        assertThat(userCouponService.userCoupons(user.getUserId(), null, 2).getRsList()).isEmpty();

        // The store page counts all three issued copies, and the verified one comes first.
        // Filtering by 1 leaves one row, and a different store sees none.
        PagerResult<VerificationListVo> page = userCouponService.verifications(account(storeId), 1, 10, null, null);
        assertThat(page.getTotalRecord()).isEqualTo(3);
        VerificationListVo top = page.getRsList().get(0);
        assertThat(top.getVerificationCode()).isEqualTo(String.valueOf(first.getUserCouponId()));
        assertThat(top.getVerificationStatus()).isEqualTo(1);
        assertThat(top.getNickName()).isEqualTo(user.getNickName());
        assertThat(userCouponService.verifications(account(storeId), 1, 10, 1, null).getRsList()).hasSize(1);
        assertThat(userCouponService.verifications(account(newStore(false)), 1, 10, null, null).getRsList()).isEmpty();

        assertThat(userCouponService.countByStatus(storeId, coupon.getCouponId(), 1)).isEqualTo(1);
        assertThat(userCouponService.countByStatus(storeId, coupon.getCouponId(), 0)).isEqualTo(2);
    }
}
