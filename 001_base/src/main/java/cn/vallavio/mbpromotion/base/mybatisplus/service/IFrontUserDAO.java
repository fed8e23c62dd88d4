package cn.vallavio.mbpromotion.base.mybatisplus.service;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.FrontUser;

import com.baomidou.mybatisplus.extension.service.IService;

/**
 * C端用户表(FrontUser)表服务接口
 *
 */
public interface IFrontUserDAO extends IService<FrontUser> {

}
