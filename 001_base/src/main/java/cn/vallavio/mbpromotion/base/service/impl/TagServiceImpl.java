/*
 * Maintains tag records for a store client: listing them, counting how often each is used,
 * grouping them by type, creating or editing custom tags, and deleting them in batches.
 * getTagListFromReq builds the single query that the listing path, the type grouping and the
 * duplicate-name check in the save path all share, with pageType choosing how its filters combine.
 * Usage counts come from the user-tag link rows supplied by userTagService. The save path checks
 * its input, HTML-encodes the content and takes a per-account Redis lock before its duplicate
 * check. It removes that lock itself before each return that follows taking it. The delete path
 * removes the tags first, then their coupon-tag and user-tag link rows.
 */
package cn.vallavio.mbpromotion.base.service.impl;

import cn.vallavio.exclusive.business.intf.vo.StoreAccountVo;
import cn.vallavio.mbpromotion.base.contants.tag.TagTypeEnum;
import cn.vallavio.mbpromotion.base.domain.tag.TagDto;
import cn.vallavio.mbpromotion.base.domain.tag.TagReq;
import cn.vallavio.mbpromotion.base.domain.tag.TagVo;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.CouponTag;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.FrontUser;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Tag;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.UserTag;
import cn.vallavio.mbpromotion.base.mybatisplus.service.ICouponTagDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.ITagDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IUserTagDAO;
import cn.vallavio.mbpromotion.base.service.FrontUserService;
import cn.vallavio.mbpromotion.base.service.ITagService;
import cn.vallavio.mbpromotion.base.service.IUserTagService;
import cn.vallavio.nbbaby.common.enums.StatusEnum;
import cn.vallavio.nbbaby.common.redis.RedisClient;
import cn.vallavio.nbbaby.common.rest.RespCode;
import cn.vallavio.nbbaby.common.rest.RespResult;
import cn.vallavio.nbbaby.common.utils.CollectionUtils;
import cn.vallavio.nbbaby.common.utils.EncodeUtils;
import cn.vallavio.nbbaby.common.utils.StringUtils;
import cn.vallavio.nbbaby.common.utils.VoUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 标签service
 */
@Service
public class TagServiceImpl extends AbstractServiceImpl<Tag, ITagDAO> implements ITagService {

    /**
     * Supplies the user-tag link rows used for usage counts and for finding a user's tags, and
     * saves the link created when a new tag is bound to a user.
     */
    @Autowired
    private IUserTagService userTagService;

    @Autowired
    private FrontUserService frontUserService;

    /**
     * Used only by batch delete, to remove the coupon links of deleted tags.
     */
    @Autowired
    private ICouponTagDAO couponTagDAO;

    @Autowired
    private IUserTagDAO userTagDAO;

