package cn.vallavio.mbpromotion.base.mybatisplus.service.impl;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.UserAddress;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.UserAddressMapper;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IUserAddressDAO;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import org.springframework.stereotype.Service;

/**
 * 
 * 描述：用户地址表服务实现类
 */
@Service
public class UserAddressDAO extends ServiceImpl<UserAddressMapper, UserAddress> implements IUserAddressDAO {

}
