/*
 * Checks IStoreUserService. It covers a customer joining a store, the store naming that customer
 * and reading the name back, the paged customer list with its name and tag filters, and the split
 * of a customer's coupons into used and unused. The helpers build fixtures through the services
 * and DAOs, and they use jdbc where a value has to be forced, such as a join time or an activity
 * picture. customer() back-dates each join so that list order is fixed. tag() makes store tags and
 * can link them to a user. coupon() and hold() build activity, picture, coupon and user-coupon
 * rows.
 */
package cn.vallavio.mbpromotion.base.service.impl;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import cn.vallavio.mbpromotion.IntegrationTest;
import cn.vallavio.mbpromotion.base.domain.coupon.UserCouponVo;
import cn.vallavio.mbpromotion.base.domain.frontuser.StoreUserDto;
import cn.vallavio.mbpromotion.base.domain.frontuser.StoreUserListVo;
import cn.vallavio.mbpromotion.base.domain.frontuser.StoreUserReq;
import cn.vallavio.mbpromotion.base.domain.frontuser.vo.StoreUserInfoVo;
import cn.vallavio.mbpromotion.base.domain.tag.TagVo;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Activity;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Coupon;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.FrontUser;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Tag;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.UserCoupon;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.UserTag;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IActivityDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.ICouponDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IUserCouponDAO;
import cn.vallavio.mbpromotion.base.service.IStoreUserService;
import cn.vallavio.mbpromotion.base.service.ITagService;
import cn.vallavio.mbpromotion.base.service.IUserTagService;
import cn.vallavio.nbbaby.common.exception.AppRuntimeException;
import cn.vallavio.nbbaby.common.rest.PagerResult;