    /**
     * pageType must be non-null because intValue() is called on it; each condition below is added
     * only when its boolean guard is true, so a null or non-positive storeId adds no store filter
     * at all.
     */
    @Override
    public List<Tag> getTagListFromReq(TagReq tagReq) {
        LambdaQueryWrapper<Tag> queryWrapper = new LambdaQueryWrapper();

        //<1>如果是给app验证待使用的标签进行匹配，查询当前门店标签和总部标签
        if (tagReq.getPageType().intValue() == 0) {
            // For storeId 5 this adds store_id IN (0, 5), the headquarters tags plus that store's
            // own tags.
            queryWrapper.in(Objects.nonNull(tagReq.getStoreId()) && tagReq.getStoreId().intValue() > 0, Tag::getStoreId, 0, tagReq.getStoreId());
        } else if (tagReq.getPageType().intValue() == 1) {
            //<2> 如果是app的时候选择标签，查询当前门店标签和总部标签，除去消费标签
            queryWrapper.in(Objects.nonNull(tagReq.getStoreId()) && tagReq.getStoreId().intValue() > 0, Tag::getStoreId, 0, tagReq.getStoreId());
            // Picking tags in the app (pageType 1) never offers consume tags.
            queryWrapper.notIn(Tag::getTagType, TagTypeEnum.CONSUME_TAG.getType());
        }
        // When pageType is above 1, the store, type and content fields are exact matches instead
        // of the headquarters-plus-store set.
        queryWrapper.eq(tagReq.getPageType().intValue() > 1
                && Objects.nonNull(tagReq.getStoreId()) && tagReq.getStoreId().intValue() > 0, Tag::getStoreId, tagReq.getStoreId());
        // A tagType that TagTypeEnum.getType does not recognise is ignored rather than matching
        // nothing, so an unknown type returns every type.
        queryWrapper.eq(tagReq.getPageType().intValue() > 1
                && Objects.nonNull(tagReq.getTagType()) && Objects.nonNull(TagTypeEnum.getType(tagReq.getTagType().intValue())), Tag::getTagType, tagReq.getTagType());

        queryWrapper.eq(tagReq.getPageType().intValue() > 1 && StringUtils.isNotBlank(tagReq.getTagContent()), Tag::getTagContent, tagReq.getTagContent());

        // The status filter applies whatever the pageType, but only when a status is given.
        queryWrapper.eq(Objects.nonNull(tagReq.getStatus()), Tag::getStatus, tagReq.getStatus());
        return baseDao.list(queryWrapper);
    }

    /**
     * Returns null, not an empty list, when no tag matches. isCountTagUsed must be non-null, and
     * counts are only filled when it is 1 and storeId is positive.
     */
    @Override
    public List<TagVo> getTagVoListFromReq(TagReq tagReq) {
        List<Tag> tagList = getTagListFromReq(tagReq);
        List<TagVo> tagVoList = null;
        if (CollectionUtils.isNotEmpty(tagList)) {
            tagVoList = VoUtils.toVoList(tagList, TagVo.class);
        }
        //统计标签使用量
        if (tagReq.getIsCountTagUsed().intValue() == 1 && Objects.nonNull(tagReq.getStoreId()) && tagReq.getStoreId().intValue() > 0
                && CollectionUtils.isNotEmpty(tagVoList)) {
            //调用获取标签关联用户标签的方法
            List<UserTag> allUserTag = userTagService.getUserTagList(0, 0, tagReq.getStoreId(), -99);
            //<1> 有关联
            if (CollectionUtils.isNotEmpty(allUserTag)) {
                //<1> 根据tagid 进行分组
                Map<Integer, List<UserTag>> userTagMap = allUserTag.stream().collect(Collectors.groupingBy(UserTag::getTagId));
                // Example: links with tagIds [3, 3, 7] give tag 3 a usedNum of 2 and tag 7 a
                // usedNum of 1. Tags with no link are left as VoUtils produced them, whereas the
                // branch where the store has no links sets 0 on every tag.
                tagVoList.forEach(tagVo -> {
                    List<UserTag> userTags = userTagMap.get(tagVo.getTagId());
                    if (CollectionUtils.isNotEmpty(userTags)) {
                        tagVo.setUsedNum(userTags.size());
                    }
                });
            } else {  //<2> 没有关联
                tagVoList.forEach(tagVo -> tagVo.setUsedNum(0));
            }
        }
        return tagVoList;
    }

