/*
 * Integration tests of the customer-facing side of the activity service: the index listing, detail
 * pages with their Redis view and share counters, the old finite and infinite help calls, and the
 * newer dealHelpActivity flow for single-product and deposit activities. Each test builds its own
 * store, SKU, account and users through base-class helpers, then saves activities through the same
 * business save method a merchant would use. Outcomes are checked through service return values
 * and through direct SQL on jdbc. The per-test id reset runs first so that every activity and
 * coupon id of a run is new.
 */
package cn.vallavio.mbpromotion.base.service.impl;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import cn.vallavio.mbpromotion.IntegrationTest;
import cn.vallavio.mbpromotion.base.contants.ActivityStatisticsCacheKey;
import cn.vallavio.mbpromotion.base.contants.HelpStatus;
import cn.vallavio.mbpromotion.base.contants.activity.ActivityConstant;
import cn.vallavio.mbpromotion.base.contants.activity.ActivityRuleConstant;
import cn.vallavio.mbpromotion.base.contants.activity.CouponRuleItemConstant;
import cn.vallavio.mbpromotion.base.domain.activity.query.ActivityHelpReq;
import cn.vallavio.mbpromotion.base.domain.activity.query.ActivitySaveReq;
import cn.vallavio.mbpromotion.base.domain.activity.vo.ActivityDetailCVo;
import cn.vallavio.mbpromotion.base.domain.activity.vo.ActivityIndexVo;
import cn.vallavio.mbpromotion.base.domain.activity.vo.CActivityVo;
import cn.vallavio.mbpromotion.base.domain.activity.vo.HaveCouponVo;
import cn.vallavio.mbpromotion.base.domain.share.vo.HelpActivityVo;
import cn.vallavio.mbpromotion.base.exception.HelpUpdateException;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Activity;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Coupon;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.FrontUser;
import cn.vallavio.mbpromotion.base.service.ActivityService;
import cn.vallavio.mbpromotion.base.service.CouponService;
import cn.vallavio.nbbaby.common.exception.AppRuntimeException;
import cn.vallavio.nbbaby.common.rest.PagerResult;
import cn.vallavio.nbbaby.common.rest.RespResult;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

class ActivityServiceCustomerTest extends IntegrationTest {

    @Autowired
    private ActivityService activityService;

    @Autowired
    private CouponService couponService;

    @Autowired
    private StringRedisTemplate redis;

    /** Activity and coupon ids scope the Redis counters and locks: start them where other helpers' databases are not. */
    @BeforeEach
    void idsOfThisRun() {
        // Both tables get their own value from newId(); the number is concatenated into the text
        // because an ALTER TABLE statement takes no bind parameter.
        jdbc.execute("alter table mbp_activity auto_increment = " + newId());
        jdbc.execute("alter table mbp_coupon auto_increment = " + newId());
    }

    /**
     * Builds a single-product activity: 10.00 off a new 100.00 SKU, stock 20, running from today
     * for seven days, with two images and no tags, saved as the store's account; the later tests
     * rely on these exact numbers.
     */
    private Activity singleProduct(int storeId) {
        ActivitySaveReq req = new ActivitySaveReq().setActivityName("help " + newId()).setActivityType(ActivityConstant.TYPE_SINGLE_PRODUCT)
                .setSingleMinus(new BigDecimal("10.00")).setBeginTime(LocalDate.now()).setEndTime(LocalDate.now().plusDays(7))
                .setActiveImages(List.of("http://127.0.0.1/1.png", "http://127.0.0.1/2.png")).setTagIds(List.of())
                .setSkuId(newSku(storeId, "100.00")).setRestStock(20).setCurUser(account(storeId));
        // A null from check() means the request passed validation, so a bad request fails here and
        // not somewhere inside the save.
        assertThat(req.check()).isNull();
        return activityService.saveActivityForBusiness(req);
    }

    /**
     * Builds a deposit activity on a new 100.00 SKU: prepay from today to day 2, rest payment from
     * day 3 to day 5, coupon cap 40.00, stock 10, self pickup only.
     */
    private Activity deposit(int storeId) {
        LocalDate today = LocalDate.now();
        ActivitySaveReq req = new ActivitySaveReq().setActivityName("deposit " + newId()).setActivityType(ActivityConstant.TYPE_DEPOSIT)
                .setPrepayStartDate(today).setPrepayEndDate(today.plusDays(2)).setRestPayStartDate(today.plusDays(3))
                .setRestPayEndDate(today.plusDays(5)).setMaxCouponAmount(new BigDecimal("40.00")).setRestStock(10)
                .setDeliveryTypeArr(List.of(ActivityRuleConstant.DELIVERY_TYPE_SELF)).setActiveImages(List.of("http://127.0.0.1/d.png"))
                .setTagIds(List.of()).setSkuId(newSku(storeId, "100.00")).setCurUser(account(storeId));
        assertThat(req.check()).isNull();
        return activityService.saveActivityForBusiness(req);
    }

