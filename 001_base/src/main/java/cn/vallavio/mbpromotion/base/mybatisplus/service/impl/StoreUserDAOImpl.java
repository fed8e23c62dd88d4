/*
 * Data-access bean for StoreUser rows that inherits the MyBatis-Plus CRUD methods and adds paged
 * retrieval driven by a StoreUserReq, passing both the page and the request to a custom query
 * declared on StoreUserMapper.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.service.impl;

import cn.vallavio.mbpromotion.base.domain.frontuser.StoreUserReq;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.StoreUser;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.StoreUserMapper;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IStoreUserDAO;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import org.springframework.stereotype.Service;

/**
 * 
 * 描述：门店关联用户表服务实现类
 */
@Service
public class StoreUserDAOImpl extends ServiceImpl<StoreUserMapper, StoreUser> implements IStoreUserDAO {

    @Override
    public Page<StoreUser> getStoreUserPageFromReq(Page<StoreUser> storeUserPage, StoreUserReq storeUserReq) {
        // Delegates wholly to the mapper; how the request fields filter the rows is defined by
        // that mapper query, not here.
        return baseMapper.getStoreUserPageFromReq(storeUserPage, storeUserReq);
    }

}
