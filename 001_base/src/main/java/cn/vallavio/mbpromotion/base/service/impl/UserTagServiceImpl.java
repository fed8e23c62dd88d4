/*
 * Manages the links between users and tags within a store. Reads query active links with optional
 * user, tag and store filters and can return them as view objects. On coupon verification, the
 * coupon's tags are fetched through the coupon tag service, the tags the user already holds
 * actively in that store are removed, and the rest are batch-inserted. Single saves, removal by id
 * and an existence check by store, user and tag complete the set.
 */
package cn.vallavio.mbpromotion.base.service.impl;

import cn.vallavio.mbpromotion.base.domain.tag.UserTagVo;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.CouponTag;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.UserCoupon;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.UserTag;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IUserTagDAO;
import cn.vallavio.mbpromotion.base.service.ICouponTagService;
import cn.vallavio.mbpromotion.base.service.IUserTagService;
import cn.vallavio.nbbaby.common.enums.StatusEnum;
import cn.vallavio.nbbaby.common.rest.RespCode;
import cn.vallavio.nbbaby.common.rest.RespResult;
import cn.vallavio.nbbaby.common.utils.CollectionUtils;
import cn.vallavio.nbbaby.common.utils.VoUtils;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserTagServiceImpl extends AbstractServiceImpl<UserTag, IUserTagDAO>
        implements IUserTagService {
    @Autowired
    private ICouponTagService couponTagService;

    /**
     * Each of userId, tagId and storeId narrows the query only when it is non-null and positive,
     * so passing null, 0 or a negative value leaves that column unfiltered. Only rows with the
     * normal status are returned. Newest-first ordering by creation time applies only when orderBy
     * is 0; any other value leaves the order to the database.
     */
    @Override
    public List<UserTag> getUserTagList(Integer userId, Integer tagId, Integer storeId, int orderBy) {
        LambdaQueryWrapper<UserTag> queryWrapper = new QueryWrapper<UserTag>().lambda()
                .eq(Objects.nonNull(userId) && userId > 0, UserTag::getUserId, userId)
                .eq(Objects.nonNull(tagId) && tagId > 0, UserTag::getTagId, tagId)
                .eq(Objects.nonNull(storeId) && storeId > 0, UserTag::getStoreId, storeId)
                .eq(UserTag::getStatus, StatusEnum.STATUS_NORMAL.getStatus())
                .orderByDesc(orderBy == 0, UserTag::getCreatedTime);
        return baseDao.list(queryWrapper);
    }

    @Override
    public List<UserTagVo> getUserTagVoList(Integer userId, Integer tagId, Integer storeId, int orderBy) {
        List<UserTag> userTagList = getUserTagList(userId, tagId, storeId, orderBy);
        // An empty result gives a new empty list instead of being converted.
        return CollectionUtils.isNotEmpty(userTagList) ? VoUtils.toVoList(userTagList, UserTagVo.class) : new ArrayList<>();
    }

    @Override
    public RespResult insertUserTagFromCouponVerificate(UserCoupon userCoupon) {
        List<CouponTag> couponTagList = couponTagService.getCouponTagList(userCoupon.getCouponId(), 0, -99);
        // A coupon with no linked tags is reported as a parameter error, and nothing is inserted.
        if (CollectionUtils.isEmpty(couponTagList)) {
            return RespResult.errorParam("优惠券没有关联标签");
        }

        // 确定需要插入的 tag id
        Set<Integer> needInsertTagIds = new HashSet<>();
        // 获取用户当前标签
        List<UserTag> userTagList = getUserTagList(userCoupon.getUserId(), 0, userCoupon.getStoreId(), -99);
        // The lookup above passes tag 0 and order -99, so it skips the tag filter and ordering and
        // gathers every active tag the user holds in the coupon's store.
        if (CollectionUtils.isNotEmpty(userTagList)) {
            // 已有的userTag的tagId（去重）
            Set<Integer> userHasTagIds = userTagList.stream().map(UserTag::getTagId).collect(Collectors.toSet());
            // 需要插入的标签
            List<CouponTag> needcouponTagList = couponTagList.stream()
                    .filter(couponTag -> !userHasTagIds.contains(couponTag.getTagId()))
                    .collect(Collectors.toList());
            // For example, if the coupon tags are 3, 5, 5 and the user already holds 5, the result
            // is {3}. Collecting into a set also drops duplicate tag ids from the coupon.
            needInsertTagIds = needcouponTagList.stream().map(CouponTag::getTagId).collect(Collectors.toSet());
        } else {
            needInsertTagIds = couponTagList.stream().map(CouponTag::getTagId)
                    .collect(Collectors.toSet());
        }

        // When the user already holds every coupon tag, nothing is written and the method still
        // reports success.
        if (CollectionUtils.isNotEmpty(needInsertTagIds)) {
            List<UserTag> needInsertList = new ArrayList<>();
            needInsertTagIds.forEach(tagId -> {
                // Each new link takes the user and store from the coupon, gets the normal status
                // and deleted 0, and is stamped with the current time.
                UserTag userTag = new UserTag()
                        .setTagId(tagId)
                        .setUserId(userCoupon.getUserId())
                        .setStoreId(userCoupon.getStoreId())
                        .setStatus(StatusEnum.STATUS_NORMAL.getStatus())
                        .setDeleted(0)
                        .setCreatedTime(LocalDateTime.now());
                needInsertList.add(userTag);
            });

            // 插入 user tag
            boolean insertUserTagFlag = baseDao.saveBatch(needInsertList);
            // A false result from the batch save is turned into an error response instead of
            // success.
            if (!insertUserTagFlag) {
                return RespResult.error(RespCode.ERROR, "批量插入用户标签关联数据失败！");
            }
        }

        return RespResult.success();
    }

    /**
     * 逻辑删除
     *
     * @param id
     * @return
     */
    @Override
    public boolean logicalDeleteById(Integer id) {
        return baseDao.removeById(id);
    }

    @Override
    public Integer saveUserTag(UserTag userTag) {
        // Returns the id the save set on the entity, or -1 when the save reports false.
        return baseDao.save(userTag) ? userTag.getId() : -1;
    }

    @Override
    public boolean isExists(Integer storeId, Integer userId, Integer tagId) {
        // All three values are matched as given, without the null or positive checks that
        // getUserTagList applies.
        LambdaQueryWrapper<UserTag> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(UserTag::getStoreId, storeId).eq(UserTag::getUserId, userId).eq(UserTag::getTagId, tagId);
        // No status filter, so a row of any status counts; with several rows the first one is taken.
        UserTag userTag = baseDao.getOne(queryWrapper, false);
        if (Objects.nonNull(userTag)) {
            return true;
        }
        return false;
    }
}
