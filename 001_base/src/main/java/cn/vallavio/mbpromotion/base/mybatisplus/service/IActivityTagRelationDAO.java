package cn.vallavio.mbpromotion.base.mybatisplus.service;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityTagRelation;

import com.baomidou.mybatisplus.extension.service.IService;

/**
 * 活动标签关系(ActivityTagRelation)表服务接口
 *
 */
public interface IActivityTagRelationDAO extends IService<ActivityTagRelation> {

}
