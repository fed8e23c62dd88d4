/*
 * Declares user operations over FrontUser entities. Most handle addresses by user or address id
 * using UserAddress and UserAddressVo, plus a per-user pending statistics view.
 */
package cn.vallavio.mbpromotion.base.service;

import cn.vallavio.mbpromotion.base.domain.frontuser.vo.UserAddressVo;
import cn.vallavio.mbpromotion.base.domain.statistics.UserPendingStatisticsVo;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.FrontUser;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.UserAddress;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IFrontUserDAO;

import java.util.List;

/**
 * <p>
 * 用户信息表 服务类
 * </p>
 */
public interface FrontUserService extends AbstractService<FrontUser, IFrontUserDAO> {

	List<UserAddressVo> getUserAddressList(Integer userId);

	/**
	 * Takes a separate default address id and returns an int, unlike removeUserAddress, which
	 * returns a boolean.
	 */
	int saveOrUpdateUserAddress(UserAddress userAddress, Integer defaultAddressId);

	boolean removeUserAddress(Integer addressId);

	UserAddress getAddressByAddressId(Integer addressId);

	UserPendingStatisticsVo getUserStatistics(Integer userId);
}
