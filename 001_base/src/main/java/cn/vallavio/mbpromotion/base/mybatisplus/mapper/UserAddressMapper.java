package cn.vallavio.mbpromotion.base.mybatisplus.mapper;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.UserAddress;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <p>
 * 用户收货信息表 Mapper 接口
 * </p>
 *
 */
public interface UserAddressMapper extends BaseMapper<UserAddress> {

}
