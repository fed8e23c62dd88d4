package cn.vallavio.mbpromotion.base.service;

import cn.vallavio.mbpromotion.base.domain.tag.UserTagVo;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.UserCoupon;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.UserTag;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IUserTagDAO;
import cn.vallavio.nbbaby.common.rest.RespResult;

import java.util.List;

/**
 * <p>
 * 用户标签关联表 服务类
 * </p>
 */
public interface IUserTagService extends AbstractService<UserTag, IUserTagDAO> {

    /**
     * 简单查询
     * @param storeId 门店id
     * @param userId
     * @param tagId
     * @return
     */
    List<UserTag> getUserTagList(Integer userId, Integer tagId, Integer storeId, int orderBy);

    /**
     * 查询出来一些 表示优惠券来源表
     * @param storeId
     * @param userId
     * @param tagId
     * @return
     */
    List<UserTagVo> getUserTagVoList(Integer userId, Integer tagId, Integer storeId, int orderBy);

    /**
     * Builds a user tag from a coupon that has been verified.
     */
    RespResult insertUserTagFromCouponVerificate(UserCoupon userCoupon);

    /**
     * Marks the row deleted rather than removing it, unlike the inherited removeById.
     */
    boolean logicalDeleteById(Integer userTagId);

    /**
     * Returns an Integer, unlike the inherited saveOrUpdate, which returns a boolean.
     */
    Integer saveUserTag(UserTag userTag);

    /**
     * Checks by store, user and tag, so the same tag may exist once for each user in each
     * store.
     */
    boolean isExists(Integer storeId, Integer userId, Integer tagId);
}
