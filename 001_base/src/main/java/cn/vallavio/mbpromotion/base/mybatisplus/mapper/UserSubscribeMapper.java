package cn.vallavio.mbpromotion.base.mybatisplus.mapper;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.UserSubscribe;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <p>
 * 用户订阅表 Mapper 接口
 * </p>
 *
 */
public interface UserSubscribeMapper extends BaseMapper<UserSubscribe> {

}