    private Coupon couponOf(Activity activity) {
        return couponService.getOneByActivityId(activity.getActivityId());
    }

    /**
     * Counters are stored as decimal strings; a missing key gives null, on which Long.parseLong
     * throws NumberFormatException, so a counter the service never wrote fails the test.
     */
    private long redisNumber(String key) {
        return Long.parseLong(redis.opsForValue().get(key));
    }

    /**
     * Raw rows keyed by column name, which is why assertions read "coupon_id" or "qr_code_url".
     */
    private List<Map<String, Object>> userCoupons(int userId) {
        return jdbc.queryForList("select * from mbp_user_coupon where user_id = ?", userId);
    }

    /**
     * The sharer is given by id only, while the helper travels as a whole FrontUser.
     */
    private ActivityHelpReq help(Activity activity, FrontUser sharer, FrontUser helper) {
        return new ActivityHelpReq().setActivityId(activity.getActivityId()).setShareUserId(sharer.getUserId()).setFrontUser(helper);
    }

    /**
     * Both single-product activities are listed for a logged-in user; a second call passes a null
     * user and an excluded activity id, and a third checks the deposit listing.
     */
    @Test
    void indexListsTheStoresRunningActivitiesExceptTheExcludedOne() {
        int store = newStore(true);
        Activity first = singleProduct(store);
        Activity second = singleProduct(store);
        FrontUser user = newUser();

        PagerResult<ActivityIndexVo> all = activityService.getActivityIndex(store, user, ActivityConstant.TYPE_SINGLE_PRODUCT, 1, 10, null);
        assertThat(all.getRsList()).extracting(ActivityIndexVo::getActivityId).containsExactlyInAnyOrder(first.getActivityId(), second.getActivityId());
        // Taking get(0) is fine whatever the order, because both activities were built with the
        // same images, discount and price.
        ActivityIndexVo vo = all.getRsList().get(0);
        assertThat(vo.getImages()).containsExactly("http://127.0.0.1/1.png", "http://127.0.0.1/2.png");
        assertThat(vo.getSingleMinus()).isEqualByComparingTo("10");
        assertThat(vo.getProductPrice()).isEqualByComparingTo("100");
        // The user has no coupons yet, so the count is zero.
        assertThat(vo.getHasCouponNum()).isZero();

        // The last argument drops the second activity, leaving only the first; the user may be
        // null here.
        PagerResult<ActivityIndexVo> others = activityService.getActivityIndex(store, null, ActivityConstant.TYPE_SINGLE_PRODUCT, 1, 10, second.getActivityId());
        assertThat(others.getRsList()).extracting(ActivityIndexVo::getActivityId).containsExactly(first.getActivityId());

        Activity deposit = deposit(store);
        // Filtering by deposit type leaves out the two single-product activities of the same
        // store.
        List<ActivityIndexVo> deposits = activityService.getActivityIndex(store, null, ActivityConstant.TYPE_DEPOSIT, 1, 10, null).getRsList();
        assertThat(deposits).extracting(ActivityIndexVo::getActivityId).containsExactly(deposit.getActivityId());
        // deposit() sets no prepay amount; the 10.00 comes from the service's own save or listing
        // logic.
        assertThat(deposits.get(0).getPrepayAmount()).isEqualByComparingTo("10.00");
        assertThat(deposits.get(0).getMaxCouponAmount()).isEqualByComparingTo("40.00");
    }

