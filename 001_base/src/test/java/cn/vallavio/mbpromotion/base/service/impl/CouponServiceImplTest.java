/*
 * Exercises CouponService through the coupon lifecycle. couponMake creates the activity, rule,
 * statistics row, sku link, images and tags; getCouponInfo reads them back, and updateCouponInfo
 * replaces them. dealStatusSyncTask moves each coupon's status by time. The file also covers the
 * help and stock checks, the duplicate checks and the rule texts by type. Coupons are made with
 * the account of a new store from IntegrationTest. Time passing is simulated by rewriting begin
 * and end times by SQL before the sync task runs.
 */
package cn.vallavio.mbpromotion.base.service.impl;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;

import cn.vallavio.exclusive.business.intf.vo.StoreAccountVo;
import cn.vallavio.mbpromotion.IntegrationTest;
import cn.vallavio.mbpromotion.base.contants.HelpCacheKey;
import cn.vallavio.mbpromotion.base.contants.HelpStatus;
import cn.vallavio.mbpromotion.base.domain.activity.query.ActivitySaveReq;
import cn.vallavio.mbpromotion.base.domain.coupon.CouponEditDto;
import cn.vallavio.mbpromotion.base.domain.coupon.CouponMakeDto;
import cn.vallavio.mbpromotion.base.domain.coupon.info.CouponInfoVo;
import cn.vallavio.mbpromotion.base.domain.coupon.info.CouponTagVo;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Activity;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityRule;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Coupon;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IActivityDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.impl.ActivityRuleDAO;
import cn.vallavio.mbpromotion.base.service.ActivityService;
import cn.vallavio.mbpromotion.base.service.CouponService;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

class CouponServiceImplTest extends IntegrationTest {

    /**
     * Dates travel in the coupon DTOs as strings in this pattern; the tests format their input
     * with it and compare the service's output against it.
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy年MM月dd日");

    @Autowired
    private CouponService couponService;

    @Autowired
    private ActivityService activityService;

    @Autowired
    private IActivityDAO activityDAO;

    @Autowired
    private ActivityRuleDAO activityRuleDAO;

    @Autowired
    private StringRedisTemplate redis;

    /**
     * The highest tag id of the store is the row just inserted, because the store is made within
     * the same test.
     */
    private int newTag(int storeId, String content) {
        jdbc.update("insert into mbp_tag (store_id, tag_content, tag_type, status, deleted) values (?, ?, 1, 1, 0)", storeId, content);
        return jdbc.queryForObject("select max(tag_id) from mbp_tag where store_id = ?", Integer.class, storeId);
    }

    private CouponMakeDto makeDto(String name, int skuId, LocalDate begin, LocalDate end, Integer remainNum, List<String> images, List<Integer> tagIds) {
        // Every coupon made here takes 5.00 off, with its dates formatted by DAY.
        return new CouponMakeDto().setCouponName(name).setSingleMinus("5.00").setSkuId(skuId).setRemainNum(remainNum)
                .setBeginTime(DAY.format(begin)).setEndTime(DAY.format(end)).setActiveImages(images).setTagIds(tagIds);
    }

    private Coupon make(int storeId, CouponMakeDto dto) throws Exception {
        StoreAccountVo staff = account(storeId);
        // couponMake returns the new coupon id, and the coupon is read back so tests see what was
        // stored.
        Integer couponId = couponService.couponMake(dto, staff.getUserName(), staff.getAccountId(), staff.getEmployeeId(), storeId);
        return couponService.getById(couponId);
    }

    private List<Map<String, Object>> rows(String sql, Object id) {
        return jdbc.queryForList(sql, id);
    }

