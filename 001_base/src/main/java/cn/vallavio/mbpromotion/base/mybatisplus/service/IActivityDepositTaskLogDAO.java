package cn.vallavio.mbpromotion.base.mybatisplus.service;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityDepositTaskLog;

import com.baomidou.mybatisplus.extension.service.IService;

/**
 * 活动预扣任务执行日志表(ActivityDepositTaskLog)表服务接口
 *
 */
public interface IActivityDepositTaskLogDAO extends IService<ActivityDepositTaskLog> {

}
