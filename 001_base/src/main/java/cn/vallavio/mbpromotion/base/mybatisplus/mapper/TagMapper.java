package cn.vallavio.mbpromotion.base.mybatisplus.mapper;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.Tag;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <p>
 * 用户标签表 Mapper 接口
 * </p>
 *
 */
public interface TagMapper extends BaseMapper<Tag> {

}