    /**
     * Views go through two different methods and shares through a third, and all of them must feed
     * the same per-activity Redis counters.
     */
    @Test
    void detailsCountPageViewsAndVisitorsAndShareRecordCountsSharesAndSharers() {
        int store = newStore(false);
        Activity activity = singleProduct(store);
        int id = activity.getActivityId();
        FrontUser one = newUser();
        FrontUser two = newUser();

        RespResult<CActivityVo> detail = activityService.getActivityDetail(id, one.getUserId());
        assertThat(detail.getData().getImages()).containsExactly("http://127.0.0.1/1.png", "http://127.0.0.1/2.png");
        assertThat(detail.getData().getStatus()).isEqualTo(ActivityConstant.GOING_STATUS);
        activityService.getActivityDetail(id, one.getUserId());
        // Two views by user one and one by user two give a page-view count of 3 and a visitor
        // count of 2.
        ActivityDetailCVo cDetail = activityService.findActivityDetailForCClient(id, two.getUserId(), null, two.getOpenId());
        assertThat(cDetail.getCouponName()).isEqualTo(activity.getActivityName());
        assertThat(cDetail.getWxCodeUrl()).isNotBlank();
        assertThat(redisNumber(ActivityStatisticsCacheKey.getActivityPvKey(id))).isEqualTo(3);
        assertThat(redisNumber(ActivityStatisticsCacheKey.getActivityUvKey(id))).isEqualTo(2);

        // Three shares by two users: the share count rises on every call and the sharer count once
        // per user, giving 3 and 2.
        activityService.activityShareRecord(id, one.getUserId());
        activityService.activityShareRecord(id, one.getUserId());
        activityService.activityShareRecord(id, two.getUserId());
        assertThat(redisNumber(ActivityStatisticsCacheKey.getActivityShareNumKey(id))).isEqualTo(3);
        assertThat(redisNumber(ActivityStatisticsCacheKey.getActivityShareUserKey(id))).isEqualTo(2);
    }

    /**
     * Old finite flow: the help takes one unit from the coupon's own remain_num.
     */
    @Test
    void oldFiniteHelpGivesTheSharerACouponFromTheStock() throws Exception {
        int store = newStore(false);
        Activity activity = singleProduct(store);
        Coupon coupon = couponOf(activity);
        FrontUser sharer = newUser();
        FrontUser helper = newUser();
        assertThat(((HelpActivityVo) activityService.getHelpActivity(activity.getActivityId(), sharer.getUserId(), helper.getUserId()).getData())
                .getHelpStatus()).isEqualTo(HelpStatus.NO_HELP);

        // The coupon starts at remain_num 20 from the saved stock; after one help it is 19 and the
        // sharer holds one coupon with a QR code.
        activityService.helpUpdateFinite(activity.getActivityId(), sharer.getUserId(), helper, coupon);

        List<Map<String, Object>> given = userCoupons(sharer.getUserId());
        assertThat(given).hasSize(1);
        assertThat(given.get(0).get("coupon_id")).isEqualTo(coupon.getCouponId());
        assertThat(given.get(0).get("qr_code_url")).isNotNull();
        assertThat(couponOf(activity).getRemainNum()).isEqualTo(19);
        assertThat(((HelpActivityVo) activityService.getHelpActivity(activity.getActivityId(), sharer.getUserId(), helper.getUserId()).getData())
                .getHelpStatus()).isEqualTo(HelpStatus.HELPED);
        CActivityVo detail = (CActivityVo) activityService.getActivityDetail(activity.getActivityId(), sharer.getUserId()).getData();
        assertThat(detail.getHaveCoupons()).extracting(HaveCouponVo::getHelpNickName).containsExactly(helper.getNickName());
        // The V1_2 detail must match the plain detail field by field, including the list of
        // helpers.
        assertThat(activityService.getActivityDetailV1_2(activity, sharer.getUserId()).getData()).usingRecursiveComparison().isEqualTo(detail);
    }

    /**
     * Old infinite flow: coupons are not taken from stock, but each sharer is capped at
     * maxNumPerson helps.
     */
    @Test
    void oldInfiniteHelpStopsAtTheCouponsHelpersPerPerson() throws Exception {
        int store = newStore(false);
        Activity activity = singleProduct(store);
        // The coupon is made infinite by SQL after saving and read only afterwards, so the Coupon
        // passed below carries the flag.
        jdbc.update("update mbp_coupon set infinite = 1 where activity_id = ?", activity.getActivityId());
        Coupon coupon = couponOf(activity);
        FrontUser sharer = newUser();
        // Each pass uses a new helper, so only the per-person cap can stop the loop; remain_num
        // stays at 20 throughout.
        for (int i = 0; i < coupon.getMaxNumPerson(); i++) {
            activityService.helpUpdateInfinite(activity.getActivityId(), sharer.getUserId(), newUser(), coupon);
        }
        assertThat(userCoupons(sharer.getUserId())).hasSize(coupon.getMaxNumPerson());
        assertThat(couponOf(activity).getRemainNum()).isEqualTo(20);

        FrontUser late = newUser();
        // One helper past the cap throws, and the help page then reports PERSON_NUM_OVER for that
        // helper.
        assertThatThrownBy(() -> activityService.helpUpdateInfinite(activity.getActivityId(), sharer.getUserId(), late, coupon))
                .isInstanceOf(HelpUpdateException.class);
        assertThat(((HelpActivityVo) activityService.getHelpActivity(activity.getActivityId(), sharer.getUserId(), late.getUserId()).getData())
                .getHelpStatus()).isEqualTo(HelpStatus.PERSON_NUM_OVER);
    }

