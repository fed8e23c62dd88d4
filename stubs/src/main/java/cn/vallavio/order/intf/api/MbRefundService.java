// Stand-in for the order service's API (not served by any registry): refunds.
package cn.vallavio.order.intf.api;

import cn.vallavio.nbbaby.common.rest.PagerResult;
import cn.vallavio.nbbaby.common.rest.RespResult;
import cn.vallavio.order.common.dto.OrderRefundApplyDTO;
import cn.vallavio.order.common.vo.BatchRefundResp;
import cn.vallavio.order.common.vo.BatchRefundVo;
import cn.vallavio.order.common.vo.OrderIdListVo;
import cn.vallavio.order.common.vo.OrderRefundVo;

import java.util.List;

public interface MbRefundService {

    /**
     * One page of refunds of a store (userId 0) or of a user (storeId 0), filtered by queryStatus
     * (cn.vallavio.order.stub.OrderCodes QUERY_*), latest change first; not SUCCESS for another
     * queryStatus.
     */
    RespResult<PagerResult<OrderRefundVo>> getRefundList(Integer storeId, Integer userId, Integer pageNo, Integer pageSize, Integer queryStatus);

    /** A refund with its items; not SUCCESS and no data when there is no such refund. */
    RespResult<OrderRefundVo> getRefundDetail2(Long refundId);

    /** The refunds of the given orders, in the order of the ids. */
    RespResult<List<OrderRefundVo>> getRefundDetailList(OrderIdListVo orderIdListVo);

    /** How many refunds of the store wait for a decision. */
    RespResult<Integer> getRefundApplyNum(Integer storeId);

    /** Sets the given status on every listed refund that waits for a decision. */
    RespResult<BatchRefundResp> batchHandle(BatchRefundVo batchRefundVo);

    /**
     * Applies for a refund of an order (orderAttachedId, applyType, refundType, refund, refundReason
     * of the application; a null refund means the order's payment): the units of its items not yet
     * verified wait for the store's decision with it. Answers the new refund; not SUCCESS when there
     * is no such order or it already has a refund waiting, approved or done.
     */
    RespResult<OrderRefundVo> applyRefund(OrderRefundApplyDTO apply);
}
