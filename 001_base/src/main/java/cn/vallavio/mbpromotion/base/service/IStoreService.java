/*
 * Declares a store info lookup by id and a paging method that takes a MyBatis-Plus Page and
 * returns nothing.
 */
package cn.vallavio.mbpromotion.base.service;

import cn.vallavio.mbpromotion.base.domain.store.vo.StoreInfoVo;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

public interface IStoreService {

    StoreInfoVo getStoreInfo(Integer storeId);

    void pageStore(Page page);
}
