package cn.vallavio.mbpromotion.base.mybatisplus.service;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.UserAddress;

import com.baomidou.mybatisplus.extension.service.IService;

/**
 * 地址表(UserAddress)表服务接口
 *
 */
public interface IUserAddressDAO extends IService<UserAddress> {

}
