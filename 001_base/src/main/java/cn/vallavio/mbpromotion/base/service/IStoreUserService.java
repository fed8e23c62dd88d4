package cn.vallavio.mbpromotion.base.service;

import cn.vallavio.mbpromotion.base.domain.coupon.UserCouponVo;
import cn.vallavio.mbpromotion.base.domain.frontuser.StoreUserDto;
import cn.vallavio.mbpromotion.base.domain.frontuser.StoreUserListVo;
import cn.vallavio.mbpromotion.base.domain.frontuser.StoreUserReq;
import cn.vallavio.mbpromotion.base.domain.frontuser.vo.StoreUserInfoVo;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.StoreUser;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IStoreUserDAO;
import cn.vallavio.nbbaby.common.rest.PagerResult;

/**
 * <p>
 * 会员与门店关联表 服务类
 * </p>
 */
public interface IStoreUserService extends AbstractService<StoreUser,IStoreUserDAO> {
    /**
     * 根据不同参数统计门店会员数
     * @param req 查询参数bean
     * @return
     */
    int countStoreUserListByReq(StoreUserReq req);

    /**
     * 判断用户是否已存在该门店
     * @param userId
     * @param storeId
     * @return
     */
    boolean userIsExistStore(Integer userId, Integer storeId);

    /**
     * 创建门店会员
     * @param storeUserDto
     * @return
     */
    Integer createStoreUser(StoreUserDto storeUserDto);

    /**
     * 根据不同参数返回门店列表
     * @param req 门店参数bean
     * @return
     */
    PagerResult<StoreUserListVo> getStoreUserListVoPagerByReq(StoreUserReq req);

    /**
     * 根据id获取门店信息
     * @param storeId 门店id
     * @param userId 用户id
     * @return
     */
    StoreUserInfoVo getStoreUserInfo(Integer storeId, Integer userId);

    /**
     * 根据用户或门店id查询出用户持有的优惠券
     * 如果status为0 - 未使用， storeId为null
     * @param userId 门店id/用户id
     * @param status 优惠券状态
     * @param currPage 页码
     * @param pageSize 页大小
     * @return
     */
    PagerResult<UserCouponVo> getUserCoupons(Integer storeId, Integer userId, Integer status, Integer currPage, Integer pageSize);

    /**
     * 修改会员信息
     * @param storeId
     * @param userId
     * @param telephone
     * @param customName
     * @return
     */
    Integer updateStoreUserInfo(Integer storeId, Integer userId, String telephone, String customName);

    void createStoreUserIfAbsent(Integer storeId, Integer shareUserId);
}
