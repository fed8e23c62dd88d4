// Stand-in for the order service's API (not served by any registry): store wallets.
package cn.vallavio.order.intf.api;

import cn.vallavio.nbbaby.common.rest.RespResult;
import cn.vallavio.order.common.vo.StoreWalletVo;

public interface MbStoreWalletService {

    /** The store's wallet; not SUCCESS when the store has none. */
    RespResult<StoreWalletVo> getByStoreId(Integer storeId);
}
