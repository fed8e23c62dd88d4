/*
 * Declares refund listing and handling without a base service. It covers paged lists by activity,
 * store or user, an unread count, a detail lookup, and batch handling by refund numbers.
 */
package cn.vallavio.mbpromotion.base.service;

import cn.vallavio.mbpromotion.base.domain.refund.vo.BOrderRefundVo;
import cn.vallavio.nbbaby.common.exception.ObjectNotFoundException;
import cn.vallavio.nbbaby.common.rest.PagerResult;
import cn.vallavio.order.common.vo.BatchRefundResp;

import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.List;

public interface IRefundService {

    PagerResult getRefundListByActivity(IPage page, Integer activityId, Integer storeId);

    Integer getNoReadRefundApplyNum(Integer storeId);

    PagerResult<BOrderRefundVo> getRefundListByStoreId(Integer storeId, Integer refundStatus, Integer read, Integer pageNo);

    PagerResult<BOrderRefundVo> getRefundListByUserId(Integer userId, Integer refundStatus, Integer read, Integer pageNo);

    /**
     * Declares the checked ObjectNotFoundException. batchHandle below takes a list of Long refund
     * numbers plus an Integer operator.
     */
    BOrderRefundVo refundDetail(Long refundNum) throws ObjectNotFoundException;

    BatchRefundResp batchHandle(List<Long> refundNums, Integer operator);
}
