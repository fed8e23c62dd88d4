/*
 * Builds refund views by joining refund records from the remote MbRefundService with local user,
 * order-attachment, deposit-task and store data. Records are fetched in one of three ways: the
 * local deposit-task DAO pages by activity and the remote service supplies details for those
 * prepay order ids, or the remote service pages by store, or by user. Every path converts each
 * remote OrderRefundVo through setRefundVo. setRefundVo does one user lookup, one order-attachment
 * lookup and one store lookup per record, plus a deposit-task lookup for presale orders.
 * batchHandle forwards a status change to the remote service.
 */
package cn.vallavio.mbpromotion.base.service.impl;

import cn.vallavio.mbpromotion.base.contants.activity.ActivityTaskConstant;
import cn.vallavio.mbpromotion.base.contants.refund.RefundQueryStatus;
import cn.vallavio.mbpromotion.base.domain.frontuser.TaskInfoDTO;
import cn.vallavio.mbpromotion.base.domain.orderdetail.vo.OrderItemDetail;
import cn.vallavio.mbpromotion.base.domain.refund.vo.BOrderRefundVo;
import cn.vallavio.mbpromotion.base.domain.store.vo.StoreInfoVo;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityDepositTask;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.FrontUser;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.order.OrderAttached;
import cn.vallavio.mbpromotion.base.mybatisplus.service.impl.ActivityDepositTaskDAO;
import cn.vallavio.mbpromotion.base.service.ActivityOrderService;
import cn.vallavio.mbpromotion.base.service.FrontUserService;
import cn.vallavio.mbpromotion.base.service.IRefundService;
import cn.vallavio.mbpromotion.base.service.IStoreService;
import cn.vallavio.mbpromotion.base.service.OrderAttachedService;
import cn.vallavio.mbpromotion.base.service.ProductSkuService;
import cn.vallavio.nbbaby.common.exception.ObjectNotFoundException;
import cn.vallavio.nbbaby.common.rest.PagerResult;
import cn.vallavio.nbbaby.common.rest.RespCode;
import cn.vallavio.nbbaby.common.rest.RespResult;
import cn.vallavio.nbbaby.common.utils.BigDecimalUtil;
import cn.vallavio.order.common.dto.OrderRefundApplyDTO;
import cn.vallavio.order.common.dto.OrderRefundDetailDTO;
import cn.vallavio.order.common.vo.BatchRefundResp;
import cn.vallavio.order.common.vo.BatchRefundVo;
import cn.vallavio.order.common.vo.OrderIdListVo;
import cn.vallavio.order.common.vo.OrderRefundVo;
import cn.vallavio.order.intf.api.MbOrderService;
import cn.vallavio.order.intf.api.MbRefundService;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.google.common.base.Stopwatch;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RefundServiceImpl implements IRefundService {
    private static final Logger log = LoggerFactory.getLogger(RefundServiceImpl.class);


    @Autowired
    ActivityDepositTaskDAO activityDepositTaskDAO;

    @Resource
    MbOrderService mbOrderService;

    @Resource
    MbRefundService mbRefundService;


    @Resource
    FrontUserService frontUserService;

    @Autowired
    ActivityOrderService activityOrderService;

    @Autowired
    private ProductSkuService productSkuService;

    @Autowired
    private IStoreService storeService;


    @Autowired
    private OrderAttachedService orderAttachedService;


    @Override
    public PagerResult getRefundListByActivity(IPage page, Integer activityId, Integer queryStatus) {
        if (queryStatus == RefundQueryStatus.APPLYING) {
            activityDepositTaskDAO.pageInRefundApplying(page, activityId);
        } else if (queryStatus == RefundQueryStatus.REFUND_SUCCESS) {
            activityDepositTaskDAO.pageInRefundSuccess(page, activityId);
        } else if (queryStatus == RefundQueryStatus.REFUND_REFUSED) {
            activityDepositTaskDAO.pageInRefundRefused(page, activityId);
        } else if (queryStatus == RefundQueryStatus.PREPAY_REFUND) {
            activityDepositTaskDAO.pageInRefundPrepay(page, activityId);
        } else {
            return null;
        }
        // One prepay order id is collected per task, in page order, and duplicates are kept.
        List<ActivityDepositTask> tasks = page.getRecords();
        ArrayList<Long> prepayOrderIds = new ArrayList<>();
        for (ActivityDepositTask activityDepositTask : tasks) {
            prepayOrderIds.add(activityDepositTask.getPrepayOrderId());
        }
        OrderIdListVo orderIdListVo = new OrderIdListVo();
        orderIdListVo.setOrderIdList(prepayOrderIds);
        // The page metadata comes from the local task page, but the items come from this remote
        // list. The item count can therefore differ from the page's records.
        RespResult<List<OrderRefundVo>> respResult = mbRefundService.getRefundDetailList(orderIdListVo);
        List<OrderRefundVo> orderRefundVos = respResult.getData();
        // An empty remote list yields null rather than an empty page.
        if (orderRefundVos.isEmpty()) {
            return null;
        }
        ArrayList<BOrderRefundVo> bOrderRefundVos = new ArrayList<>();
        for (OrderRefundVo orderRefundVo : orderRefundVos) {
            // Mapping failures are not caught here, so one bad record fails the whole call. The
            // store and user variants skip bad records instead.
            BOrderRefundVo bOrderRefundVo = setRefundVo(orderRefundVo, queryStatus);
            bOrderRefundVos.add(bOrderRefundVo);
        }
        // Page number, size and total are long values in IPage and are narrowed to int.
        return PagerResult.build(
                (int) page.getCurrent(),
                (int) page.getSize(),
                (int) page.getTotal(),
                bOrderRefundVos);

    }

    @Override
    public Integer getNoReadRefundApplyNum(Integer activityId) {
        IPage page = new Page(1, 5);
        activityDepositTaskDAO.pageInRefundApplying(page, activityId);
        return (int) page.getTotal();
    }

    /**
     * Converts one remote refund into a BOrderRefundVo. The refund must have at least one detail
     * row, and its user and order attachment must exist; otherwise an exception is thrown. For
     * presale orders, the amounts come from the deposit task instead of the computed discount.
     */
    private BOrderRefundVo setRefundVo(OrderRefundVo orderRefundVo, Integer queryStatus) {
        BOrderRefundVo bOrderRefundVo = new BOrderRefundVo();
        OrderRefundApplyDTO orderRefundApplyDTO = orderRefundVo.getOrderRefundApplyDTO();
	    bOrderRefundVo.setOrderAttachedId(orderRefundApplyDTO.getOrderAttachedId());
        bOrderRefundVo.setRefundId(orderRefundVo.getOrderRefundApplyDTO().getRefundId());
        bOrderRefundVo.setApplyType(orderRefundApplyDTO.getApplyType());
        FrontUser user = frontUserService.getById(orderRefundApplyDTO.getUserId());
        bOrderRefundVo.setHeadImg(user.getHeadImg());
        bOrderRefundVo.setNickName(user.getNickName());
        bOrderRefundVo.setUserId(user.getUserId());
        bOrderRefundVo.setUserId(user.getUserId());
        // The order attachment supplies the order type, which picks the branch below, and the
        // store id.
        OrderAttached orderAttached = orderAttachedService.getById(orderRefundApplyDTO.getOrderAttachedId());
        // discountAmount is the sum over details of (price - amount) * num. Example: price 10.00,
        // amount 8.50, num 3 gives 1.50 * 3 = 4.50.
        BigDecimal discountAmount = new BigDecimal("0.00");
        List<OrderRefundDetailDTO> orderRefundDetails = orderRefundVo.getOrderRefundDetails();
        List<OrderItemDetail> orderItemDetails = new ArrayList<>();
        for (OrderRefundDetailDTO orderRefundDetail : orderRefundDetails) {
            OrderItemDetail orderItemDetail = new OrderItemDetail();
            orderItemDetail.setSkuId(orderRefundDetail.getSkuId());
            orderItemDetail.setSkuName(orderRefundDetail.getSkuName());
            orderItemDetail.setSkuImgUrl(orderRefundDetail.getImageUrl());
            orderItemDetail.setPrice(orderRefundDetail.getPrice());
            orderItemDetail.setNum(orderRefundDetail.getNum());
            orderItemDetail.setActuallyAmount(orderRefundDetail.getAmount());
            orderItemDetails.add(orderItemDetail);
            BigDecimal discount = BigDecimalUtil.subtract(orderRefundDetail.getPrice(), orderRefundDetail.getAmount());
            discountAmount = discountAmount.add(BigDecimalUtil.multiply(discount, new BigDecimal(orderRefundDetail.getNum())));

        }
        // The first item is exposed separately. An empty detail list throws
        // IndexOutOfBoundsException here.
        bOrderRefundVo.setOrderItemDetail(orderItemDetails.get(0));
        bOrderRefundVo.setOrderItemDetails(orderItemDetails);
        // In the presale branch the computed discountAmount is not used. The discount comes from
        // the task's current discount.
        if (orderAttached.getOrderType().equals(OrderAttached.PRESALE_ORDER)) {
            // The deposit task is found by the order attachment id, and the result must be
            // non-null.
            TaskInfoDTO taskInfoDTO = activityOrderService.getDepositTaskInfoByOrderId(orderAttached.getOrderAttachedId());
            bOrderRefundVo.setDeposit(taskInfoDTO.getPrepayPayment());
            bOrderRefundVo.setDiscount(taskInfoDTO.getCurrentDiscount());
            bOrderRefundVo.setExpectFinalPayAmount(taskInfoDTO.getExpectFinalAmount());
            bOrderRefundVo.setActualFinalPayAmount(taskInfoDTO.getRestPayment());
            bOrderRefundVo.setTotalAmount(orderRefundApplyDTO.getRefund());
            bOrderRefundVo.setHelpTimes(taskInfoDTO.getHelpTimes());
            LocalDateTime finalPayTime = taskInfoDTO.getRestpayTime();
            bOrderRefundVo.setFinalPayTime(finalPayTime);
        } else {
            bOrderRefundVo.setDiscount(discountAmount);
            bOrderRefundVo.setTotalAmount(orderRefundApplyDTO.getRefund());
        }
        //订单基本信息
        bOrderRefundVo.setStatus(orderRefundApplyDTO.getStatus());
        bOrderRefundVo.setRefundAmount(orderRefundApplyDTO.getRefund());
        bOrderRefundVo.setRefundReason(orderRefundApplyDTO.getRefundReason());
        bOrderRefundVo.setRefuseReason(orderRefundApplyDTO.getRefuseReason());
        bOrderRefundVo.setApplyTime(orderRefundApplyDTO.getApplyTime());
        bOrderRefundVo.setOrderType(orderRefundApplyDTO.getOrderType());
        bOrderRefundVo.setRefundType(orderRefundApplyDTO.getRefundType());
        // The update time becomes refundOperateTime, which getRefundListByStoreId uses as its sort
        // key.
        bOrderRefundVo.setRefundOperateTime(orderRefundApplyDTO.getUpdatedTime());
        if (queryStatus == RefundQueryStatus.REFUND_SUCCESS) { //已退款
            bOrderRefundVo.setStatus(orderRefundApplyDTO.getStatus());
        }
        // If the store lookup returns null, the storeInfo field is left unset.
        StoreInfoVo storeInfo = storeService.getStoreInfo(orderAttached.getStoreId());
        if (Objects.nonNull(storeInfo)) {
            bOrderRefundVo.setStoreInfo(storeInfo);
        }
        // nowTime is the server time at the moment of conversion, not a stored value.
        bOrderRefundVo.setNowTime(LocalDateTime.now());
        return bOrderRefundVo;
    }


    @Override
    public PagerResult<BOrderRefundVo> getRefundListByStoreId(Integer pageNo, Integer pageSize, Integer storeId, Integer queryStatus) {
        Stopwatch.createStarted();

        RespResult<PagerResult<OrderRefundVo>> refundResp = mbRefundService.getRefundList(storeId, 0, pageNo, pageSize, queryStatus);
        List<BOrderRefundVo> orderRefundVos = new ArrayList<>();
        int totalRecord = 0;
        if (refundResp.getCode() == RespCode.SUCCESS.getCode()) {
            PagerResult<OrderRefundVo> orderRefunds = refundResp.getData();
            totalRecord = orderRefunds.getTotalRecord();
            orderRefundVos = orderRefunds.getRsList().stream().parallel().map(orderRefundVo -> {
                try {
                    return setRefundVo(orderRefundVo, queryStatus);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }).filter(Objects::nonNull).sorted(Comparator.comparing(BOrderRefundVo::getRefundOperateTime).reversed()).collect(Collectors.toList());

        }
        return PagerResult.build(pageNo, pageSize, totalRecord, orderRefundVos);
    }

    @Override
    public PagerResult<BOrderRefundVo> getRefundListByUserId(Integer pageNo, Integer pageSize, Integer userId, Integer queryStatus) {
        RespResult<PagerResult<OrderRefundVo>> refundResp = mbRefundService.getRefundList(0, userId, pageNo, pageSize, queryStatus);
        List<BOrderRefundVo> orderRefundVos = new ArrayList<>();
        int totalRecord = 0;
        if (refundResp.getCode() == RespCode.SUCCESS.getCode()) {
            PagerResult<OrderRefundVo> orderRefunds = refundResp.getData();
            totalRecord = orderRefunds.getTotalRecord();
            for (OrderRefundVo orderRefundVo : orderRefunds.getRsList()) {
                try {
                    orderRefundVos.add(setRefundVo(orderRefundVo, queryStatus));
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }
        return PagerResult.build(pageNo, pageSize, totalRecord, orderRefundVos);
    }

    @Override
    public BOrderRefundVo refundDetail(Long refundId) throws ObjectNotFoundException {
        RespResult<OrderRefundVo> refundDetail2 = mbRefundService.getRefundDetail2(refundId);
        OrderRefundVo refundVo = refundDetail2.getData();
        if (Objects.isNull(refundVo)) {
            throw new ObjectNotFoundException("退款单不存在");
        }
        return setRefundVo(refundVo, refundVo.getOrderRefundApplyDTO().getStatus());
    }

    @Override
    public BatchRefundResp batchHandle(List<Long> refundIds, Integer employeeId) {
        BatchRefundVo batchRefundVo = new BatchRefundVo();
        batchRefundVo.setRefundIds(refundIds).setEmployeeId(employeeId).setStatus(ActivityTaskConstant.REFUND_STATUS_NOT_PASS);
        RespResult<BatchRefundResp> batchRefundRespRespResult = mbRefundService.batchHandle(batchRefundVo);
        return batchRefundRespRespResult.getData();
    }

}