    @Test
    void couponMakeSavesEveryPartAndEditReplacesThem() throws Exception {
        int storeId = newStore(false);
        int skuId = newSku(storeId, "39.90");
        int tagA = newTag(storeId, "满减");
        int tagB = newTag(storeId, "新品");
        LocalDate today = LocalDate.now();
        // A remainNum of -1 is stored as 9999, with infinite 0 and a rule rest stock of 9999.
        Coupon coupon = make(storeId, makeDto("立减5元", skuId, today, today.plusDays(9), -1,
                List.of("http://img/1.png", "http://img/2.png"), List.of(tagA, tagB)));

        Integer activityId = coupon.getActivityId();
        Activity activity = activityDAO.getById(activityId);
        assertThat(activity.getStoreId()).isEqualTo(storeId);
        assertThat(activity.getStatus()).isEqualTo(1);
        // The end day counts as a full day: an end of today + 9 becomes an activity end time at
        // the start of today + 10.
        assertThat(activity.getEndTime()).isEqualTo(today.plusDays(10).atStartOfDay());
        assertThat(coupon.getStatus()).isEqualTo(1);
        assertThat(coupon.getRemainNum()).isEqualTo(9999);
        assertThat(coupon.getInfinite()).isZero();
        assertThat(couponService.getOneByActivityId(activityId).getCouponId()).isEqualTo(coupon.getCouponId());
        ActivityRule rule = activityRuleDAO.findByActivityId(activityId);
        assertThat(rule.getSkuAmount()).isEqualByComparingTo("39.90");
        assertThat(rule.getRestStock()).isEqualTo(9999);
        // couponMake also creates the activity's statistics row and links the coupon to its sku.
        assertThat(rows("select activity_id from mbp_activity_statistics where activity_id = ?", activityId)).hasSize(1);
        assertThat(rows("select sku_id from mbp_sku_coupon where coupon_id = ?", coupon.getCouponId()))
                .extracting(r -> r.get("sku_id")).containsExactly(skuId);

        CouponInfoVo info = couponService.getCouponInfo(coupon, activity);
        assertThat(info.getCouponInfo().getActiveImages()).containsExactly("http://img/1.png", "http://img/2.png");
        // The single minus saved as 5.00 comes back as 5. The end time comes back as the day that
        // was given, not the stored midnight of the next day.
        assertThat(info.getCouponInfo().getSingleMinus()).isEqualTo("5");
        assertThat(info.getCouponInfo().getEndTime()).isEqualTo(DAY.format(today.plusDays(9)));
        assertThat(info.getCouponInfo().getTagIds()).containsExactlyInAnyOrder(tagA, tagB);
        assertThat(info.getTags()).extracting(CouponTagVo::getTagId, CouponTagVo::getTagContent)
                .containsExactlyInAnyOrder(tuple(tagA, "满减"), tuple(tagB, "新品"));
        assertThat(info.getDiscountProduct().getSkuId()).isEqualTo(skuId);

        int otherSku = newSku(storeId, "20.00");
        int tagC = newTag(storeId, "限时");
        // The edit changes the name, amount, window, stock, sku, images and tags at once, so each
        // part can be checked for replacement.
        CouponEditDto edit = new CouponEditDto().setCouponId(coupon.getCouponId()).setCouponName("立减8元").setSingleMinus("8")
                .setBeginTime(DAY.format(today)).setEndTime(DAY.format(today.plusDays(19))).setRemainNum(50).setSkuId(otherSku)
                .setActiveImages(List.of("http://img/3.png", "http://img/4.png")).setTagIds(List.of(tagB, tagC));
        assertThat(couponService.updateCouponInfo(coupon, activity, edit, account(storeId))).isTrue();

        Coupon edited = couponService.getById(coupon.getCouponId());
        assertThat(edited.getCouponName()).isEqualTo("立减8元");
        assertThat(edited.getRemainNum()).isEqualTo(50);
        assertThat(edited.getSkuId()).isEqualTo(otherSku);
        // The end day + 19 moves the activity end to the start of day + 20, and the rule's rest
        // stock follows the new remainNum of 50.
        assertThat(activityDAO.getById(activityId).getEndTime()).isEqualTo(today.plusDays(20).atStartOfDay());
        assertThat(activityRuleDAO.findByActivityId(activityId).getRestStock()).isEqualTo(50);
        // Images are rewritten with sort numbers from 1 in list order. The old tag and sku links
        // are gone, leaving only those from the edit.
        assertThat(rows("select image_url, sort from mbp_activity_image where activity_id = ? order by sort", activityId))
                .extracting(r -> r.get("image_url"), r -> r.get("sort"))
                .containsExactly(tuple("http://img/3.png", 1), tuple("http://img/4.png", 2));
        assertThat(rows("select tag_id from mbp_coupon_tag where coupon_id = ?", coupon.getCouponId()))
                .extracting(r -> r.get("tag_id")).containsExactlyInAnyOrder(tagB, tagC);
        assertThat(rows("select sku_id from mbp_sku_coupon where coupon_id = ?", coupon.getCouponId()))
                .extracting(r -> r.get("sku_id")).containsExactly(otherSku);
    }

