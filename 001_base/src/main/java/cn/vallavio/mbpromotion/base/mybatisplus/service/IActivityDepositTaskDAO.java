package cn.vallavio.mbpromotion.base.mybatisplus.service;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityDepositTask;

import com.baomidou.mybatisplus.extension.service.IService;

/**
 * 活动预扣任务表(ActivityDepositTask)表服务接口
 *
 */
public interface IActivityDepositTaskDAO extends IService<ActivityDepositTask> {

}
