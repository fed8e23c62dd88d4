/*
 * Adds one request-driven page query to IService for StoreUser.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.service;

import cn.vallavio.mbpromotion.base.domain.frontuser.StoreUserReq;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.StoreUser;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;

/**
 * 门店人员管理表(StoreUser)表服务接口
 *
 */
public interface IStoreUserDAO extends IService<StoreUser> {

    /**
     * Takes a typed Page of StoreUser together with a StoreUserReq and returns a Page of the same
     * element type.
     */
    Page<StoreUser> getStoreUserPageFromReq(Page<StoreUser> page,StoreUserReq req);
}