    /**
     * Builds one JSON object per TagTypeEnum value, in enum order, holding type, typeName and
     * typeTags. A type with no tags still appears, with an empty typeTags list.
     */
    @Override
    public JSONArray getTagsForBClient(TagReq tagReq) {
        JSONArray rsList = new JSONArray();
        List<TagVo> tagVoList = getTagVoListFromReq(tagReq);
        // When no tag matches at all, the result is an empty array with no type entries.
        if (CollectionUtils.isNotEmpty(tagVoList)) {
            //<1> 按照类型分组
            Map<Integer, List<TagVo>> tagVoMap = tagVoList.stream().collect(Collectors.groupingBy(TagVo::getTagType));
            //<2> 遍历类型枚举 拼接出最终结果
            for (TagTypeEnum te : TagTypeEnum.values()) {
                // Skips the consume type for pageType 1, matching the notIn filter in
                // getTagListFromReq, so the app never sees an empty consume group.
                if (tagReq.getPageType().intValue() == 1 && te.getType() == TagTypeEnum.CONSUME_TAG.getType()) {
                    continue;
                }
                if (CollectionUtils.isEmpty(tagVoMap.get(te.getType()))) {
                    JSONObject tagObject = new JSONObject();
                    tagObject.fluentPut("type", te.getType())
                            .fluentPut("typeName", te.getName())
                            .fluentPut("typeTags", new ArrayList<>());
                    rsList.add(tagObject);
                } else {
                    JSONObject tagObject = new JSONObject();
                    tagObject.fluentPut("type", te.getType())
                            .fluentPut("typeName", te.getName())
                            .fluentPut("typeTags", tagVoMap.get(te.getType()));
                    rsList.add(tagObject);
                }
            }

        }
        return rsList;
    }

    /**
     * Resolves each link row to its tag with a separate getById call, keeping the order of the
     * link list. Links whose tag row is missing are dropped, and tag status is not checked.
     */
    @Override
    public List<TagVo> getTagVosByUserParams(Integer userId, Integer tagId, Integer storeId, int orderBy) {
        List<TagVo> tagVoList = new ArrayList<>();
        List<UserTag> userTagList = userTagService.getUserTagList(userId, tagId, storeId, orderBy);
        if (CollectionUtils.isNotEmpty(userTagList)) {
            userTagList.forEach(userTag -> {
                //按标签id查询，不过滤状态
                Tag tag = getById(userTag.getTagId());
                if (Objects.nonNull(tag)) {
                    tagVoList.add(VoUtils.toVo(tag, TagVo.class));
                }
            });
        }
        return tagVoList;
    }

