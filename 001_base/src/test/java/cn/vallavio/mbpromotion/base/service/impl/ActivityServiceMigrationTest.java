/*
 * Tests of two migrations over single-product activities: one that gives old activities rules and
 * finite stock, and one that copies coupon tags onto activities. Old-format rows are written with
 * plain SQL through an insert helper that returns the generated key. After each migration runs,
 * the rows are read back per activity id and compared column by column.
 */
package cn.vallavio.mbpromotion.base.service.impl;

import static org.assertj.core.api.Assertions.assertThat;

import cn.vallavio.mbpromotion.IntegrationTest;
import cn.vallavio.mbpromotion.base.service.ActivityService;

import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** The migrations run over every single-product activity; rows in the old format are written here with jdbc. */
class ActivityServiceMigrationTest extends IntegrationTest {

    @Autowired
    private ActivityService activityService;

    /**
     * Narrows the base class's long generated key to int, the type the ids use here.
     */
    private int insert(String sql, Object... args) {
        return (int) insert(jdbc, sql, args);
    }

    /** A running single-product activity of the old format: off shelf, status not kept up, no rule. */
    private int oldActivity(int storeId) {
        return insert("insert into mbp_activity (store_id, activity_name, activity_type, begin_time, end_time, status, on_shelve)"
                + " values (?, 'old', 1, ?, ?, 0, 0)", storeId, Timestamp.valueOf(LocalDateTime.now().minusDays(1)),
                Timestamp.valueOf(LocalDateTime.now().plusDays(1)));
    }

    /**
     * A coupon of status 1 for the given SKU, with its infinite flag and remaining count as given.
     */
    private int oldCoupon(int activityId, int skuId, int infinite, int remainNum) {
        return insert("insert into mbp_coupon (activity_id, sku_id, coupon_name, infinite, remain_num, status) values (?, ?, 'old', ?, ?, 1)",
                activityId, skuId, infinite, remainNum);
    }

    /**
     * queryForMap needs exactly one row, so a migration that creates no rule, or a duplicate one,
     * fails the test here.
     */
    private Map<String, Object> row(String table, int activityId) {
        return jdbc.queryForMap("select * from " + table + " where activity_id = ?", activityId);
    }

    /**
     * Four cases: an infinite coupon, a finite coupon, a coupon whose activity already has a rule,
     * and an activity with no coupon.
     */
    @Test
    void oldSingleProductActivitiesGetRulesAndFiniteStock() {
        int storeId = newStore(false);
        int skuId = newSku(storeId, "88.00");
        int infinite = oldActivity(storeId);
        oldCoupon(infinite, skuId, 1, 5);
        int finite = oldActivity(storeId);
        oldCoupon(finite, skuId, 0, 25);
        int withRule = oldActivity(storeId);
        oldCoupon(withRule, skuId, 0, 30);
        jdbc.update("insert into mbp_activity_rule (activity_id, activity_type, sku_id, rest_stock, total_stock) values (?, 1, ?, 40, 100)",
                withRule, skuId);
        int noCoupon = oldActivity(storeId);

        activityService.dealSingleProductOldData();

        // The migration fixes the status and puts the activity on the shelf.
        assertThat(row("mbp_activity", infinite)).containsEntry("status", 1).containsEntry("on_shelve", true);
        // An infinite coupon becomes finite with 9999, and its new rule takes the coupon's SKU, a
        // help count of 3 and 9999 stock.
        assertThat(row("mbp_activity_rule", infinite)).containsEntry("sku_id", skuId).containsEntry("need_help_num", 3)
                .containsEntry("rest_stock", 9999).containsEntry("total_stock", 9999);
        assertThat(row("mbp_coupon", infinite)).containsEntry("infinite", 0).containsEntry("remain_num", 9999);
        assertThat(row("mbp_activity_rule", finite)).containsEntry("rest_stock", 25).containsEntry("total_stock", 25);
        assertThat(row("mbp_coupon", finite)).containsEntry("infinite", 0).containsEntry("remain_num", 25);
        // rest_stock takes the coupon's 30, and the expected 90 equals the old total 100 minus the
        // old rest 40 plus 30.
        assertThat(row("mbp_activity_rule", withRule)).containsEntry("rest_stock", 30).containsEntry("total_stock", 90);
        // Even without a coupon a rule is created, with no SKU and 9999 stock.
        assertThat(row("mbp_activity_rule", noCoupon)).containsEntry("sku_id", null).containsEntry("rest_stock", 9999);
    }

    @Test
    void couponTagsOfSingleProductActivitiesBecomeActivityTagsOnce() {
        int storeId = newStore(false);
        int activityId = oldActivity(storeId);
        int couponId = oldCoupon(activityId, newSku(storeId, "10.00"), 0, 5);
        int tagA = newId();
        int tagB = newId();
        jdbc.update("insert into mbp_coupon_tag (coupon_id, tag_id, status) values (?, ?, 1), (?, ?, 1)", couponId, tagA, couponId, tagB);
        int fresh = oldActivity(storeId);
        int freshCoupon = oldCoupon(fresh, newSku(storeId, "10.00"), 0, 5);
        jdbc.update("insert into mbp_coupon_tag (coupon_id, tag_id, status) values (?, ?, 1), (?, ?, 1)", freshCoupon, tagA, freshCoupon, tagB);
        // This activity already has tagA, so the migration must add only tagB to it, while the
        // second activity gets both.
        jdbc.update("insert into mbp_activity_tag_relation (activity_id, tag_id) values (?, ?)", activityId, tagA);

        // Running the migration twice checks that it adds nothing the second time;
        // containsExactlyInAnyOrder fails on a duplicate row.
        activityService.dealSingleProductTagData();
        activityService.dealSingleProductTagData();

        String tags = "select tag_id from mbp_activity_tag_relation where activity_id = ? and deleted = 0";
        assertThat(jdbc.queryForList(tags, Integer.class, activityId)).containsExactlyInAnyOrder(tagA, tagB);
        assertThat(jdbc.queryForList(tags, Integer.class, fresh)).containsExactlyInAnyOrder(tagA, tagB);
    }
}
