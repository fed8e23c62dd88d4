package cn.vallavio.mbpromotion.base.mybatisplus.mapper;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.UserTag;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <p>
 * 用户和标签表 Mapper 接口
 * </p>
 *
 */
public interface UserTagMapper extends BaseMapper<UserTag> {

}
