/*
 * Checks ITagService as a store's back office uses it. It covers creating, renaming, listing and
 * batch-deleting a store's custom tags, the duplicate-name rule, and which tags each page type
 * returns. Store 0 holds the headquarters tags, of types 1 and 2. A store's own tags are type 3.
 * saveOrUpdateTagForBClient and batchDeleteTagForBClient receive an account of the store, and tags
 * owned by headquarters or by another store are refused. Deleting a tag also drops its coupon and
 * customer links.
 */
package cn.vallavio.mbpromotion.base.service.impl;

import static org.assertj.core.api.Assertions.assertThat;

import cn.vallavio.exclusive.business.intf.vo.StoreAccountVo;
import cn.vallavio.mbpromotion.IntegrationTest;
import cn.vallavio.mbpromotion.base.domain.tag.TagDto;
import cn.vallavio.mbpromotion.base.domain.tag.TagReq;
import cn.vallavio.mbpromotion.base.domain.tag.TagVo;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.CouponTag;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Tag;
import cn.vallavio.mbpromotion.base.service.ICouponTagService;
import cn.vallavio.mbpromotion.base.service.ITagService;
import cn.vallavio.mbpromotion.base.service.IUserTagService;
import cn.vallavio.nbbaby.common.rest.RespResult;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class TagServiceTest extends IntegrationTest {

    @Autowired
    private ITagService tagService;

    @Autowired
    private IUserTagService userTagService;

    @Autowired
    private ICouponTagService couponTagService;

    /** A tag as headquarters (store 0) or another store keeps it. */
    private int tag(int storeId, int type, String content) {
        // This uses the generic saveOrUpdate, not the back-office save, so it can put a tag under
        // any store and type.
        Tag tag = new Tag().setStoreId(storeId).setTagType(type).setTagContent(content).setStatus(1).setDeleted(0)
                .setCreatedTime(LocalDateTime.now());
        tagService.saveOrUpdate(tag);
        return tag.getTagId();
    }

    /** Each save takes a fresh account of the store. */
    private RespResult save(int storeId, Integer tagId, String content, Integer userId) {
        TagDto dto = new TagDto();
        dto.setTagId(tagId);
        dto.setTagContent(content);
        dto.setUserId(userId);
        // A new account is built for every save, including a rename, through account(storeId).
        return tagService.saveOrUpdateTagForBClient(dto, account(storeId));
    }

    private static boolean ok(RespResult result) {
        return !RespResult.notOk(result);
    }

    @Test
    void storeCreatesTagsACustomerRenamesListsAndDeletesIt() {
        int storeId = newStore(false);
        // The first customer of the mini-program: user ids start at 1.
        jdbc.update("insert ignore into mbp_front_user (user_id, nick_name, created_time) values (1, 'first', now())");
        int userId = 1;
        StoreAccountVo staff = account(storeId);
        TagDto dto = new TagDto();
        dto.setTagContent("vip" + newId());
        dto.setUserId(userId);
        // Because a userId is given, the new tag is also linked to that customer, as the
        // getTagVosByUserParams check below confirms.
        RespResult created = tagService.saveOrUpdateTagForBClient(dto, staff);
        assertThat(ok(created)).isTrue();
        // A successful create returns a JSONObject whose tagId is the new tag's id.
        int tagId = ((JSONObject) created.getData()).getIntValue("tagId");
        Tag saved = tagService.getById(tagId);
        // A tag made by a store gets type 3, that store's id and the creating account's id.
        assertThat(saved.getTagType()).isEqualTo(3);
        assertThat(saved.getStoreId()).isEqualTo(storeId);
        assertThat(saved.getCreatedAccountId()).isEqualTo(staff.getAccountId());
        assertThat(tagService.getTagVosByUserParams(userId, 0, storeId, 0)).extracting(TagVo::getTagId).containsExactly(tagId);

        String renamed = "gold" + newId();
        // A rename with no user changes the content only. usedNum later shows the one link made at
        // creation.
        assertThat(ok(save(storeId, tagId, renamed, null))).isTrue();
        assertThat(tagService.getById(tagId).getTagContent()).isEqualTo(renamed);

        TagReq count = new TagReq();
        count.setStoreId(storeId);
        count.setIsCountTagUsed(1);
        TagVo listed = tagService.getTagVoListFromReq(count).stream().filter(t -> t.getTagId() == tagId).findFirst().get();
        assertThat(listed.getUsedNum()).isEqualTo(1);
        TagReq page = new TagReq();
        page.setPageType(1);
        page.setStoreId(storeId);
        JSONArray groups = tagService.getTagsForBClient(page);
        // With pageType 1 the groups come in type order 1 then 3, and the new tag sits in the
        // type-3 group.
        assertThat(groups.stream().map(g -> ((JSONObject) g).getIntValue("type"))).containsExactly(1, 3);
        assertThat(((JSONObject) groups.get(1)).getJSONArray("typeTags").toJavaList(TagVo.class)).extracting(TagVo::getTagId)
                .containsExactly(tagId);

        int couponId = newId();
        couponTagService.saveOrUpdate(new CouponTag().setCouponId(couponId).setTagId(tagId).setStatus(1).setDeleted(0));
        // After the delete, the tag row, its coupon link and its customer link are all gone.
        assertThat(ok(tagService.batchDeleteTagForBClient(List.of(tagId), account(storeId)))).isTrue();
        assertThat(tagService.getById(tagId)).isNull();
        assertThat(couponTagService.getCouponTagList(couponId, 0, 0)).isEmpty();
        assertThat(userTagService.getUserTagList(userId, 0, storeId, 0)).isEmpty();
    }

    @Test
    void contentOfAHeadquartersTagOrOfTheStoresOwnTagIsTakenButAnotherStoresIsNot() {
        int storeId = newStore(false);
        String common = "c" + newId();
        String consume = "k" + newId();
        String own = "o" + newId();
        String others = "x" + newId();
        tag(0, 1, common);
        tag(0, 2, consume);
        tag(storeId, 3, own);
        tag(newStore(false), 3, others);

        // A name already used by a headquarters tag of type 1 or 2, or by the store's own tag, is
        // refused with the duplicate-name message. A name used only by another store is accepted,
        // and blank content is refused.
        assertThat(save(storeId, null, common, null).getMessage()).isEqualTo("标签名称已存在");
        assertThat(save(storeId, null, consume, null).getMessage()).isEqualTo("标签名称已存在");
        assertThat(save(storeId, null, own, null).getMessage()).isEqualTo("标签名称已存在");
        assertThat(ok(save(storeId, null, others, null))).isTrue();
        assertThat(ok(save(storeId, null, " ", null))).isFalse();
    }

    @Test
    void onlyTheStoresOwnCustomTagsAreRenamedOrDeleted() {
        int storeId = newStore(false);
        int own = tag(storeId, 3, "o" + newId());
        int headquarters = tag(0, 1, "c" + newId());
        int others = tag(newStore(false), 3, "x" + newId());

        // A rename is refused for a headquarters tag, for another store's tag, and for the store's
        // own tag when the content is unchanged.
        assertThat(ok(save(storeId, headquarters, "n" + newId(), null))).isFalse();
        assertThat(ok(save(storeId, others, "n" + newId(), null))).isFalse();
        assertThat(ok(save(storeId, own, tagService.getById(own).getTagContent(), null))).isFalse();
        // A batch that mixes the store's own tag with a headquarters tag fails as a whole, so the
        // own tag is left in place.
        assertThat(ok(tagService.batchDeleteTagForBClient(List.of(own, headquarters), account(storeId)))).isFalse();
        assertThat(ok(tagService.batchDeleteTagForBClient(List.of(others), account(storeId)))).isFalse();
        assertThat(tagService.getById(own)).isNotNull();
        assertThat(tagService.getById(others)).isNotNull();
    }

    @Test
    void pageTypesChooseTheStoresAndHeadquartersTags() {
        int storeId = newStore(false);
        int own = tag(storeId, 3, "o" + newId());
        int common = tag(0, 1, "c" + newId());
        int consume = tag(0, 2, "k" + newId());
        int others = tag(newStore(false), 3, "x" + newId());

        TagReq req = new TagReq();
        req.setStoreId(storeId);
        // With no page type, the list holds the store's own tags and both headquarters types.
        // pageType 1 drops type 2, and pageType 2 with tagType 3 leaves only the store's own tag.
        assertThat(tagService.getTagListFromReq(req)).extracting(Tag::getTagId).contains(own, common, consume).doesNotContain(others);
        req.setPageType(1);
        assertThat(tagService.getTagListFromReq(req)).extracting(Tag::getTagId).contains(own, common).doesNotContain(consume, others);
        req.setPageType(2);
        req.setTagType(3);
        assertThat(tagService.getTagListFromReq(req)).extracting(Tag::getTagId).containsExactly(own);
    }
}