import java.time.LocalDateTime;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class StoreUserServiceTest extends IntegrationTest {

    @Autowired
    private IStoreUserService storeUserService;

    @Autowired
    private ITagService tagService;

    @Autowired
    private IUserTagService userTagService;

    @Autowired
    private IActivityDAO activityDAO;

    @Autowired
    private ICouponDAO couponDAO;

    @Autowired
    private IUserCouponDAO userCouponDAO;

    /** A store customer who joined the given number of minutes ago. */
    private int customer(int storeId, FrontUser user, String userName, int minutesAgo) {
        // createStoreUser returns the mbp_store_user row id. The update uses it to back-date the
        // join, while this method returns the user id, which the list assertions compare against.
        int id = storeUserService.createStoreUser(new StoreUserDto().setStoreId(storeId).setUserId(user.getUserId()).setUserName(userName));
        // Joins 30, 20 and 10 minutes back give a strict newest-first order, whatever the insert
        // timing.
        jdbc.update("update mbp_store_user set created_time = ? where id = ?", LocalDateTime.now().minusMinutes(minutesAgo), id);
        return user.getUserId();
    }

    private int tag(int storeId, int status, Integer userId) {
        // Type 3 is the store's own custom tag type. A tag created with status 0 is what the last
        // filter case shows being ignored.
        Tag tag = new Tag().setStoreId(storeId).setTagType(3).setTagContent("t" + newId()).setStatus(status).setDeleted(0);
        tagService.saveOrUpdate(tag);
        // The link is made only when a user is given, and it is always active.
        if (userId != null) {
            userTagService.saveUserTag(new UserTag().setUserId(userId).setStoreId(storeId).setTagId(tag.getTagId()).setStatus(1)
                    .setDeleted(0).setCreatedTime(LocalDateTime.now()));
        }
        return tag.getTagId();
    }

    private StoreUserReq req(int storeId) {
        StoreUserReq req = new StoreUserReq();
        req.setStoreId(storeId);
        req.setPageNo(1);
        req.setPageSize(10);
        return req;
    }

    @Test
    void customerJoinsAStoreOnceAndTheStoreNamesAndReadsThem() {
        int storeId = newStore(false);
        FrontUser user = newUser();
        storeUserService.createStoreUserIfAbsent(storeId, user.getUserId());
        // The second call adds nothing, so the store counts exactly one customer.
        storeUserService.createStoreUserIfAbsent(storeId, user.getUserId());
        assertThat(storeUserService.userIsExistStore(user.getUserId(), storeId)).isTrue();
        assertThat(storeUserService.userIsExistStore(user.getUserId(), newStore(false))).isFalse();
        StoreUserReq count = new StoreUserReq();
        count.setStoreId(storeId);
        assertThat(storeUserService.countStoreUserListByReq(count)).isEqualTo(1);

        // This returns 2 for a customer of the store. Below, for a store the user never joined, it
        // returns 1, and reading info for that store then throws AppRuntimeException.
        assertThat(storeUserService.updateStoreUserInfo(storeId, user.getUserId(), "Ann", "likes tea")).isEqualTo(2);
        StoreUserInfoVo info = storeUserService.getStoreUserInfo(storeId, user.getUserId());
        assertThat(info.getUserName()).isEqualTo("Ann");
        assertThat(info.getNote()).isEqualTo("likes tea");
        // The nickname is read from the front-user record, not from the name the store gave.
        assertThat(info.getNickName()).isEqualTo(user.getNickName());
        assertThat(storeUserService.updateStoreUserInfo(newStore(false), user.getUserId(), "Ann", null)).isEqualTo(1);
        assertThatThrownBy(() -> storeUserService.getStoreUserInfo(newStore(false), user.getUserId()))
                .isInstanceOf(AppRuntimeException.class);
        // User id 0 yields 0 instead of a row id.
        assertThat(storeUserService.createStoreUser(new StoreUserDto().setStoreId(storeId).setUserId(0))).isZero();
    }

    @Test
    void customerListPagesNewestFirstAndFiltersByNameAndTag() {
        int storeId = newStore(false);
        FrontUser tagged = newUser();
        // first joined earliest and gets four tags. named is the only customer with a store-given
        // name.
        int first = customer(storeId, tagged, null, 30);
        int named = customer(storeId, newUser(), "bob" + storeId, 20);
        int last = customer(storeId, newUser(), null, 10);
        // This customer belongs to another store and must never appear in this store's list.
        customer(newStore(false), newUser(), null, 0);
        tag(storeId, 1, first);
        tag(storeId, 1, first);
        int chosen = tag(storeId, 1, first);
        tag(storeId, 1, first);

        StoreUserReq all = req(storeId);
        all.setPageSize(2);
        PagerResult<StoreUserListVo> page = storeUserService.getStoreUserListVoPagerByReq(all);
        assertThat(page.getTotalRecord()).isEqualTo(3);
        // Newest first with page size 2 gives last, then named, so first falls onto page 2. A
        // customer with no tags gets an empty tag list, not null.
        assertThat(page.getRsList()).extracting(StoreUserListVo::getUserId).containsExactly(last, named);
        assertThat(page.getRsList().get(0).getTagList()).isEmpty();

        StoreUserReq byTag = req(storeId);
        byTag.setTagId(chosen);
        List<StoreUserListVo> found = storeUserService.getStoreUserListVoPagerByReq(byTag).getRsList();
        assertThat(found).extracting(StoreUserListVo::getUserId).containsExactly(first);
        assertThat(found.get(0).getNickName()).isEqualTo(tagged.getNickName());
        // Filtering by chosen returns only first. Its tag list has three entries, and chosen comes
        // first.
        assertThat(found.get(0).getTagList()).hasSize(3).first().extracting(TagVo::getTagId).isEqualTo(chosen);

        StoreUserReq byName = req(storeId);
        // The name search matches the front-user nickname as well as the name given on joining.
        byName.setSearchName(tagged.getNickName());
        assertThat(storeUserService.getStoreUserListVoPagerByReq(byName).getRsList()).extracting(StoreUserListVo::getUserId).containsExactly(first);
        byName.setSearchName("bob" + storeId);
        assertThat(storeUserService.getStoreUserListVoPagerByReq(byName).getRsList()).extracting(StoreUserListVo::getUserId).containsExactly(named);

        // A status-0 tag linked to the same customer makes the filter return nothing.
        byTag.setTagId(tag(storeId, 0, first));
        assertThat(storeUserService.getStoreUserListVoPagerByReq(byTag).getRsList()).isEmpty();
    }

    /** A coupon of a coupon activity with the given status, its sku and its first picture. */
    private Coupon coupon(int storeId, int activityStatus) {
        // Activity type 1 is used for every coupon here. Only the status changes: 1, 2 and -1 in
        // the test.
        Activity activity = new Activity().setStoreId(storeId).setActivityType(1).setStatus(activityStatus).setDeleted(0)
                .setBeginTime(LocalDateTime.now().minusDays(1)).setEndTime(LocalDateTime.now().plusDays(9));
        activityDAO.save(activity);
        // Each picture URL ends with the activity id and .png. The test uses that ending to check
        // which picture a coupon row carries.
        jdbc.update("insert into mbp_activity_image (activity_id, image_url, sort) values (?, ?, 1)", activity.getActivityId(),
                "http://127.0.0.1/a" + activity.getActivityId() + ".png");
        Coupon coupon = new Coupon().setActivityId(activity.getActivityId()).setSkuId(newSku(storeId, "9.90")).setCouponName("c" + newId()).setRemainNum(10);
        couponDAO.save(coupon);
        return coupon;
    }

    /**
     * Status 0 is unused and has no verification time. Status 1 is used and carries the time it
     * was verified.
     */
    private void hold(int userId, int storeId, Coupon coupon, int status, LocalDateTime verified) {
        userCouponDAO.save(new UserCoupon().setUserId(userId).setStoreId(storeId).setCouponId(coupon.getCouponId())
                .setSkuId(coupon.getSkuId()).setStatus(status).setVerificateTime(verified).setCreatedTime(LocalDateTime.now()));
    }

    @Test
    void customersCouponsAreSplitIntoUsedAndUnused() {
        int storeId = newStore(false);
        int userId = newUser().getUserId();
        Coupon going = coupon(storeId, 1);
        Coupon over = coupon(storeId, 2);
        Coupon removed = coupon(storeId, -1);
        hold(userId, storeId, going, 0, null);
        hold(userId, storeId, over, 0, null);
        hold(userId, storeId, removed, 0, null);
        hold(userId, storeId, going, 1, LocalDateTime.of(2026, 1, 2, 3, 4, 5));

        // Status 0 lists going and over, but the coupon whose activity status is -1 is left out,
        // which gives 2 records. isExpired is 0 for the status-1 activity and 1 for the status-2
        // activity.
        PagerResult<UserCouponVo> unused = storeUserService.getUserCoupons(storeId, userId, 0, 1, 10);
        assertThat(unused.getTotalRecord()).isEqualTo(2);
        assertThat(unused.getRsList()).extracting(UserCouponVo::getCouponName).containsExactly(going.getCouponName(), over.getCouponName());
        assertThat(unused.getRsList()).extracting(UserCouponVo::getIsExpired).containsExactly((byte) 0, (byte) 1);
        UserCouponVo first = unused.getRsList().get(0);
        // The sku name is the one newSku gave, and the picture is the activity's sort-1 image.
        assertThat(first.getSkuName()).isEqualTo("sku of " + storeId);
        assertThat(first.getImageUrl()).endsWith(going.getActivityId() + ".png");

        PagerResult<UserCouponVo> used = storeUserService.getUserCoupons(storeId, userId, 1, 1, 10);
        // The used list shows the verification time formatted as date, hours, minutes and seconds.
        assertThat(used.getRsList()).extracting(UserCouponVo::getVerificateDate).containsExactly("2026-01-02 03:04:05");
    }
}
