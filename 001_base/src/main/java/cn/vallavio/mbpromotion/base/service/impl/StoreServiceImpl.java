/*
 * Adapts the external store service to this module. getStoreInfo copies four fields of that
 * service's store view into the local StoreInfoVo. pageStore reads one page of stores with a fixed
 * status into a MyBatis-Plus Page supplied by the caller.
 */
package cn.vallavio.mbpromotion.base.service.impl;

import cn.vallavio.exclusive.customer.intf.api.ExclusiveCustomerStoreService;
import cn.vallavio.exclusive.customer.intf.vo.StoreInfo;
import cn.vallavio.mbpromotion.base.domain.store.vo.StoreInfoVo;
import cn.vallavio.mbpromotion.base.service.IStoreService;
import cn.vallavio.nbbaby.common.rest.PagerResult;
import cn.vallavio.nbbaby.common.rest.RespResult;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 店铺信息，取自店铺服务
 */
@Service
public class StoreServiceImpl implements IStoreService {

    /**
     * The store status the store list is read with, as the store statistics task reads it.
     */
    private static final int STORE_STATUS = 8;

    @Autowired
    private ExclusiveCustomerStoreService exclusiveCustomerStoreService;

    /**
     * 店铺基本信息（id、名称、电话、logo）；店铺服务没有该店铺时返回 null
     */
    @Override
    public StoreInfoVo getStoreInfo(Integer storeId) {
        // The remote view shares its simple name with the local StoreInfoVo, so it is written with
        // its full package.
        RespResult<cn.vallavio.exclusive.customer.intf.vo.StoreInfoVo> resp = exclusiveCustomerStoreService.storeInfo(storeId);
        // A non-OK response and an OK response without data both give null.
        if (RespResult.notOk(resp) || resp.getData() == null) {
            return null;
        }
        cn.vallavio.exclusive.customer.intf.vo.StoreInfoVo data = resp.getData();
        StoreInfoVo storeInfoVo = new StoreInfoVo();
        storeInfoVo.setStoreId(data.getStoreId());
        storeInfoVo.setStoreName(data.getStoreName());
        storeInfoVo.setTelephone(data.getTelephone());
        storeInfoVo.setStoreLogo(data.getStoreLogo());
        return storeInfoVo;
    }

    /**
     * 分页读取店铺列表：按 page 的页号与条数读取，记录（StoreInfo）与总数写回 page
     */
    @Override
    @SuppressWarnings("unchecked")
    public void pageStore(Page page) {
        // The Page's current and size are longs and are narrowed to int, and current is the
        // 1-based page number. The page's records and total are overwritten in place, and the raw
        // Page type is what lets StoreInfo records be stored, which is why the unchecked warning
        // is suppressed.
        PagerResult<StoreInfo> pagerResult = exclusiveCustomerStoreService.pageStore(STORE_STATUS, (int) page.getCurrent(), (int) page.getSize());
        page.setRecords(pagerResult.getRsList());
        page.setTotal(pagerResult.getTotalRecord());
    }
}
