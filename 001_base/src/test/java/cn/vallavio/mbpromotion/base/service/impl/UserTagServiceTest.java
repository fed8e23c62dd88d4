/*
 * Integration tests for the user-tag and coupon-tag services. They cover saving a user tag,
 * checking that it exists within a store, listing with filters by user, tag and store, logical
 * deletion, and copying a coupon's tags to the customer whose coupon was verified. Helper rows are
 * written through the services with status 1 and deleted 0 unless a test overrides the status.
 * Every store, user and tag is new, so results are counted exactly.
 */
package cn.vallavio.mbpromotion.base.service.impl;

import static org.assertj.core.api.Assertions.assertThat;

import cn.vallavio.mbpromotion.IntegrationTest;
import cn.vallavio.mbpromotion.base.domain.tag.UserTagVo;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.CouponTag;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Tag;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.UserCoupon;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.UserTag;
import cn.vallavio.mbpromotion.base.service.ICouponTagService;
import cn.vallavio.mbpromotion.base.service.ITagService;
import cn.vallavio.mbpromotion.base.service.IUserTagService;
import cn.vallavio.nbbaby.common.rest.RespResult;

import java.time.LocalDateTime;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class UserTagServiceTest extends IntegrationTest {

    @Autowired
    private IUserTagService userTagService;

    @Autowired
    private ICouponTagService couponTagService;

    @Autowired
    private ITagService tagService;

    private int tag(int storeId) {
        // Tag content gets a fresh id appended so that tags stay distinct across runs.
        // saveOrUpdate fills tagId on the entity, and the helper returns it.
        Tag tag = new Tag().setStoreId(storeId).setTagType(3).setTagContent("t" + newId()).setStatus(1).setDeleted(0);
        tagService.saveOrUpdate(tag);
        return tag.getTagId();
    }

    private void couponTag(int couponId, int tagId, int status) {
        couponTagService.saveOrUpdate(new CouponTag().setCouponId(couponId).setTagId(tagId).setStatus(status).setDeleted(0)
                .setCreatedTime(LocalDateTime.now()));
    }

    /**
     * Only builds the entity; callers save it, sometimes after changing the status.
     */
    private UserTag userTag(int userId, int storeId, int tagId) {
        return new UserTag().setUserId(userId).setStoreId(storeId).setTagId(tagId).setStatus(1).setDeleted(0)
                .setCreatedTime(LocalDateTime.now());
    }

    @Test
    void storeTagsACustomerListsAndRemovesTheTag() {
        int storeId = newStore(false);
        int userId = newUser().getUserId();
        int tagId = tag(storeId);
        int userTagId = userTagService.saveUserTag(userTag(userId, storeId, tagId));
        assertThat(userTagId).isPositive();
        assertThat(userTagService.isExists(storeId, userId, tagId)).isTrue();
        // isExists is scoped by store, so the same user and tag in another store report false.
        assertThat(userTagService.isExists(newStore(false), userId, tagId)).isFalse();
        List<UserTagVo> listed = userTagService.getUserTagVoList(userId, 0, storeId, 0);
        assertThat(listed).extracting(UserTagVo::getTagId).containsExactly(tagId);

        // Deletion is logical: the row stays with deleted = 1, and both listing and isExists skip
        // it afterwards.
        assertThat(userTagService.logicalDeleteById(userTagId)).isTrue();
        assertThat(jdbc.queryForObject("select deleted from mbp_user_tag where id = ?", Integer.class, userTagId)).isEqualTo(1);
        assertThat(userTagService.getUserTagList(userId, 0, storeId, 0)).isEmpty();
        assertThat(userTagService.isExists(storeId, userId, tagId)).isFalse();
    }

    @Test
    void listsKeepToTheirUserStoreAndTagAndToNormalStatus() {
        int storeId = newStore(false);
        int userId = newUser().getUserId();
        int tagA = tag(storeId);
        int tagB = tag(storeId);
        userTagService.saveUserTag(userTag(userId, storeId, tagA));
        // A status 0 row is left out of the listing, so only tagA appears for this user.
        userTagService.saveUserTag(userTag(userId, storeId, tagB).setStatus(0));
        userTagService.saveUserTag(userTag(newUser().getUserId(), storeId, tagA));
        assertThat(userTagService.getUserTagList(userId, 0, storeId, 0)).extracting(UserTag::getTagId).containsExactly(tagA);
        // Passing 0 as the user id lists by tag across users: this user's tagA row and the other
        // user's, two in all.
        assertThat(userTagService.getUserTagList(0, tagA, storeId, 0)).hasSize(2);

        int couponId = newId();
        couponTag(couponId, tagA, 1);
        couponTag(couponId, tagB, 0);
        couponTag(newId(), tagA, 1);
        // Coupon-tag listing follows the same rules: status 0 rows are dropped, and coupon id 0
        // lists every coupon holding tagA.
        assertThat(couponTagService.getCouponTagList(couponId, 0, 0)).extracting(CouponTag::getTagId).containsExactly(tagA);
        assertThat(couponTagService.getCouponTagList(0, tagA, 0)).hasSize(2);
    }

    @Test
    void verifiedCouponGivesItsCustomerTheCouponTagsTheyLack() {
        int storeId = newStore(false);
        int userId = newUser().getUserId();
        int couponId = newId();
        int had = tag(storeId);
        int lacked = tag(storeId);
        couponTag(couponId, had, 1);
        couponTag(couponId, lacked, 1);
        // Duplicate coupon-tag row: the customer still ends with a single row for this tag, as the
        // size check after the second run shows.
        couponTag(couponId, lacked, 1);
        userTagService.saveUserTag(userTag(userId, storeId, had));
        // A tag held only at status 0 counts as lacked, so verification adds a normal row beside
        // it.
        userTagService.saveUserTag(userTag(userId, storeId, lacked).setStatus(0));
        UserCoupon verified = new UserCoupon().setCouponId(couponId).setUserId(userId).setStoreId(storeId);

        // notOk false means the copy succeeded.
        assertThat(RespResult.notOk(userTagService.insertUserTagFromCouponVerificate(verified))).isFalse();
        assertThat(userTagService.getUserTagList(userId, 0, storeId, 0)).extracting(UserTag::getTagId)
                .containsExactlyInAnyOrder(had, lacked);
        // the disabled row and the new normal one both match
        assertThat(userTagService.isExists(storeId, userId, lacked)).isTrue();
        // Running it again adds nothing, because the customer now holds both tags at normal
        // status.
        assertThat(RespResult.notOk(userTagService.insertUserTagFromCouponVerificate(verified))).isFalse();
        assertThat(userTagService.getUserTagList(userId, 0, storeId, 0)).hasSize(2);
        // A coupon with no tags at all is reported as not ok.
        verified.setCouponId(newId());
        assertThat(RespResult.notOk(userTagService.insertUserTagFromCouponVerificate(verified))).isTrue();
    }
}
