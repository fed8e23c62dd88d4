package cn.vallavio.mbpromotion.base.mybatisplus.mapper;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityTagRelation;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <p>
 * 标签活动关联表 Mapper 接口
 * </p>
 *
 */
public interface ActivityTagRelationMapper extends BaseMapper<ActivityTagRelation> {

}
