package cn.vallavio.mbpromotion.base.mybatisplus.mapper;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.AtmosphereGroup;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <p>
 * 氛围组 Mapper 接口
 * </p>
 *
 */
public interface AtmosphereGroupMapper extends BaseMapper<AtmosphereGroup> {

}