    /**
     * Store id always comes from the logged-in account, replacing any value sent in tagDto. Runs
     * in a transaction rolled back on any exception.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public RespResult saveOrUpdateTagForBClient(TagDto tagDto, StoreAccountVo storeAccountVo) {
        tagDto.setStoreId(storeAccountVo.getStoreId());
        if (Objects.isNull(tagDto) || StringUtils.isBlank(tagDto.getTagContent()) || StringUtils.isBlank(tagDto.getTagContent().trim())) {
            return RespResult.errorParam("\u8bf7\u4f20\u5165\u6807\u7b7e\u5185\u5bb9");
        }
        if (Objects.isNull(tagDto.getStoreId()) || tagDto.getStoreId().intValue() < 1) {
            return RespResult.errorParam("\u8bf7\u4f20\u5165\u6b63\u786e\u7684\u95e8\u5e97id");
        }
        //  转义
        tagDto.setTagContent(EncodeUtils.encodeForHTML(tagDto.getTagContent()));
        Tag tag = null;
        // A positive tagId means edit. Only a custom tag of the caller's own store may be edited,
        // and resubmitting identical content is rejected.
        if (Objects.nonNull(tagDto.getTagId()) && tagDto.getTagId().intValue() > 0) {     //标签修改
            //<1> 校验标签是否存在
            tag = getById(tagDto.getTagId());
            if (Objects.isNull(tag)) {
                return RespResult.errorParam("\u4f20\u5165\u6807\u7b7eid\u4e0d\u5b58\u5728");
            }

            //<2> 只有自定义标签才能修改，其他标签不能修改
            if (tag.getTagType().intValue() != TagTypeEnum.CUSTOMIZATION_TAG.getType()) {
                return RespResult.errorParam("\u4f20\u5165\u6807\u7b7e\u4e0d\u662f\u81ea\u5b9a\u4e49\u6807\u7b7e\uff0c\u4e0d\u80fd\u4fee\u6539");
            }

            //<3> 标签必须属于账号所属门店
            if (!tag.getStoreId().equals(tagDto.getStoreId())) {
                return RespResult.errorParam("\u4f20\u5165\u6807\u7b7e\u4e0d\u5c5e\u4e8e\u8d26\u53f7\u6240\u5c5e\u95e8\u5e97");
            }

            //<4> 标签内容没有改变
            if (tag.getTagContent().equals(tagDto.getTagContent())) {
                return RespResult.errorParam("\u8be5\u6807\u7b7e\u5df2\u7ecf\u5b58\u5728");
            }

            tag.setTagContent(tagDto.getTagContent());

        } else {  //标签新增
            // New tags are always custom tags with normal status, owned by the account's store.
            tag = new Tag()
                    .setTagType(TagTypeEnum.CUSTOMIZATION_TAG.getType())
                    .setStoreId(tagDto.getStoreId())
                    .setTagContent(tagDto.getTagContent())
                    .setStatus(StatusEnum.STATUS_NORMAL.getStatus())
                    .setDeleted(0)
                    .setCreatedAccountId(storeAccountVo.getAccountId())
                    .setCreatedEmployeeId(storeAccountVo.getEmployeeId())
                    .setCreatedBy(storeAccountVo.getUserName())
                    .setCreatedTime(LocalDateTime.now());
        }

        //加锁
        boolean taglock = false;
        // The key is per store and account, so only a second concurrent save from the same account
        // is refused. The 5 passed to setIfAbsent is its expiry argument, so a leftover key does
        // not block the account for good.
        String lockKey = "MBP:SAVE_UPDATE_TAG:LOCK:" + storeAccountVo.getStoreId() + "_" + storeAccountVo.getAccountId();
        taglock = RedisClient.setIfAbsent(lockKey, "lock", 5);
        if (!taglock) {
            return RespResult.errorParam("\u64cd\u4f5c\u592a\u9891\u7e41\uff0c\u8bf7\u7a0d\u540e\u64cd\u4f5c");
        }

        //<3> 校验同一个门店或总部不能有相同的标签
        boolean tagIsExist = false;
        // pageType 2 with only content set turns the query into an exact content match across all
        // stores with no status filter.
        TagReq tagReq = new TagReq();
        tagReq.setPageType(2);
        tagReq.setTagContent(tagDto.getTagContent());
        List<Tag> tagList = getTagListFromReq(tagReq);
        if (CollectionUtils.isNotEmpty(tagList)) {
            // A common or consume tag with the same content counts as a duplicate for every store.
            // A custom tag counts only when it belongs to this same store, so other stores may
            // reuse the name.
            for (Tag checkTag : tagList) {
                //总部标签
                if (checkTag.getTagType().intValue() == TagTypeEnum.COMMON_TAG.getType()
                        || checkTag.getTagType().intValue() == TagTypeEnum.CONSUME_TAG.getType()) {
                    tagIsExist = true;
                    break;
                }
                //本店标签
                if (checkTag.getStoreId().equals(tagDto.getStoreId())) {
                    tagIsExist = true;
                    break;
                }
            }
        }

        if (tagIsExist) {
            RedisClient.del(lockKey);
            return RespResult.errorParam("\u6807\u7b7e\u540d\u79f0\u5df2\u5b58\u5728");
        }
        //保存标签信息
        tag.setUpdatedAccountId(storeAccountVo.getAccountId())
                .setUpdatedEmployeeId(storeAccountVo.getEmployeeId())
                .setUpdatedBy(storeAccountVo.getUserName())
                .setUpdatedTime(LocalDateTime.now());
        // saveOrUpdate inserts when the tag has no id and updates otherwise. The next line relies
        // on the insert having filled the generated id into tag.
        boolean tagFlag = saveOrUpdate(tag);
        if (!tagFlag) {
            RedisClient.del(lockKey);
            return RespResult.error(RespCode.ERROR, "\u4fdd\u5b58\u6807\u7b7e\u5931\u8d25\uff01");
        }
        Integer tagId = tag.getTagId();
        //<4> 绑定到某个用户身上
        if ((Objects.isNull(tagDto.getTagId()) || tagDto.getTagId().intValue() < 1)
                && Objects.nonNull(tagDto.getUserId()) && tagDto.getUserId().intValue() > 0) {
            //可以绑定保存用户信息，校验用户是否存在
            FrontUser frontUser = frontUserService.getById(tagDto.getUserId());
            if (Objects.nonNull(frontUser)) {
                UserTag userTag = new UserTag()
                        .setTagId(tagId)
                        .setUserId(tagDto.getUserId())
                        .setStoreId(tagDto.getStoreId())
                        .setStatus(StatusEnum.STATUS_NORMAL.getStatus())
                        .setDeleted(0)
                        .setCreatedTime(LocalDateTime.now());
                boolean userTagFlag = userTagService.saveOrUpdate(userTag);
                if (!userTagFlag) {
                    RedisClient.del(lockKey);
                    return RespResult.error(RespCode.ERROR, "\u4fdd\u5b58\u7528\u6237\u5173\u8054\u6807\u7b7e\u4fe1\u606f\u5931\u8d25\uff01");
                }
            }
        }
        // Success data carries only the tagId, for both edit and create.
        JSONObject data = new JSONObject();
        data.put("tagId", tagId);

        //释放锁
        RedisClient.del(lockKey);

        return RespResult.success(data);
    }

    /**
     * Validation is all-or-nothing: the first tag that is not custom, or that belongs to another
     * store, aborts the call before anything is removed.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public RespResult batchDeleteTagForBClient(List<Integer> tagIds, StoreAccountVo storeAccountVo) {
        if (CollectionUtils.isEmpty(tagIds)) {
            return RespResult.errorParam("\u8bf7\u4f20\u5165\u8981\u5220\u9664\u7684\u6807\u7b7eid");
        }
        // Ids with no row are simply missing from this list, so they go through no checks but are
        // still passed to removeByIds.
        List<Tag> batchDeleteTagList = baseDao.listByIds(tagIds);
        if (CollectionUtils.isEmpty(batchDeleteTagList)) {
            return RespResult.errorParam("\u4f20\u5165\u8981\u5220\u9664\u7684\u6807\u7b7e\u4e0d\u5b58\u5728");
        }
        for (Tag deleteTag : batchDeleteTagList) {
            if (deleteTag.getTagType().intValue() != TagTypeEnum.CUSTOMIZATION_TAG.getType()) {
                return RespResult.errorParam("\u4f20\u5165\u8981\u5220\u9664\u7684\u6807\u7b7e\uff1a" + deleteTag.getTagContent() + "\u4e0d\u662f\u81ea\u5b9a\u4e49\u6807\u7b7e\uff0c\u4e0d\u80fd\u5220\u9664");
            }
            if (!deleteTag.getStoreId().equals(storeAccountVo.getStoreId())) {
                return RespResult.errorParam("\u4f20\u5165\u8981\u5220\u9664\u7684\u6807\u7b7e\uff1a" + deleteTag.getTagContent() + "\u4e0d\u662f\u8d26\u6237\u6240\u5c5e\u95e8\u5e97\u6807\u7b7e");
            }
        }
        // Link rows are removed only after the tag removal reports success. The two link removals
        // below do not check their results.
        boolean deleteTagFlag = baseDao.removeByIds(tagIds);

        if (!deleteTagFlag) {
            return RespResult.error(RespCode.ERROR, "\u5220\u9664\u6807\u7b7e\u5931\u8d25\uff01");
        }

        //<4> 删除优惠券关联标签表信息
        LambdaQueryWrapper<CouponTag> queryDeleteCouponTagWrapper = new QueryWrapper().lambda();
        queryDeleteCouponTagWrapper.in(CouponTag::getTagId, tagIds);
        couponTagDAO.remove(queryDeleteCouponTagWrapper);

        //<5> 删除用户关联标签表信息
        LambdaQueryWrapper<UserTag> queryUserTagWrapper = new QueryWrapper().lambda();
        queryUserTagWrapper.in(UserTag::getTagId, tagIds);
        userTagDAO.remove(queryUserTagWrapper);

        return RespResult.success();
    }

}
