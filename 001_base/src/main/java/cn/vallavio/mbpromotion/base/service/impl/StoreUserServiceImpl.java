/*
 * Keeps the link between front-end users and stores. It counts and checks memberships, creates
 * links, pages a store's users with profile and tag details, reads and edits each user's per-store
 * name and note, and pages a user's coupons. The membership calls chain: createStoreUserIfAbsent
 * asks userIsExistStore, which builds a request and delegates to countStoreUserListByReq, then
 * createStoreUser inserts only if no row was found. The paged user list checks an optional tag
 * first, pages store-user rows through the DAO, and then enriches each row with one user lookup
 * and one tag lookup.
 */
package cn.vallavio.mbpromotion.base.service.impl;

import cn.vallavio.mbpromotion.base.domain.coupon.UserCouponVo;
import cn.vallavio.mbpromotion.base.domain.frontuser.StoreUserDto;
import cn.vallavio.mbpromotion.base.domain.frontuser.StoreUserListVo;
import cn.vallavio.mbpromotion.base.domain.frontuser.StoreUserReq;
import cn.vallavio.mbpromotion.base.domain.frontuser.vo.StoreUserInfoVo;
import cn.vallavio.mbpromotion.base.domain.tag.TagVo;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Activity;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityImage;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Coupon;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.FrontUser;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ProductSku;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.StoreUser;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Tag;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.UserCoupon;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IActivityDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IActivityImageDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.ICouponDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IProductSkuDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IStoreUserDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IUserCouponDAO;
import cn.vallavio.mbpromotion.base.service.FrontUserService;
import cn.vallavio.mbpromotion.base.service.IStoreUserService;
import cn.vallavio.mbpromotion.base.service.ITagService;
import cn.vallavio.nbbaby.common.enums.StatusEnum;
import cn.vallavio.nbbaby.common.exception.AppRuntimeException;
import cn.vallavio.nbbaby.common.rest.PagerResult;
import cn.vallavio.nbbaby.common.utils.CollectionUtils;
import cn.vallavio.nbbaby.common.utils.VoUtils;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class StoreUserServiceImpl extends AbstractServiceImpl<StoreUser, IStoreUserDAO> implements IStoreUserService {

    @Autowired
    private FrontUserService frontUserService;

    @Autowired
    private ITagService tagService;

    @Autowired
    private IUserCouponDAO userCouponDAO;

    @Autowired
    private ICouponDAO couponDAO;

    @Autowired
    private IProductSkuDAO productSkuDAO;

    @Autowired
    private IActivityDAO activityDAO;

    @Autowired
    private IActivityImageDAO activityImageDAO;


    /**
     * 统计门店用户数，用户ID、门店ID仅在非空且大于0时作为条件
     */
    @Override
    public int countStoreUserListByReq(StoreUserReq storeUserReq) {

        // Each eq adds its clause only when its boolean is true, so a missing or non-positive id
        // widens the count. For example, userId 0 and storeId 5 counts every user of store 5, and
        // with both missing it counts every row. The request object itself must not be null.
        LambdaQueryWrapper<StoreUser> queryWrapper = new QueryWrapper<StoreUser>()
                .lambda()
                .eq(Objects.nonNull(storeUserReq.getUserId()) && storeUserReq.getUserId()>0, StoreUser::getUserId, storeUserReq.getUserId())
                .eq(Objects.nonNull(storeUserReq.getStoreId()) && storeUserReq.getStoreId()>0, StoreUser::getStoreId, storeUserReq.getStoreId());
        return baseDao.count(queryWrapper);
    }


    @Override
    public boolean userIsExistStore(Integer userId, Integer storeId) {

        // Both ids must be positive before querying, because the count would otherwise drop the
        // missing condition and could report a link that does not exist.
        if (Objects.nonNull(userId) && userId>0 && Objects.nonNull(storeId) && storeId>0) {

            StoreUserReq storeUserReq = new StoreUserReq();

            storeUserReq.setUserId(userId);
            storeUserReq.setStoreId(storeId);

            return countStoreUserListByReq(storeUserReq) > 0;
        }

        return false;
    }


    @Override
    public Integer createStoreUser(StoreUserDto storeUserDto) {

        // Returns 0 both when either id is missing or non-positive and when the save fails, so
        // callers cannot tell those cases apart. The name and note are copied as given.
        if (Objects.nonNull(storeUserDto.getUserId()) && storeUserDto.getUserId()>0 && Objects.nonNull(storeUserDto.getStoreId()) && storeUserDto.getStoreId()>0) {
            StoreUser storeUser = new StoreUser();

            // One timestamp is shared, so a new row's created and updated times are equal.
            LocalDateTime nowTime = LocalDateTime.now();

            storeUser.setUserId(storeUserDto.getUserId())
                    .setStoreId(storeUserDto.getStoreId())
                    .setUserName(storeUserDto.getUserName())
                    .setNote(storeUserDto.getNote())
                    .setDeleted(0)
                    .setCreatedTime(nowTime)
                    .setUpdatedTime(nowTime);

            boolean createResult = baseDao.save(storeUser);
            // After a successful insert, MyBatis-Plus writes the generated key back into the
            // entity, which is why the id can be read here.
            return createResult ? storeUser.getId().intValue() : 0;
        }

        return 0;
    }

    /**
     * 先判断是否存在，不存在则创建
     *
     * @param storeId
     * @param shareUserId
     */
    @Override
    public void createStoreUserIfAbsent(Integer storeId, Integer shareUserId) {

        // The store-user row gets the sharing user as its user id. If either id is invalid, the
        // existence check returns false and createStoreUser then returns 0 without inserting, so
        // nothing is created.
        if (!userIsExistStore(shareUserId, storeId)) {
            //创建一个关系
            StoreUserDto storeUserDto = new StoreUserDto()
                    .setUserId(shareUserId)
                    .setStoreId(storeId);

            createStoreUser(storeUserDto);
        }
    }

    @Override
    public PagerResult<StoreUserListVo> getStoreUserListVoPagerByReq(StoreUserReq storeUserReq) {
        // 返回分页
        PagerResult<StoreUserListVo> resultPagerResult = PagerResult.buildEmpty(storeUserReq.getPageNo(), storeUserReq.getPageSize());

        // 1、参数检查
        // 1.1 - 标签的检查，如果传递了标签ID，但是不存在或者状态不正常，则直接返回结果
        if (storeUserReq.getTagId().intValue() > 0) {
            // When the requested tag is missing or its status is not normal, an empty page with
            // the requested page number and size is returned and no user query runs.
            Tag tag = tagService.getById(storeUserReq.getTagId());
            if (Objects.isNull(tag) || tag.getStatus().intValue() != StatusEnum.STATUS_NORMAL.getStatus()) {
                return resultPagerResult;
            }
        }

        // 2、查询分页的用户数据
        Page<StoreUser> storeUserParamPage = new Page<>(storeUserReq.getPageNo(), storeUserReq.getPageSize());
        // The DAO query receives the whole request alongside the page, so any filtering beyond
        // paging is decided there.
        Page<StoreUser> storeUserPage = baseDao.getStoreUserPageFromReq(storeUserParamPage, storeUserReq);
        PagerResult<StoreUser> storeUserPagerResult = PagerResult.build(storeUserPage);

        // 3、数据组合
        if (CollectionUtils.isNotEmpty(storeUserPagerResult.getRsList())) {
            // 3.1 Vo转换
            resultPagerResult = VoUtils.toVoPagerResult(storeUserPagerResult, StoreUserListVo.class);

            // 3.2 构造数据 - 昵称、头像、标签
            resultPagerResult.getRsList().forEach(storeUserListVo -> {

                // Each row costs its own user lookup. A user that no longer exists leaves nickname
                // and head image unset instead of failing the page.
                FrontUser frontUser = frontUserService.getById(storeUserListVo.getUserId());
                if (Objects.nonNull(frontUser)) { // 存在时才设置
                    storeUserListVo.setNickName(frontUser.getNickName());
                    storeUserListVo.setHeadImg(frontUser.getHeadImg());
                }

                List<TagVo> userTagVos = tagService.getTagVosByUserParams(storeUserListVo.getUserId(), 0, storeUserListVo.getStoreId(), 0);

                // 如果一个标签也没有，则默认是空集合
                if (CollectionUtils.isNotEmpty(userTagVos)) {
                    List<TagVo> userTagVosTemp = new ArrayList<>();
                    // 如果选定了某一个标签，则将该标签放在第一个位置，
                    if (storeUserReq.getTagId().intValue() > 0) {
                        // Splitting the tags into matches and non-matches keeps the original order
                        // within each group. For example, tags [A, B, C, D] with C requested
                        // become [C, A, B, D], which the cap below cuts to [C, A, B].
                        List<TagVo> reqTagVos = userTagVos.stream().filter(tagVo -> tagVo.getTagId().equals(storeUserReq.getTagId())).collect(Collectors.toList());
                        userTagVosTemp.addAll(reqTagVos);

                        List<TagVo> notReqTagVos = userTagVos.stream().filter(tagVo -> !tagVo.getTagId().equals(storeUserReq.getTagId())).collect(Collectors.toList());
                        userTagVosTemp.addAll(notReqTagVos);
                    }
                    // 如果没有选定任何标签，则按原来的标签顺序展示
                    else {
                        // The service's list is reused as it is here, so its order is kept
                        // unchanged.
                        userTagVosTemp = userTagVos;
                    }

                    //选中标签放在前面，如果标签数大于3个，只显示3个
                    if (userTagVosTemp.size()>3){
                        // subList is a view backed by the temporary list, not a separate copy.
                        storeUserListVo.setTagList(userTagVosTemp.subList(0,3));
                    }else {
                        storeUserListVo.setTagList(userTagVosTemp);
                    }

                } else {
                    storeUserListVo.setTagList(new ArrayList<>());
                }
            });
        }

        return resultPagerResult;
    }

    @Override
    public StoreUserInfoVo getStoreUserInfo(Integer storeId, Integer userId){
        LambdaQueryWrapper<StoreUser> queryWrapper = new LambdaQueryWrapper();
        queryWrapper.eq(StoreUser::getStoreId,storeId)
                    .eq(StoreUser::getUserId,userId);
        // Both store id and user id must match. A user can exist globally and still have no row
        // for this store.
        StoreUser storeUser = baseDao.getOne(queryWrapper);

        // The user is fetched even when the store row is missing. Either one missing raises the
        // same "not a customer of this store" error.
        FrontUser frontUser = frontUserService.getById(userId);
        if (Objects.isNull(storeUser) || Objects.isNull(frontUser)) {
            throw new AppRuntimeException("该用户不是本店客户");
        }

        StoreUserInfoVo vo = new StoreUserInfoVo();
        vo.setStoreId(storeId)
                .setUserId(userId)
                .setNickName(frontUser.getNickName())
                .setHeadImg(frontUser.getHeadImg())
                .setSex(frontUser.getSex())
                .setMobile(frontUser.getMobile())
                .setUserName(storeUser.getUserName())
                .setNote(storeUser.getNote());

        return vo;
    }


    @Override
    public PagerResult<UserCouponVo> getUserCoupons(Integer storeId,Integer userId,Integer status,Integer pageNo,Integer pageSize){
        //status 0：未使用  1：已使用
        PagerResult<UserCoupon> userCoupons= status==1?userCouponDAO.getUsedCoupons(storeId,userId,status,pageSize,pageNo):
                userCouponDAO.getUnusedCoupons(storeId,userId,status,pageSize,pageNo);

        List<UserCouponVo> vos = new ArrayList();
        // Status 1 selects the used-coupon query and any other value selects the unused one. The
        // DAO takes page size before page number.
        for (UserCoupon userCoupon:userCoupons.getRsList()){
            UserCouponVo vo = new UserCouponVo();
            vo.setVerificateDate(userCoupon.getVerificateTime())
                    .setCreatedDate(userCoupon.getCreatedTime());

            // The coupon, its SKU and its activity are each read by id for every row, and their
            // results are used without null checks, so each referenced record must exist.
            Coupon coupon = couponDAO.getById(userCoupon.getCouponId());
            vo.setCouponName(coupon.getCouponName());

            ProductSku productSku = productSkuDAO.getById(coupon.getSkuId());
            vo.setSkuName(productSku.getSkuName());

            Activity activity = activityDAO.getById(coupon.getActivityId());
            // The activity image with sort value 1 serves as the coupon's picture. If there is
            // none, the image URL is left null.
            ActivityImage activityImage = activityImageDAO.getOne(
                    new LambdaQueryWrapper<ActivityImage>()
                            .eq(ActivityImage::getActivityId,activity.getActivityId())
                            .eq(ActivityImage::getSort,1));
            vo.setImageUrl(Objects.isNull(activityImage) ? null : activityImage.getImageUrl());
            // Activity status 2 marks the coupon expired with a byte value of 1, and every other
            // status gives 0.
            vo.setIsExpired(activity.getStatus()==2?(byte)1:(byte)0);
            vos.add(vo);
        }

        // The page number, size and total come from the DAO result, and only the rows are replaced
        // by the converted list.
        return new PagerResult<UserCouponVo>(
                userCoupons.getPageNo(),
                userCoupons.getPageSize(),
                userCoupons.getTotalRecord(),
                vos);
    }

    @Override
    public Integer updateStoreUserInfo(Integer storeId,Integer userId,String userName,String note){
        // The row is matched on both store id and user id, the same way getStoreUserInfo finds it.
        StoreUser storeUser = baseDao.getOne(
                new LambdaQueryWrapper<StoreUser>()
                .eq(StoreUser::getStoreId,storeId)
                .eq(StoreUser::getUserId,userId));
        if(Objects.isNull(storeUser)){
            return 1;// 不满足给备注的条件
        }

        storeUser.setUserName(userName)
                .setNote(note)
                .setUpdatedTime(LocalDateTime.now());

        // Callers get one of three codes: 1 when the user has no row in this store, 2 when the
        // update succeeds and 3 when it fails. The update time is refreshed only on rows that are
        // found.
        return baseDao.updateById(storeUser)?2:3;// 成功 : 失败
    }
}