    /**
     * The new flow takes stock from the activity rule instead of the coupon, and also registers
     * the sharer as a user of the store.
     */
    @Test
    void newHelpOfASingleProductGivesTheSharerACouponAndTakesStockFromTheRule() {
        int store = newStore(false);
        Activity activity = singleProduct(store);
        FrontUser sharer = newUser();
        FrontUser helper = newUser();
        assertThat(activityService.getHelpActivity2(activity.getActivityId(), sharer.getUserId(), helper.getUserId()).getHelpStatus())
                .isEqualTo(HelpStatus.NO_HELP);

        activityService.dealHelpActivity(help(activity, sharer, helper));

        List<Map<String, Object>> given = userCoupons(sharer.getUserId());
        assertThat(given).hasSize(1);
        assertThat(given.get(0).get("coupon_id")).isEqualTo(couponOf(activity).getCouponId());
        assertThat(given.get(0).get("sku_id")).isNotNull();
        assertThat(given.get(0).get("qr_code_url")).isNotNull();
        // rest_stock in mbp_activity_rule drops from 20 to 19 after one help.
        assertThat(jdbc.queryForObject("select rest_stock from mbp_activity_rule where activity_id = ?", Integer.class, activity.getActivityId()))
                .isEqualTo(19);
        // Exactly one store_user row links the sharer to the store.
        assertThat(jdbc.queryForObject("select count(*) from mbp_store_user where store_id = ? and user_id = ?", Integer.class,
                store, sharer.getUserId())).isEqualTo(1);
        HelpActivityVo page = activityService.getHelpActivity2(activity.getActivityId(), sharer.getUserId(), helper.getUserId());
        assertThat(page.getHelpStatus()).isEqualTo(HelpStatus.HELPED);
        assertThat(page.getShareNickName()).isEqualTo(sharer.getNickName());
        assertThat(activityService.findActivityDetailForCClient(activity.getActivityId(), sharer.getUserId(), null, sharer.getOpenId())
                .getHaveCoupons()).extracting(HaveCouponVo::getHelpNickName).containsExactly(helper.getNickName());
    }

    /**
     * The three refusals are, in order: a helper helping the same sharer again, a user helping
     * himself, and a helper arriving after the sharer has reached his limit.
     */
    @Test
    void newHelpIsRefusedTwiceForOneHelperForOneselfAndOnceTheSharerIsFull() {
        int store = newStore(false);
        Activity activity = singleProduct(store);
        FrontUser sharer = newUser();
        FrontUser first = newUser();
        activityService.dealHelpActivity(help(activity, sharer, first));

        assertThatThrownBy(() -> activityService.dealHelpActivity(help(activity, sharer, first))).isInstanceOf(AppRuntimeException.class)
                .hasMessage("该用户已经助力过");
        assertThatThrownBy(() -> activityService.dealHelpActivity(help(activity, sharer, sharer))).isInstanceOf(AppRuntimeException.class)
                .hasMessage("无法给自己助力");
        // With the first helper, these two make three helps, so the fourth distinct helper is
        // refused; refused calls give no coupon, leaving 3.
        activityService.dealHelpActivity(help(activity, sharer, newUser()));
        activityService.dealHelpActivity(help(activity, sharer, newUser()));
        assertThatThrownBy(() -> activityService.dealHelpActivity(help(activity, sharer, newUser()))).isInstanceOf(AppRuntimeException.class)
                .hasMessage("Ta已经完成助力了");
        assertThat(userCoupons(sharer.getUserId())).hasSize(3);
    }

