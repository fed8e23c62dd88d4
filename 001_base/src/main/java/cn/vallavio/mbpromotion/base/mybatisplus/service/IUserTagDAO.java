package cn.vallavio.mbpromotion.base.mybatisplus.service;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.UserTag;

import com.baomidou.mybatisplus.extension.service.IService;

/**
 * 用户和标签关系(UserTag)表服务接口
 *
 */
public interface IUserTagDAO extends IService<UserTag> {

}
