/*
 * Declares order operations without a base service. It covers client and store order views keyed
 * by Long order numbers, paged listings, a payment check, order creation and repayment.
 */
package cn.vallavio.mbpromotion.base.service;

import cn.vallavio.mbpromotion.base.domain.order.vo.StoreOrderVo;
import cn.vallavio.mbpromotion.base.domain.order.vo.UserOrderVo;
import cn.vallavio.mbpromotion.base.domain.order.vo.VerificationCodeVo;
import cn.vallavio.mbpromotion.base.domain.orderdetail.vo.OrderDetailBottomVO;
import cn.vallavio.nbbaby.common.rest.PagerResult;
import cn.vallavio.nbbaby.common.rest.RespResult;
import cn.vallavio.order.common.vo.CreateOrderResponseVo;
import cn.vallavio.order.common.vo.DeliverVo;

public interface IOrderService {

    /**
     * getOrderInfoInC and getOrderInfoInB declare a generic checked Exception, so callers must
     * catch or rethrow Exception.
     */
    UserOrderVo getOrderInfoInC(Long orderNumber, Integer userId) throws Exception;

    StoreOrderVo getOrderInfoInB(Long orderNumber,Integer storeId) throws Exception;

    OrderDetailBottomVO getOrderDetailBottom(Long orderNumber);

    VerificationCodeVo getVerificationCode(Long orderNumber);

    /**
     * These paged listings return a raw PagerResult and take no page number or size, unlike
     * pageStoreOrderByStatus below.
     */
    PagerResult pageUserOrderByStatus(Integer storeId, Integer status, Integer userId, Integer type);

    PagerResult pageStoreOrderByStatusAndActivityId(Integer status, Integer type, Integer storeId, Integer activityId);

    Boolean isOrderPayPre(Integer userId,Long orderId);

    CreateOrderResponseVo commonOrder(Integer userId,String source,Integer storeId,DeliverVo deliverVo);

    void sendCommonOrderRefundRequest();

    PagerResult pageStoreOrderByStatus(Integer storeId,Integer status, Integer pageNo, Integer pageSize);

    RespResult<CreateOrderResponseVo> againPay(Long orderId);

}