    /**
     * Deposit flow: a help raises the sharer's deposit task instead of giving him a coupon, and
     * the helper gets the coupons the store configured for helps.
     */
    @Test
    void newHelpOfADepositRaisesTheSharersTaskAndGivesTheHelperTheStoresHelpCoupons() {
        int store = newStore(true);
        Activity activity = deposit(store);
        // This second activity exists only to supply a coupon that the store's rule can hand out.
        Coupon helpCoupon = couponOf(singleProduct(store));
        // A store-level coupon rule for deposit activities with status 1.
        jdbc.update("insert into mbp_activity_coupon_rule (store_id, activity_type, status, created_time) values (?, ?, 1, now())",
                store, ActivityConstant.TYPE_DEPOSIT);
        // The insert-select attaches the help coupon to the rule just created for this store, as a
        // help action.
        jdbc.update("insert into mbp_coupon_rule_item (action, coupon_id, coupon_rule_id, created_time) select ?, ?, coupon_rule_id, now()"
                + " from mbp_activity_coupon_rule where store_id = ?", CouponRuleItemConstant.ACTION_TYPE_HELP_COUPON, helpCoupon.getCouponId(), store);
        FrontUser sharer = newUser();
        FrontUser helper = newUser();
        // nanoTime gives an order id unique enough to find this task row again.
        long orderId = System.nanoTime();
        // A task as if the sharer had already paid the 10.00 prepay, with no helps yet and 10.00
        // given.
        jdbc.update("insert into mbp_activity_deposit_task (activity_id, user_id, store_id, prepay_status, prepay_order_id, prepay_payment,"
                + " help_count, given_amount, order_verified, rest_pay_status, ext_coupon_showed, version, refund_status, share_user_id,"
                + " share_activity_id, receive_help_full_coupon, created_time, updated_time, deleted)"
                + " values (?, ?, ?, 1, ?, 10.00, 0, 10.00, 0, 0, 0, 0, 0, 0, 0, 0, now(), now(), 0)",
                activity.getActivityId(), sharer.getUserId(), store, orderId);

        // Before any help the page shows NO_HELP and the single help coupon from the rule.
        HelpActivityVo page = activityService.getHelpActivity2(activity.getActivityId(), sharer.getUserId(), helper.getUserId());
        assertThat(page.getHelpStatus()).isEqualTo(HelpStatus.NO_HELP);
        assertThat(page.getCouponConfig().getHelpCouponArr()).hasSize(1);

        // One help gives help_count 1 and given_amount 20.00, so each help adds 10.00 here; the
        // rest payment is 100.00 − 20.00 = 80.00.
        activityService.dealHelpActivity(help(activity, sharer, helper));

        Map<String, Object> task = jdbc.queryForMap("select * from mbp_activity_deposit_task where prepay_order_id = ?", orderId);
        assertThat(task.get("help_count")).isEqualTo(1);
        assertThat((BigDecimal) task.get("given_amount")).isEqualByComparingTo("20.00");
        assertThat(userCoupons(helper.getUserId())).extracting(row -> row.get("coupon_id")).containsExactly(helpCoupon.getCouponId());
        ActivityDetailCVo detail = activityService.findActivityDetailForCClient(activity.getActivityId(), sharer.getUserId(), null, sharer.getOpenId());
        assertThat(detail.getGivenAmount()).isEqualByComparingTo("20.00");
        assertThat(detail.getRestPayAmount()).isEqualByComparingTo("80.00");
        // Three help steps are shown and only the first is finished after one help.
        assertThat(detail.getHelpInfoArr()).extracting(h -> h.getFinished()).containsExactly(true, false, false);

        // a task joined without a sharer that holds the full-help coupon still shows its page
        jdbc.update("insert into mbp_coupon_rule_item (action, coupon_id, coupon_rule_id, created_time) select ?, ?, coupon_rule_id, now()"
                + " from mbp_activity_coupon_rule where store_id = ?", CouponRuleItemConstant.ACTION_TYPE_HELP_FULL_COUPON, helpCoupon.getCouponId(), store);
        // With receive_help_full_coupon set and the share fields null, the detail call must still
        // return, and its ext coupon flag is false.
        jdbc.update("update mbp_activity_deposit_task set receive_help_full_coupon = 1, share_user_id = null, share_activity_id = null"
                + " where prepay_order_id = ?", orderId);
        assertThat(activityService.findActivityDetailForCClient(activity.getActivityId(), sharer.getUserId(), null, sharer.getOpenId())
                .isShowExtCoupon()).isFalse();
    }
}
