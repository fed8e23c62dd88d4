// Stand-in for the order service's API (not served by any registry): orders.
package cn.vallavio.order.intf.api;

import cn.vallavio.nbbaby.common.rest.PagerResult;
import cn.vallavio.nbbaby.common.rest.RespResult;
import cn.vallavio.order.common.vo.OrderVO;
import cn.vallavio.order.common.vo.VerificateOrderVo;

import java.util.List;

public interface MbOrderService {

    /** One page of the orders of a user in a store with the given status, newest first. */
    PagerResult<OrderVO> getOrderList(int pageNo, int pageSize, Integer userId, Integer storeId, int status);

    /** An order with its items; not SUCCESS when there is no such order. */
    RespResult<OrderVO> getOrderDetail(Long orderAttachedId);

    /**
     * Verifies (writes off) units of orders awaiting pickup. Every request is checked first
     * (order status, owner, units left per sku); one failed check answers not SUCCESS and changes
     * nothing. Answers the orders as they are afterwards.
     */
    RespResult<List<OrderVO>> batchVerifiedOrder(List<VerificateOrderVo> verificateOrderVos);
}
