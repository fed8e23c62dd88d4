/*
 * Resolves the tags of an activity without writing anything: relation rows for the activity give
 * tag ids, and each tag is loaded by id through ITagDAO and wrapped in a TagVo.
 */
package cn.vallavio.mbpromotion.base.service.impl;

import cn.vallavio.mbpromotion.base.domain.tag.TagVo;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityTagRelation;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Tag;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IActivityTagRelationDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.ITagDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.impl.ActivityTagRelationDAO;
import cn.vallavio.mbpromotion.base.service.IActivityTagRelationService;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 活动关联的标签 服务实现类
 * </p>
 */
@Service
public class ActivityTagRelationServiceImpl extends AbstractServiceImpl<ActivityTagRelation, IActivityTagRelationDAO>
        implements IActivityTagRelationService {

    @Autowired
    private ActivityTagRelationDAO activityTagRelationDAO;
    @Autowired
    private ITagDAO tagDAO;

    /**
     * 活动关联的标签，按关联记录的顺序；关联到已不存在的标签时跳过。没有标签时返回空列表
     */
    @Override
    public List<TagVo> listTagByActivity(Integer activityId) {
        List<TagVo> tagVos = new ArrayList<>();
        // The result keeps relation order; if two relation rows point at one tag, that tag appears
        // twice.
        for (ActivityTagRelation relation : activityTagRelationDAO.findByActivityId(activityId)) {
            // One tag query per relation row.
            Tag tag = tagDAO.getById(relation.getTagId());
            if (Objects.nonNull(tag)) {
                tagVos.add(new TagVo(tag));
            }
        }
        return tagVos;
    }
}
