/*
 * Serves user account data. It reads addresses from the address table, with the rule that saving a
 * default address clears the flag on the previous default. It also builds a pending-work summary
 * that combines coupon and order counts from local DAOs with a refund count from the order
 * service's refund API. Front users themselves are read through the inherited baseDao.
 */
package cn.vallavio.mbpromotion.base.service.impl;

import cn.vallavio.mbpromotion.base.contants.refund.RefundQueryStatus;
import cn.vallavio.mbpromotion.base.domain.frontuser.vo.UserAddressVo;
import cn.vallavio.mbpromotion.base.domain.statistics.UserPendingStatisticsVo;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.FrontUser;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.UserAddress;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IFrontUserDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IUserAddressDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IUserCouponDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.order.IOrderAttachedDAO;
import cn.vallavio.mbpromotion.base.service.FrontUserService;
import cn.vallavio.nbbaby.common.rest.PagerResult;
import cn.vallavio.nbbaby.common.rest.RespResult;
import cn.vallavio.order.common.vo.OrderRefundVo;
import cn.vallavio.order.intf.api.MbRefundService;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FrontUserServiceImpl extends AbstractServiceImpl<FrontUser, IFrontUserDAO> implements FrontUserService {
    @Autowired
    private IUserAddressDAO userAddressDAO;
    @Autowired
    private IUserCouponDAO userCouponDAO;
    @Autowired
    private IOrderAttachedDAO orderAttachedDAO;
    @Autowired
    private MbRefundService mbRefundService;

    @Override
    public List<UserAddressVo> getUserAddressList(Integer userId) {
        // Default addresses come first, then newer ones.
        LambdaQueryWrapper<UserAddress> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(UserAddress::getUserId, userId)
                .orderByDesc(UserAddress::getIsDefault)
                .orderByDesc(UserAddress::getCreatedTime);
        List<UserAddress> list = userAddressDAO.list(queryWrapper);
        List<UserAddressVo> result = new ArrayList<>();
        for (UserAddress userAddress : list) {
            UserAddressVo vo = new UserAddressVo();
            // Properties are copied by matching names; VO fields with no counterpart are left
            // unset.
            BeanUtils.copyProperties(userAddress, vo);
            result.add(vo);
        }
        return result;
    }

    @Override
    public int saveOrUpdateUserAddress(UserAddress userAddress, Integer defaultAddressId) {
        boolean success = false;
        // A positive id means an existing address to update; otherwise the address is inserted
        // with both timestamps set and deleted as 0.
        if (userAddress.getUserAddressId() > 0) {
            userAddress.setUpdatedTime(LocalDateTime.now());
            success = userAddressDAO.updateById(userAddress);
        } else {
            userAddress.setCreatedTime(LocalDateTime.now()).setUpdatedTime(LocalDateTime.now()).setDeleted(0);
            success = userAddressDAO.save(userAddress);
        }

        // Example: saving address 7 as default while defaultAddressId is 3 sets address 3's flag
        // to 0; saving address 3 itself changes nothing else.
        if (!userAddress.getUserAddressId().equals(defaultAddressId) && userAddress.getIsDefault() == 1) {
            UserAddress defaultAddress = userAddressDAO.getById(defaultAddressId);
            if (Objects.nonNull(defaultAddress)) {
                defaultAddress.setIsDefault(0);
                userAddressDAO.updateById(defaultAddress);
            }
        }
        // Returns the entity's id after the write, or -1 if the write reported failure.
        return success ? userAddress.getUserAddressId() : -1;
    }

    @Override
    public boolean removeUserAddress(Integer userAddressId) {
        return userAddressDAO.removeById(userAddressId);
    }

    @Override
    public UserAddress getAddressByAddressId(Integer userAddressId) {
        return userAddressDAO.getById(userAddressId);
    }

    /**
     * 用户待处理统计：未使用且未过期的优惠券数，待付款、待发货、待核销订单数，退款申请中的退款数。
     * The refund count is the total of the order service's user refund list (storeId 0) filtered
     * by APPLYING; an answer that is not SUCCESS counts as 0.
     */
    @Override
    public UserPendingStatisticsVo getUserStatistics(Integer userId) {
        UserPendingStatisticsVo statisticsVo = new UserPendingStatisticsVo();
        /* 用户优惠券状态 0 为未使用 */
        statisticsVo.setCouponNum(userCouponDAO.getUserOwnCouponNum(userId, 0));
        statisticsVo.setToPayOrderNum(orderAttachedDAO.getOrderPendingToPayStatisticsByUser(userId));
        statisticsVo.setToDeliveryNUm(orderAttachedDAO.getOrderPendingToDeliveryStatisticsByUser(userId));
        statisticsVo.setToVerOrderNum(orderAttachedDAO.getOrderPendingToVerificationStatisticsByUser(userId));
        // Page size 1 is enough because only the total record count is used.
        RespResult<PagerResult<OrderRefundVo>> refundResp = mbRefundService.getRefundList(0, userId, 1, 1, RefundQueryStatus.APPLYING);
        // A not-ok answer counts as 0 refunds.
        statisticsVo.setToRefundNum(RespResult.notOk(refundResp) ? 0 : refundResp.getData().getTotalRecord());
        return statisticsVo;
    }
}
