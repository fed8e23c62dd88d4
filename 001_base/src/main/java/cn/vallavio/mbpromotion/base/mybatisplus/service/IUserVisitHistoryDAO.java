package cn.vallavio.mbpromotion.base.mybatisplus.service;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.UserVisitHistory;

import com.baomidou.mybatisplus.extension.service.IService;

/**
 * 用户访问记录(UserVisitHistory)表服务接口
 *
 */
public interface IUserVisitHistoryDAO extends IService<UserVisitHistory> {

}
