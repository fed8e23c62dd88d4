// Stand-in for the store service's API (not served by any registry): stores.
package cn.vallavio.exclusive.customer.intf.api;

import cn.vallavio.exclusive.customer.intf.vo.StoreInfo;
import cn.vallavio.exclusive.customer.intf.vo.StoreInfoVo;
import cn.vallavio.nbbaby.common.rest.PagerResult;
import cn.vallavio.nbbaby.common.rest.RespResult;

public interface ExclusiveCustomerStoreService {

    /** A store's details; not SUCCESS and no data when there is no such store. */
    RespResult<StoreInfoVo> storeInfo(Integer storeId);

    /** One page of the stores with the given status, by store id (the caller passes status 8). */
    PagerResult<StoreInfo> pageStore(int status, int pageNo, int pageSize);
}