    @Test
    void statusFollowsTheTimeWindowAndTheSyncTaskStartsBegunAndEndsOverCoupons() throws Exception {
        int storeId = newStore(false);
        int skuId = newSku(storeId, "10.00");
        LocalDate today = LocalDate.now();
        // A coupon made with a window already over gets status 2. One starting tomorrow gets 0,
        // and so does its activity.
        Coupon ended = make(storeId, makeDto("过期券", skuId, today.minusDays(9), today.minusDays(2), 5, List.of(), List.of()));
        Coupon begun = make(storeId, makeDto("明日券", skuId, today.plusDays(1), today.plusDays(5), 5, List.of(), List.of()));
        // later starts the day after tomorrow, so it stays before its window through both runs of
        // the task.
        Coupon later = make(storeId, makeDto("后日券", skuId, today.plusDays(2), today.plusDays(5), 5, List.of(), List.of()));
        assertThat(ended.getStatus()).isEqualTo(2);
        assertThat(begun.getStatus()).isZero();
        assertThat(activityDAO.getById(begun.getActivityId()).getStatus()).isZero();

        // time passes: the first coupon's begin moves behind now
        jdbc.update("update mbp_coupon set begin_time = ? where coupon_id = ?", LocalDateTime.now().minusHours(1), begun.getCouponId());
        // With begin set an hour ago, the task sets begun to 1. It leaves the not-yet-begun coupon
        // at 0 and the ended one at 2.
        couponService.dealStatusSyncTask();

        assertThat(couponService.getById(begun.getCouponId()).getStatus()).isEqualTo(1);
        assertThat(couponService.getById(later.getCouponId()).getStatus()).isZero();
        assertThat(couponService.getById(ended.getCouponId()).getStatus()).isEqualTo(2);

        // and its end moves behind now
        jdbc.update("update mbp_coupon set end_time = ? where coupon_id = ?", LocalDateTime.now().minusMinutes(1), begun.getCouponId());
        // With end set a minute ago, the same coupon moves to 2.
        couponService.dealStatusSyncTask();
        assertThat(couponService.getById(begun.getCouponId()).getStatus()).isEqualTo(2);
        assertThat(couponService.getById(later.getCouponId()).getStatus()).isZero();
    }

    @Test
    void helpChecksFollowHelpersAndStock() throws Exception {
        int storeId = newStore(false);
        int skuId = newSku(storeId, "10.00");
        // A stock of 1, so a single decrease empties it.
        Coupon coupon = make(storeId, makeDto("助力券", skuId, LocalDate.now(), LocalDate.now().plusDays(3), 1, List.of(), List.of()));
        Integer activityId = coupon.getActivityId();
        ActivityRule rule = activityRuleDAO.findByActivityId(activityId);
        int sharer = newUser().getUserId();
        int[] helpers = {newUser().getUserId(), newUser().getUserId(), newUser().getUserId(), newUser().getUserId()};

        // With no helper, or with a helper who has no help row yet, the status is NO_HELP.
        assertThat(couponService.calHelpStatus(rule, null, sharer)).isEqualTo(HelpStatus.NO_HELP);
        assertThat(couponService.calHelpStatus(rule, helpers[0], sharer)).isEqualTo(HelpStatus.NO_HELP);
        jdbc.update("insert into mbp_coupon_help_rel (activity_id, coupon_id, source_user_id, user_id) values (?, ?, ?, ?)",
                activityId, coupon.getCouponId(), sharer, helpers[0]);
        // isHelped takes the sharer before the helper, while findByActivityIdSourceIdUserId finds
        // the row when given the helper before the sharer.
        assertThat(couponService.isHelped(activityId, sharer, helpers[0])).isTrue();
        assertThat(couponService.isHelped(activityId, helpers[0], sharer)).isFalse();
        assertThat(couponService.findByActivityIdSourceIdUserId(activityId, helpers[0], sharer)).isNotNull();
        assertThat(couponService.findByActivityIdSourceIdUserId(activityId, sharer, helpers[0])).isNull();
        // calHelpStatus takes the helper and then the sharer; with the help row present, it gives
        // HELPED.
        assertThat(couponService.calHelpStatus(rule, helpers[0], sharer)).isEqualTo(HelpStatus.HELPED);
        assertThat(couponService.isUserHaveMaxNum(activityId, sharer)).isFalse();

        // Two more helpers bring the sharer to three help rows, which isUserHaveMaxNum reports as
        // reaching the limit, so a fourth helper gets PERSON_NUM_OVER.
        for (int i = 1; i < 3; i++) {
            jdbc.update("insert into mbp_coupon_help_rel (activity_id, coupon_id, source_user_id, user_id) values (?, ?, ?, ?)",
                    activityId, coupon.getCouponId(), sharer, helpers[i]);
        }
        assertThat(couponService.countByActivityIdAndSourceUserId(activityId, sharer)).isEqualTo(3);
        assertThat(couponService.isUserHaveMaxNum(activityId, sharer)).isTrue();
        assertThat(couponService.calHelpStatus(rule, helpers[3], sharer)).isEqualTo(HelpStatus.PERSON_NUM_OVER);

        assertThat(couponService.haveRemainNum(activityId)).isTrue();
        // The one unit of stock can be taken only once. A second decrease returns false,
        // remain_num stays at 0 rather than going below, and no lock key for the coupon is left in
        // Redis.
        assertThat(couponService.decreaseRemainNum(coupon.getCouponId())).isTrue();
        assertThat(couponService.haveRemainNum(activityId)).isFalse();
        assertThat(couponService.decreaseRemainNum(coupon.getCouponId())).isFalse();
        assertThat(couponService.getById(coupon.getCouponId()).getRemainNum()).isZero();
        assertThat(redis.hasKey(HelpCacheKey.getHelpCouponLockKey(coupon.getCouponId()))).isFalse();
        // With the stock gone, a helper who already helped gets NO_REMAIN_NUM rather than HELPED,
        // so the stock result takes precedence.
        assertThat(couponService.calHelpStatus(rule, helpers[0], sharer)).isEqualTo(HelpStatus.NO_REMAIN_NUM);
    }

