/*
 * Drives ActivityService the way the business side uses it. Requests are built for a
 * single-product help activity or a deposit activity, validated with check and saved. The saved
 * data is then verified across the activity, rule, statistics, image, tag and coupon tables. Other
 * tests move a saved activity through shelf and status changes, and read activities back through
 * the store lists, the status counts and the business-client detail.
 */
package cn.vallavio.mbpromotion.base.service.impl;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;

import cn.vallavio.exclusive.business.intf.vo.StoreAccountVo;
import cn.vallavio.mbpromotion.IntegrationTest;
import cn.vallavio.mbpromotion.base.domain.activity.query.ActivityQuery;
import cn.vallavio.mbpromotion.base.domain.activity.query.ActivitySaveReq;
import cn.vallavio.mbpromotion.base.domain.activity.vo.ActivityDetailVo;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Activity;
import cn.vallavio.mbpromotion.base.service.ActivityService;
import cn.vallavio.mbpromotion.common.vo.ActivityVo;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class ActivityServiceBusinessTest extends IntegrationTest {

    @Autowired
    private ActivityService activityService;

    /**
     * Windows are set relative to today, so begin times stay in the future and new activities
     * start as not started whatever day the tests run.
     */
    private final LocalDate today = LocalDate.now();

    /**
     * A new common tag with unique content, so its id can be looked up by that content.
     */
    private int commonTag() {
        String content = "tag" + newId();
        jdbc.update("insert into mbp_tag (tag_content, tag_type, status, deleted) values (?, 1, 1, 0)", content);
        return jdbc.queryForObject("select tag_id from mbp_tag where tag_content = ?", Integer.class, content);
    }

    /**
     * Help activity: 20 off the sku, 50 in stock, running from three to ten days ahead, with two
     * images and one tag.
     */
    private ActivitySaveReq singleProduct(StoreAccountVo user, int skuId, int tagId) {
        return new ActivitySaveReq().setCurUser(user).setActivityType(1).setActivityName("help " + newId())
                .setSkuId(skuId).setSingleMinus(new BigDecimal("20")).setRestStock(50)
                .setBeginTime(today.plusDays(3)).setEndTime(today.plusDays(10))
                .setActiveImages(List.of("http://127.0.0.1/a.png", "http://127.0.0.1/b.png")).setTagIds(List.of(tagId));
    }

    /**
     * Deposit activity: at most 40 off, 30 in stock, deposit days 2 to 5, final payment days 6 to
     * 10, one delivery type and no tags.
     */
    private ActivitySaveReq deposit(StoreAccountVo user, int skuId) {
        return new ActivitySaveReq().setCurUser(user).setActivityType(2).setActivityName("deposit " + newId())
                .setSkuId(skuId).setMaxCouponAmount(new BigDecimal("40")).setRestStock(30)
                .setPrepayStartDate(today.plusDays(2)).setPrepayEndDate(today.plusDays(5))
                .setRestPayStartDate(today.plusDays(6)).setRestPayEndDate(today.plusDays(10))
                .setDeliveryTypeArr(List.of(1)).setActiveImages(List.of("http://127.0.0.1/d.png")).setTagIds(List.of());
    }

    /** Saves as a controller would; a new activity gets its mini-program code asynchronously. */
    private Activity checkedSave(ActivitySaveReq req) throws InterruptedException {
        // check gives null for a valid request and an error message otherwise; the save runs only
        // after a null.
        assertThat(req.check()).isNull();
        boolean created = req.getActivityId() == null;
        Activity activity = activityService.saveActivityForBusiness(req);
        String sql = "select count(*) from mbp_activity where activity_id = ? and qr_code_url is not null";
        // Only a new activity is polled, for up to 100 × 100 ms = 10 s, until qr_code_url is
        // filled. An edit must already have the code when the assertion below runs.
        for (int i = 0; created && i < 100 && jdbc.queryForObject(sql, Integer.class, activity.getActivityId()) == 0; i++) {
            Thread.sleep(100);
        }
        assertThat(jdbc.queryForObject(sql, Integer.class, activity.getActivityId())).isEqualTo(1);
        return activity;
    }

    private Map<String, Object> row(String table, int activityId) {
        // The table name is concatenated into the SQL, so only the fixed table names used by these
        // tests are passed in.
        return jdbc.queryForMap("select * from " + table + " where activity_id = ?", activityId);
    }

    @Test
    void singleProductActivityIsSavedWithRuleCouponImagesTagsAndStatisticsThenEdited() throws Exception {
        int storeId = newStore(false);
        StoreAccountVo user = account(storeId);
        int skuId = newSku(storeId, "100.00");
        int tagId = commonTag();
        // statistics of an activity far ahead: the table's own sequence no longer matches mbp_activity's
        jdbc.update("insert into mbp_activity_statistics (activity_id) values (?)", newId());
        int id = checkedSave(singleProduct(user, skuId, tagId)).getActivityId();

        Map<String, Object> activity = row("mbp_activity", id);
        // Dates are widened to whole days: the begin is midnight of day 3 and the end is 23:59:59
        // of day 10. need_help_num comes out as 3 without the request naming it.
        assertThat(activity).containsEntry("store_id", storeId).containsEntry("activity_type", 1)
                .containsEntry("status", 0).containsEntry("on_shelve", true).containsEntry("need_help_num", 3)
                .containsEntry("begin_time", Timestamp.valueOf(today.plusDays(3).atStartOfDay()))
                .containsEntry("end_time", Timestamp.valueOf(today.plusDays(10).atTime(23, 59, 59)));
        // Total stock starts equal to rest stock, and the sku price is copied into sku_amount.
        assertThat(row("mbp_activity_rule", id)).containsEntry("sku_id", skuId).containsEntry("rest_stock", 50)
                .containsEntry("total_stock", 50).containsEntry("single_minus", new BigDecimal("20.00"))
                .containsEntry("sku_amount", new BigDecimal("100.00"));
        // A statistics row exists for the new activity, with zeroed counters, even after the row
        // inserted ahead of it.
        assertThat(row("mbp_activity_statistics", id)).containsEntry("user_view", 0).containsEntry("sale_money", new BigDecimal("0.00"));
        assertThat(jdbc.queryForList("select image_url from mbp_activity_image where activity_id = ? order by sort", String.class, id))
                .containsExactly("http://127.0.0.1/a.png", "http://127.0.0.1/b.png");
        assertThat(jdbc.queryForList("select tag_id from mbp_activity_tag_relation where activity_id = ?", Integer.class, id))
                .containsExactly(tagId);
        // A help activity also makes one coupon tied to it, with the same stock, discount and tag,
        // and a link to the sku.
        Map<String, Object> coupon = row("mbp_coupon", id);
        int couponId = (Integer) coupon.get("coupon_id");
        assertThat(coupon).containsEntry("sku_id", skuId).containsEntry("status", 0).containsEntry("remain_num", 50)
                .containsEntry("max_num", 50).containsEntry("infinite", 0).containsEntry("single_minus", new BigDecimal("20.00"));
        assertThat(jdbc.queryForList("select tag_id from mbp_coupon_tag where coupon_id = ?", Integer.class, couponId)).containsExactly(tagId);
        assertThat(jdbc.queryForList("select sku_id from mbp_sku_coupon where coupon_id = ?", Integer.class, couponId)).containsExactly(skuId);

        // the same coupon again is refused; an edit of the saved one is not
        ActivitySaveReq again = singleProduct(user, skuId, tagId).setActivityName((String) activity.get("activity_name"));
        // A new request whose name matches the saved activity is refused by check with the
        // duplicate-coupon message.
        assertThat(again.check()).isEqualTo("该优惠券已存在");
        ActivitySaveReq edit = singleProduct(user, skuId, tagId).setActivityId(id).setRestStock(70)
                .setActiveImages(List.of("http://127.0.0.1/c.png"));
        checkedSave(edit);
        assertThat(row("mbp_activity", id)).containsEntry("activity_name", edit.getActivityName()).containsEntry("store_id", storeId);
        assertThat(row("mbp_activity_rule", id)).containsEntry("rest_stock", 70).containsEntry("total_stock", 70);
        // The edit replaces the images rather than adding to them.
        assertThat(jdbc.queryForList("select image_url from mbp_activity_image where activity_id = ?", String.class, id))
                .containsExactly("http://127.0.0.1/c.png");
        // The edit updates the existing coupon instead of adding another: there is still one
        // coupon, now with the new name and stock 70.
        assertThat(jdbc.queryForList("select coupon_id from mbp_coupon where activity_id = ?", Integer.class, id)).containsExactly(couponId);
        assertThat(row("mbp_coupon", id)).containsEntry("coupon_name", edit.getActivityName()).containsEntry("remain_num", 70);
    }

    @Test
    void depositActivityNeedsAWalletAndGetsItsAmountsFromTheRule() throws Exception {
        int storeId = newStore(true);
        StoreAccountVo user = account(storeId);
        int skuId = newSku(storeId, "100.00");
        int id = checkedSave(deposit(user, skuId)).getActivityId();

        assertThat(row("mbp_activity", id)).containsEntry("activity_type", 2).containsEntry("status", 0)
                .containsEntry("begin_time", Timestamp.valueOf(today.plusDays(2).atStartOfDay()))
                .containsEntry("end_time", Timestamp.valueOf(today.plusDays(10).atTime(23, 59, 59)));
        // From a maximum of 40 off, the rule gets a prepay of 10.00 and a minimum rest of 100 − 40
        // = 60.00. The prepay end is 23:59:59 of day 5, and the delivery type list is stored as
        // text.
        assertThat(row("mbp_activity_rule", id)).containsEntry("prepay_amount", new BigDecimal("10.00"))
                .containsEntry("max_given_amount", new BigDecimal("40.00")).containsEntry("min_rest_pay_amount", new BigDecimal("60.00"))
                .containsEntry("max_coupon_amount", new BigDecimal("40.00")).containsEntry("delivery_type", "1")
                .containsEntry("prepay_end_time", Timestamp.valueOf(today.plusDays(5).atTime(23, 59, 59)))
                .containsEntry("rest_stock", 30).containsEntry("total_stock", 30);
        // A deposit activity makes no coupon.
        assertThat(jdbc.queryForObject("select count(*) from mbp_coupon where activity_id = ?", Integer.class, id)).isZero();

        // the same sku and windows again is a duplicate; its own edit is not
        assertThat(deposit(user, skuId).check()).isEqualTo("存在商品、活动时间相同的活动，请勿重复创建活动");
        // Raising the maximum to 80 recomputes the rule: the prepay becomes 20.00 and the minimum
        // rest 100 − 80 = 20.00.
        checkedSave(deposit(user, skuId).setActivityId(id).setMaxCouponAmount(new BigDecimal("80")).setRestStock(10));
        assertThat(row("mbp_activity_rule", id)).containsEntry("prepay_amount", new BigDecimal("20.00"))
                .containsEntry("min_rest_pay_amount", new BigDecimal("20.00")).containsEntry("rest_stock", 10);

        int noWallet = newStore(false);
        // A store without a wallet row is refused by check before any save, with the message about
        // the missing secondary merchant account.
        assertThat(deposit(account(noWallet), newSku(noWallet, "100.00")).check()).isEqualTo("创建定金膨胀活动失败：未开通二级商户账号");
    }

    @Test
    void shelfAndStatusChangesReachActivityAndCoupon() throws Exception {
        int storeId = newStore(false);
        StoreAccountVo user = account(storeId);
        Activity activity = checkedSave(singleProduct(user, newSku(storeId, "100.00"), commonTag()));
        int id = activity.getActivityId();

        // Taking the activity off the shelf sets status −1 on both the activity and its coupon.
        assertThat(activityService.offShelf(activityService.getById(id))).isTrue();
        assertThat(row("mbp_activity", id)).containsEntry("status", -1);
        assertThat(row("mbp_coupon", id)).containsEntry("status", -1);

        long now = System.currentTimeMillis();
        // Putting it back on the shelf with a window of ±60 s around now makes both status 1
        // (going).
        assertThat(activityService.onShelf(activityService.getById(id), now - 60_000, now + 60_000)).isTrue();
        assertThat(row("mbp_activity", id)).containsEntry("status", 1).containsEntry("on_shelve", true);
        assertThat(row("mbp_coupon", id)).containsEntry("status", 1);

        assertThat(activityService.changeStatus(activity, "offShelve", user)).isTrue();
        Map<String, Object> off = row("mbp_activity", id);
        assertThat(off).containsEntry("on_shelve", false).containsEntry("activity_name", activity.getActivityName());
        // The end time is pulled to about now, so the check allows one minute of slack.
        assertThat(((Timestamp) off.get("end_time")).toLocalDateTime()).isAfter(LocalDateTime.now().minusMinutes(1));
        assertThat(activityService.changeStatus(activity, "onShelve", user)).isTrue();
        assertThat(row("mbp_activity", id)).containsEntry("on_shelve", true);
        // An unknown action returns false, and del removes the activity so that getById finds
        // nothing.
        assertThat(activityService.changeStatus(activity, "other", user)).isFalse();
        assertThat(activityService.changeStatus(activity, "del", user)).isTrue();
        assertThat(activityService.getById(id)).isNull();
    }

    @Test
    void businessListsCountsAndDetailShowTheStoresActivities() throws Exception {
        int storeId = newStore(true);
        StoreAccountVo user = account(storeId);
        int skuId = newSku(storeId, "100.00");
        int tagId = commonTag();
        int single = checkedSave(singleProduct(user, skuId, tagId)).getActivityId();
        int deposit = checkedSave(deposit(user, skuId)).getActivityId();

        // With 0 for both the type and status filters, both activities are listed.
        assertThat(activityService.getActivityByStore(storeId, 0, 0, 1, 10).getTotalRecord()).isEqualTo(2);
        // Filtering by type 1 or 2 picks out each activity. The single-product one shows a coupon
        // named after the activity, with both images.
        ActivityVo singleVo = activityService.getActivityByStore(storeId, 1, null, 1, 10).getRsList().get(0);
        assertThat(singleVo.getActivityId()).isEqualTo(single);
        assertThat(singleVo.getCouponName()).isEqualTo(activityService.getById(single).getActivityName());
        assertThat(singleVo.getImages()).hasSize(2);
        ActivityVo depositVo = activityService.getActivityByStore(storeId, 2, null, 1, 10).getRsList().get(0);
        assertThat(depositVo.getActivityId()).isEqualTo(deposit);
        assertThat(depositVo.getMaxCouponAmount()).isEqualByComparingTo("40");
        assertThat(depositVo.getProductPrice()).isEqualByComparingTo("100");

        List<ActivityVo> notStarted = activityService.pageActivityForBClient(new ActivityQuery().setStoreId(storeId)
                .setActivityType(0).setStatus(0).setPageNo(1).setPageSize(10)).getRsList();
        // The discount price is the lowest price to pay: 100 − 20 = 80.00 for the help activity,
        // and the rule's minimum payment of 60 + 10 = 70.00 for the deposit one.
        assertThat(notStarted).extracting(ActivityVo::getActivityId, vo -> vo.getDiscountPrice().toPlainString())
                .containsExactlyInAnyOrder(tuple(single, "80.00"), tuple(deposit, "70.00"));
        // Nothing is going yet, so type 1 with status 1 lists nothing.
        assertThat(activityService.pageActivityForBClient(new ActivityQuery().setStoreId(storeId)
                .setActivityType(1).setStatus(1).setPageNo(1).setPageSize(10)).getRsList()).isEmpty();

        // Here the type filter comes last: 0 counts both activities, 2 counts only the deposit
        // one, and status 1 (going) counts none.
        assertThat(activityService.countByStatus(storeId, 0, 0)).isEqualTo(2);
        assertThat(activityService.countByStatus(storeId, 0, 2)).isEqualTo(1);
        assertThat(activityService.countByStatus(storeId, 1, 0)).isZero();

        // The detail gathers the store, images, tags, discounted product, rule and coupon. A
        // deposit detail carries 3 invite tiers, one per help.
        ActivityDetailVo detail = activityService.findActivityDetailForBClient(single);
        assertThat(detail.getStoreId()).isEqualTo(storeId);
        assertThat(detail.getActivityImages()).hasSize(2);
        assertThat(detail.getTags()).hasSize(1);
        assertThat(detail.getDiscountProduct().getSkuId()).isEqualTo(skuId);
        assertThat(detail.getActivityRule().getRestStock()).isEqualTo(50);
        assertThat(detail.getCouponInfo().getSingleMinus()).isEqualByComparingTo("20");
        assertThat(activityService.findActivityDetailForBClient(deposit).getActivityRule().getDepositInviteRules()).hasSize(3);
    }
}
