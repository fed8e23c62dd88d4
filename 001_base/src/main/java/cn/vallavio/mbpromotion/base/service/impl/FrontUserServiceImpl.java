package cn.vallavio.mbpromotion.base.service.impl;

import cn.vallavio.mbpromotion.base.domain.frontuser.vo.UserAddressVo;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.FrontUser;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.UserAddress;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IFrontUserDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IUserAddressDAO;
import cn.vallavio.mbpromotion.base.service.FrontUserService;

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

    @Override
    public List<UserAddressVo> getUserAddressList(Integer userId) {
        LambdaQueryWrapper<UserAddress> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(UserAddress::getUserId, userId)
                .orderByDesc(UserAddress::getIsDefault)
                .orderByDesc(UserAddress::getCreatedTime);
        List<UserAddress> list = userAddressDAO.list(queryWrapper);
        List<UserAddressVo> result = new ArrayList<>();
        for (UserAddress userAddress : list) {
            UserAddressVo vo = new UserAddressVo();
            BeanUtils.copyProperties(userAddress, vo);
            result.add(vo);
        }
        return result;
    }

    @Override
    public int saveOrUpdateUserAddress(UserAddress userAddress, Integer defaultAddressId) {
        boolean success = false;
        if (userAddress.getUserAddressId() > 0) {
            userAddress.setUpdatedTime(LocalDateTime.now());
            success = userAddressDAO.updateById(userAddress);
        } else {
            userAddress.setCreatedTime(LocalDateTime.now()).setUpdatedTime(LocalDateTime.now()).setDeleted(0);
            success = userAddressDAO.save(userAddress);
        }

        if (!userAddress.getUserAddressId().equals(defaultAddressId) && userAddress.getIsDefault() == 1) {
            UserAddress defaultAddress = userAddressDAO.getById(defaultAddressId);
            if (Objects.nonNull(defaultAddress)) {
                defaultAddress.setIsDefault(0);
                userAddressDAO.updateById(defaultAddress);
            }
        }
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
}