    @Test
    void duplicateChecksFindTheSameCouponOfTheSameStoreOnly() throws Exception {
        int storeId = newStore(false);
        int skuId = newSku(storeId, "10.00");
        LocalDate begin = LocalDate.now().plusDays(1);
        LocalDate end = begin.plusDays(6);
        int tag = newTag(storeId, "周年");
        // isExists matches on store, name, amount, both days and remain number; changing the
        // number to 21, or changing the store, finds nothing.
        make(storeId, makeDto("店庆券", skuId, begin, end, 20, List.of(), List.of()));
        assertThat(couponService.isExists(storeId, "店庆券", "5", DAY.format(begin), DAY.format(end), 20)).isTrue();
        assertThat(couponService.isExists(storeId, "店庆券", "5", DAY.format(begin), DAY.format(end), 21)).isFalse();
        assertThat(couponService.isExists(newStore(false), "店庆券", "5", DAY.format(begin), DAY.format(end), 20)).isFalse();

        // An activity of type 1 is saved through the activity service; a second request with the
        // same fields then fails check() with the duplicate message.
        ActivitySaveReq req = new ActivitySaveReq().setActivityType(1).setActivityName("周年券").setSingleMinus(new BigDecimal("6"))
                .setBeginTime(begin).setEndTime(end).setRestStock(30).setSkuId(skuId)
                .setActiveImages(List.of("http://img/a.png")).setTagIds(List.of(tag)).setCurUser(account(storeId));
        assertThat(req.check()).isNull();
        Activity activity = activityService.saveActivityForBusiness(req);

        ActivitySaveReq again = new ActivitySaveReq().setActivityType(1).setActivityName("周年券").setSingleMinus(new BigDecimal("6"))
                .setBeginTime(begin).setEndTime(end).setRestStock(30).setSkuId(skuId)
                .setActiveImages(List.of("http://img/a.png")).setTagIds(List.of(tag)).setCurUser(account(storeId));
        assertThat(again.check()).isEqualTo("该优惠券已存在");
        // isExistsV1_2 matches 6.00 against the saved 6 by value and stays within the store.
        assertThat(couponService.isExistsV1_2(storeId, "周年券", new BigDecimal("6.00"), begin, end, 30)).isTrue();
        assertThat(couponService.isExistsV1_2(newStore(false), "周年券", new BigDecimal("6.00"), begin, end, 30)).isFalse();
        // Passing the saved activity's own id leaves it out of the match, so the check is false;
        // another store with no id also finds nothing.
        assertThat(couponService.isExistsForSingleProduct(storeId, "周年券", new BigDecimal("6"), begin.atStartOfDay(),
                end.atTime(23, 59, 59), 30, activity.getActivityId())).isFalse();
        assertThat(couponService.isExistsForSingleProduct(newStore(false), "周年券", new BigDecimal("6"), begin.atStartOfDay(),
                end.atTime(23, 59, 59), 30, null)).isFalse();
    }

    @Test
    void rulesByTypeGiveTheCouponAndDepositTextsOnly() {
        // Type 0 gives the coupon rules and type 1 the deposit rules, whose text mentions help;
        // type 2 gives null.
        assertThat(couponService.getRulesByType(0).getString("ruleTitle")).isEqualTo("优惠券活动规则");
        assertThat(couponService.getRulesByType(1).getString("ruleTitle")).isEqualTo("订金膨胀活动规则");
        assertThat(couponService.getRulesByType(1).getString("rules")).contains("助力");
        assertThat(couponService.getRulesByType(2)).isNull();
    }
}
