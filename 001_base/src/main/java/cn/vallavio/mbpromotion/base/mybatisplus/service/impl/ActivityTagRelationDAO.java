/*
 * Looks up the links between activities and tags, either all the links for one activity or the
 * link for one activity and tag pair.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.service.impl;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityTagRelation;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.ActivityTagRelationMapper;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IActivityTagRelationDAO;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 活动标签关联关系 服务实现类
 * </p>
 *
 */
@Service
public class ActivityTagRelationDAO extends ServiceImpl<ActivityTagRelationMapper, ActivityTagRelation> implements IActivityTagRelationDAO {

    /**
     * Returns an empty list when the activity has no tags.
     */
    public List<ActivityTagRelation> findByActivityId(Integer activityId) {
        return lambdaQuery()
                .eq(ActivityTagRelation::getActivityId, activityId)
                .list();
    }

    /**
     * The raw limit keeps one() from failing on duplicate pairs. Returns null when the pair is not
     * linked.
     */
    public ActivityTagRelation findByActivityAndTagId(Integer activityId, Integer tagId) {
        return lambdaQuery()
                .eq(ActivityTagRelation::getActivityId, activityId)
                .eq(ActivityTagRelation::getTagId, tagId)
                .last(" limit 1")
                .one();
    }

}
