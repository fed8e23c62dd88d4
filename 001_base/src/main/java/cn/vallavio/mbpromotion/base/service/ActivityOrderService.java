/*
 * Declares activity order operations without a base service: a lookup keyed by a Long order id, a
 * paged listing by store and activity, and a call taking a VerificateOrderVo.
 */
package cn.vallavio.mbpromotion.base.service;

import cn.vallavio.mbpromotion.base.domain.VerificationListVo;
import cn.vallavio.mbpromotion.base.domain.frontuser.TaskInfoDTO;
import cn.vallavio.nbbaby.common.rest.PagerResult;
import cn.vallavio.nbbaby.common.rest.RespResult;
import cn.vallavio.order.common.vo.VerificateOrderVo;

public interface ActivityOrderService {

    TaskInfoDTO getDepositTaskInfoByOrderId(Long orderId);

    PagerResult<VerificationListVo> verifications(Integer storeId, Integer activityId,Integer pageNo, Integer pageSize);

    RespResult verificateOrder(VerificateOrderVo verificateOrderVo);
}
