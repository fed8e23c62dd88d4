/*
 * Declares a tag lookup over ActivityTagRelation entities through IActivityTagRelationDAO, mapping
 * one activity id to a list of TagVo.
 */
package cn.vallavio.mbpromotion.base.service;

import cn.vallavio.mbpromotion.base.domain.tag.TagVo;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityTagRelation;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IActivityTagRelationDAO;

import java.util.List;

/**
 * <p>
 * 关联的标签 服务类
 * </p>
 */
public interface IActivityTagRelationService extends AbstractService<ActivityTagRelation, IActivityTagRelationDAO> {

	List<TagVo> listTagByActivity(Integer activityId);

}
