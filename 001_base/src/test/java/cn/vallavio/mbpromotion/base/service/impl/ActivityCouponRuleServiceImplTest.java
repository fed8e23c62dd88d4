/*
 * Tests how a store's coupon rule for deposit activities turns into an activity's coupon
 * configuration. Rules and their items are inserted with SQL. The coupons they point to are made
 * through CouponService, so they carry real product data. buildActivityCouponInfo and
 * getCouponRuleDetail are then checked for item order, for which full-help coupon is chosen, and
 * for null when the rule is off, absent, or asked for another activity type.
 */
package cn.vallavio.mbpromotion.base.service.impl;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;

import cn.vallavio.exclusive.business.intf.vo.StoreAccountVo;
import cn.vallavio.mbpromotion.IntegrationTest;
import cn.vallavio.mbpromotion.base.domain.activity.vo.ActivityCouponConfigVo;
import cn.vallavio.mbpromotion.base.domain.activity.vo.ActivityCouponRuleDetailVo;
import cn.vallavio.mbpromotion.base.domain.activity.vo.CouponRuleItemVo;
import cn.vallavio.mbpromotion.base.domain.coupon.CouponMakeDto;
import cn.vallavio.mbpromotion.base.service.ActivityCouponRuleService;
import cn.vallavio.mbpromotion.base.service.CouponService;
import cn.vallavio.mbpromotion.common.vo.CouponVo;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class ActivityCouponRuleServiceImplTest extends IntegrationTest {

    @Autowired
    private ActivityCouponRuleService activityCouponRuleService;

    @Autowired
    private CouponService couponService;

    /**
     * Makes a coupon with singleMinus 3 on the sku, valid from today for 30 days, and returns the
     * id couponMake gives. The dates use the year-month-day pattern with Chinese unit characters
     * that the DTO takes.
     */
    private int makeCoupon(int storeId, int skuId, String name) throws Exception {
        DateTimeFormatter day = DateTimeFormatter.ofPattern("yyyy年MM月dd日");
        CouponMakeDto dto = new CouponMakeDto().setCouponName(name).setSingleMinus("3").setSkuId(skuId).setRemainNum(100)
                .setBeginTime(day.format(LocalDate.now())).setEndTime(day.format(LocalDate.now().plusDays(30)))
                .setActiveImages(List.of()).setTagIds(List.of());
        StoreAccountVo staff = account(storeId);
        return couponService.couponMake(dto, staff.getUserName(), staff.getAccountId(), staff.getEmployeeId(), storeId);
    }

    /** The store's coupon rule for deposit activities, switched on (1) or off (0), as the store's settings page saves it. */
    private int newRule(int storeId, int status) {
        // Activity type 2 ties the rule to deposit activities. The lookup by store id alone works
        // because each test gives its rule a fresh store; a second rule there would make
        // queryForObject throw.
        jdbc.update("insert into mbp_activity_coupon_rule (store_id, activity_type, status, created_by, created_time, deleted)"
                + " values (?, 2, ?, 'staff', now(), 0)", storeId, status);
        return jdbc.queryForObject("select coupon_rule_id from mbp_activity_coupon_rule where store_id = ?", Integer.class, storeId);
    }

    private void newItem(int ruleId, String action, int couponId) {
        jdbc.update("insert into mbp_coupon_rule_item (action, coupon_id, coupon_rule_id, created_time, deleted) values (?, ?, ?, now(), 0)",
                action, couponId, ruleId);
    }

    @Test
    void storeRuleGivesItsHelpCouponsAndFirstHelpFullCoupon() throws Exception {
        int storeId = newStore(true);
        int skuId = newSku(storeId, "99.00");
        int helpA = makeCoupon(storeId, skuId, "助力券A");
        int helpB = makeCoupon(storeId, skuId, "助力券B");
        int full = makeCoupon(storeId, skuId, "满员券");
        int fullLater = makeCoupon(storeId, skuId, "满员券2");
        int ruleId = newRule(storeId, 1);
        // Items are inserted interleaved so the assertions can show that help coupons keep
        // insertion order and that only the first help_full item is used.
        newItem(ruleId, "help", helpA);
        newItem(ruleId, "help_full", full);
        newItem(ruleId, "help", helpB);
        newItem(ruleId, "help_full", fullLater);
        // The result is expected to skip an item whose coupon id matches no coupon, rather than
        // fail.
        newItem(ruleId, "help", newId()); // a coupon removed since

        ActivityCouponConfigVo config = activityCouponRuleService.buildActivityCouponInfo(storeId, 2);
        assertThat(config.getHelpCouponArr()).extracting(CouponVo::getCouponId).containsExactly(helpA, helpB);
        assertThat(config.getHelpCouponArr().get(0).getCouponName()).isEqualTo("助力券A");
        assertThat(config.getHelpCouponArr().get(0).getProductName()).isEqualTo("sku of " + storeId);
        assertThat(config.getHelpFullCoupon().getCouponId()).isEqualTo(full);
        // The store has no rule for type 1, so no configuration is built.
        assertThat(activityCouponRuleService.buildActivityCouponInfo(storeId, 1)).isNull();

        // An ended deposit activity of the store, through which getCouponRuleDetail finds the
        // store's rule.
        jdbc.update("insert into mbp_activity (store_id, activity_name, activity_type, begin_time, end_time, status, deleted)"
                + " values (?, '定金', 2, now() - interval 30 day, now() - interval 20 day, 2, 0)", storeId);
        int activityId = jdbc.queryForObject("select max(activity_id) from mbp_activity where store_id = ? and activity_type = 2", Integer.class, storeId);
        // Asked for the full coupon, the detail lists only the item naming that coupon, not every
        // item of the rule.
        ActivityCouponRuleDetailVo detail = activityCouponRuleService.getCouponRuleDetail(activityId, full);
        assertThat(detail.getCouponRuleId()).isEqualTo(ruleId);
        assertThat(detail.getStoreId()).isEqualTo(storeId);
        assertThat(detail.getStatus()).isEqualTo(1);
        assertThat(detail.getRuleItems()).extracting(CouponRuleItemVo::getAction, CouponRuleItemVo::getCouponId)
                .containsExactly(tuple("help_full", full));
    }

    @Test
    void switchedOffOrMissingRuleGivesNoCoupons() throws Exception {
        int storeId = newStore(true);
        int ruleId = newRule(storeId, 0);
        newItem(ruleId, "help", makeCoupon(storeId, newSku(storeId, "9.90"), "助力券"));
        // Status 0 switches the rule off, so its item gives nothing even though a valid coupon is
        // attached.
        assertThat(activityCouponRuleService.buildActivityCouponInfo(storeId, 2)).isNull();
        // A fresh store has no rule at all.
        assertThat(activityCouponRuleService.buildActivityCouponInfo(newStore(true), 2)).isNull();
        // An activity id that matches no activity gives no rule detail.
        assertThat(activityCouponRuleService.getCouponRuleDetail(newId(), 1)).isNull();
    }
}
