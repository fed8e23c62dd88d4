package cn.vallavio.mbpromotion.base.mybatisplus.service;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityImage;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;

/**
 * 活动图片(ActivityImage)表服务接口
 *
 */
public interface IActivityImageDAO extends IService<ActivityImage> {

    /**
     * 获取活动图片
     */
    List<ActivityImage> getByActivityId(Integer activityId);
}
