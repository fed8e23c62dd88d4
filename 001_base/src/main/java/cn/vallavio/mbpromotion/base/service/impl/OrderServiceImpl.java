/*
 * Builds user- and store-facing order views from three sources: order details and items from the
 * remote MbOrderService, the local OrderAttached copy for list queries and close and end times,
 * and the deposit task for deposit-order amounts and times. Single-order reads go through
 * findOrder, which yields null on any non-ok response, and callers turn that into
 * ObjectNotFoundException or a null result. List reads query the local copy and then fetch items
 * remotely for each row, one call per order. toStoreOrderVo reuses toUserOrderVo and adds buyer
 * data. sendCommonOrderRefundRequest is the only method that writes, recording refund status
 * returned by the refund service.
 */
package cn.vallavio.mbpromotion.base.service.impl;

import cn.vallavio.mbpromotion.base.contants.PrePayStatus;
import cn.vallavio.mbpromotion.base.domain.frontuser.TaskInfoDTO;
import cn.vallavio.mbpromotion.base.domain.order.vo.OrderItem;
import cn.vallavio.mbpromotion.base.domain.order.vo.StoreOrderVo;
import cn.vallavio.mbpromotion.base.domain.order.vo.UserOrderVo;
import cn.vallavio.mbpromotion.base.domain.order.vo.VerificationCodeVo;
import cn.vallavio.mbpromotion.base.domain.orderdetail.vo.OrderDetailBottomVO;
import cn.vallavio.mbpromotion.base.domain.store.vo.StoreInfoVo;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityDepositTask;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.FrontUser;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.order.OrderAttached;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IFrontUserDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.impl.ActivityDepositTaskDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.order.IOrderAttachedDAO;
import cn.vallavio.mbpromotion.base.service.ActivityOrderService;
import cn.vallavio.mbpromotion.base.service.IOrderService;
import cn.vallavio.mbpromotion.base.service.IStoreService;
import cn.vallavio.nbbaby.common.exception.ObjectNotFoundException;
import cn.vallavio.nbbaby.common.rest.PagerResult;
import cn.vallavio.nbbaby.common.rest.RespResult;
import cn.vallavio.order.common.dto.OrderAttachedDTO;
import cn.vallavio.order.common.dto.OrderItemDTO;
import cn.vallavio.order.common.dto.OrderRefundApplyDTO;
import cn.vallavio.order.common.vo.CreateOrderResponseVo;
import cn.vallavio.order.common.vo.DeliverVo;
import cn.vallavio.order.common.vo.OrderRefundVo;
import cn.vallavio.order.common.vo.OrderVO;
import cn.vallavio.order.intf.api.MbOrderService;
import cn.vallavio.order.intf.api.MbRefundService;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 订单查询：订单与商品取自订单服务，本地订单副本（mbp_order_attached）用于列表与关闭时间，定金订单的金额取自定金任务。
 */
@Service
public class OrderServiceImpl implements IOrderService {
    private static final Logger log = LoggerFactory.getLogger(OrderServiceImpl.class);

    /** 退款类型：订单退款，与 ActivityDepositTaskDAO.pageInRefundSuccess 的 refund_type 2 一致 */
    private static final Integer REFUND_TYPE_ORDER = 2;

    /**
     * Remote source of order details and items for every view built here.
     */
    @Autowired
    private MbOrderService mbOrderService;
    /**
     * Used only to apply for refunds in sendCommonOrderRefundRequest.
     */
    @Autowired
    private MbRefundService mbRefundService;
    /**
     * Local order copy, keyed by the same order number as the remote order.
     */
    @Autowired
    private IOrderAttachedDAO orderAttachedDAO;
    /**
     * Deposit tasks: link prepay orders to activities and give deposit pay times.
     */
    @Autowired
    private ActivityDepositTaskDAO activityDepositTaskDAO;
    /**
     * Gives deposit amounts and windows for deposit orders in toUserOrderVo.
     */
    @Autowired
    private ActivityOrderService activityOrderService;
    @Autowired
    private IStoreService storeService;
    /**
     * Buyer avatar and nickname for store views.
     */
    @Autowired
    private IFrontUserDAO frontUserDAO;

    /**
     * 用户的订单详情；订单不存在或不属于该用户时抛出 ObjectNotFoundException。
     */
    @Override
    public UserOrderVo getOrderInfoInC(Long orderNumber, Integer userId) throws Exception {
        OrderVO order = findOrder(orderNumber);
        // An order of another user raises the same exception as a missing one, so callers cannot
        // tell the two apart.
        if (Objects.isNull(order) || !Objects.equals(order.getOrderAttached().getUserId(), userId)) {
            throw new ObjectNotFoundException("订单不存在");
        }
        // Close time comes from the local copy in a second read; with no local row it is null.
        return toUserOrderVo(order.getOrderAttached(), order.getOrderItems(), closeTimeOf(orderNumber));
    }

    /**
     * 门店的订单详情（含下单用户的头像、昵称）；订单不存在或不属于该门店时抛出 ObjectNotFoundException。
     */
    @Override
    public StoreOrderVo getOrderInfoInB(Long orderNumber, Integer storeId) throws Exception {
        OrderVO order = findOrder(orderNumber);
        // Same check as the user view, but on the owning store.
        if (Objects.isNull(order) || !Objects.equals(order.getOrderAttached().getStoreId(), storeId)) {
            throw new ObjectNotFoundException("订单不存在");
        }
        return toStoreOrderVo(order.getOrderAttached(), order.getOrderItems(), closeTimeOf(orderNumber));
    }

    /**
     * 订单详情底部的时间：下单、付款取自订单服务，付定金、付尾款取自定金任务，关闭、完成取自本地订单副本；
     * 订单不存在时返回 null。
     */
    @Override
    public OrderDetailBottomVO getOrderDetailBottom(Long orderNumber) {
        OrderVO order = findOrder(orderNumber);
        if (Objects.isNull(order)) {
            return null;
        }
        OrderDetailBottomVO bottom = new OrderDetailBottomVO();
        bottom.setOrderAttachedId(orderNumber);
        bottom.setCreateOrderTime(order.getOrderAttached().getCreatedTime());
        bottom.setOrderPayTime(order.getOrderAttached().getPaymentTime());
        // getOne expects at most one task per prepay order number.
        ActivityDepositTask task = activityDepositTaskDAO.getOne(Wrappers.<ActivityDepositTask>lambdaQuery()
                .eq(ActivityDepositTask::getPrepayOrderId, orderNumber));
        // Non-deposit orders have no task, so both deposit times stay null.
        if (Objects.nonNull(task)) {
            bottom.setDepositPayTime(task.getPrepayTime());
            bottom.setFinalPayTime(task.getRestpayTime());
        }
        // The local copy may be absent; close and end times then stay null.
        OrderAttached local = orderAttachedDAO.getById(orderNumber);
        if (Objects.nonNull(local)) {
            bottom.setOrderCloseTime(local.getCloseTime());
            bottom.setOrderEndTime(local.getEndTime());
        }
        return bottom;
    }

    /**
     * 订单的核销二维码；订单不存在时返回 null。
     */
    @Override
    public VerificationCodeVo getVerificationCode(Long orderNumber) {
        OrderVO order = findOrder(orderNumber);
        if (Objects.isNull(order)) {
            return null;
        }
        VerificationCodeVo codeVo = new VerificationCodeVo();
        // The QR code URL comes from the remote order, not the local copy.
        codeVo.setQrCodeUrl(order.getOrderAttached().getQrCodeUrl());
        return codeVo;
    }

    /**
     * 用户在门店的订单（本地订单副本，最新在前），status 为订单状态（OrderAttached 的 0-6），type 为订单类型；
     * 为 null 的条件不过滤。没有分页参数，所有匹配的订单在一页中返回。
     */
    @Override
    public PagerResult pageUserOrderByStatus(Integer storeId, Integer status, Integer userId, Integer type) {
        // The boolean first argument adds a filter only when true. Example: status null and type 1
        // filter by user, store and type only.
        List<OrderAttached> orders = orderAttachedDAO.list(Wrappers.<OrderAttached>lambdaQuery()
                .eq(OrderAttached::getUserId, userId)
                .eq(Objects.nonNull(storeId), OrderAttached::getStoreId, storeId)
                .eq(Objects.nonNull(status), OrderAttached::getStatus, status)
                .eq(Objects.nonNull(type), OrderAttached::getOrderType, type)
                .orderByDesc(OrderAttached::getCreatedTime));
        // Amounts and status come from the local copy via toDto, while items come from one remote
        // detail call per order.
        List<UserOrderVo> list = orders.stream()
                .map(order -> toUserOrderVo(toDto(order), itemsOf(order.getOrderAttachedId()), order.getCloseTime()))
                .collect(Collectors.toList());
        // Everything is one page: page 1, with page size and total both equal to the list size, 0
        // and 0 when empty.
        return PagerResult.build(1, list.size(), list.size(), list);
    }

    /**
     * 门店某定金活动的订单（活动定金任务的定金订单，本地订单副本，最新在前），status 为订单状态，type 为订单类型；
     * 为 null 的条件不过滤。没有分页参数，所有匹配的订单在一页中返回。
     */
    @Override
    public PagerResult pageStoreOrderByStatusAndActivityId(Integer status, Integer type, Integer storeId, Integer activityId) {
        // Prepay order ids of every task for this activity and store; tasks without a prepay order
        // are left out.
        List<Long> orderIds = activityDepositTaskDAO.list(Wrappers.<ActivityDepositTask>lambdaQuery()
                        .eq(ActivityDepositTask::getActivityId, activityId)
                        .eq(ActivityDepositTask::getStoreId, storeId)
                        .isNotNull(ActivityDepositTask::getPrepayOrderId))
                .stream().map(ActivityDepositTask::getPrepayOrderId).collect(Collectors.toList());
        List<StoreOrderVo> list = new ArrayList<>();
        // With no ids the order query is skipped, which avoids an IN clause with no values and
        // returns an empty page.
        if (!orderIds.isEmpty()) {
            List<OrderAttached> orders = orderAttachedDAO.list(Wrappers.<OrderAttached>lambdaQuery()
                    .in(OrderAttached::getOrderAttachedId, orderIds)
                    .eq(OrderAttached::getStoreId, storeId)
                    .eq(Objects.nonNull(status), OrderAttached::getStatus, status)
                    .eq(Objects.nonNull(type), OrderAttached::getOrderType, type)
                    .orderByDesc(OrderAttached::getCreatedTime));
            list = orders.stream()
                    .map(order -> toStoreOrderVo(toDto(order), itemsOf(order.getOrderAttachedId()), order.getCloseTime()))
                    .collect(Collectors.toList());
        }
        return PagerResult.build(1, list.size(), list.size(), list);
    }

    /**
     * 该用户在定金活动（订阅的 businessId，即 activityId）中是否还没有已付的定金：没有定金任务或定金未支付时为 true，
     * WxNotificationServiceImpl.checkBusinessId 据此拒绝订阅定金退款通知。
     */
    @Override
    public Boolean isOrderPayPre(Integer userId, Long activityId) {
        // The long activity id is narrowed to int, so ids beyond the int range wrap.
        ActivityDepositTask task = activityDepositTaskDAO.findByActivityIdAndUserId(activityId.intValue(), userId);
        // Example: no task gives true, an unpaid or otherwise non-paid task gives true, and only a
        // task with ALREADY_PAID gives false.
        return Objects.isNull(task) || !Objects.equals(PrePayStatus.ALREADY_PAID, task.getPrepayStatus());
    }

    @Override
    public CreateOrderResponseVo commonOrder(Integer userId, String source, Integer storeId, DeliverVo deliverVo) {
        throw new UnsupportedOperationException("commonOrder is a cart checkout: it needs the cart (left out of the build) "
                + "and payment-order creation, which the order-service stand-in does not offer");
    }

    /**
     * 为超过 90 天仍待核销的普通订单（IOrderAttachedDAO.getOverTimeRefundOrder）中尚无退款的，向订单服务申请整单退款，
     * 并把订单服务应答的退款状态记到本地订单副本上。
     */
    @Override
    public void sendCommonOrderRefundRequest() {
        // Walks the overdue orders 100 at a time; the do-while runs at least once, so a total page
        // count of 0 still makes one pass. Example: 250 rows give 3 pages, read as 1, 2, 3.
        int pageNo = 1;
        int pageSize = 100;
        PagerResult<OrderAttached> page;
        do {
            page = orderAttachedDAO.getOverTimeRefundOrder(pageNo, pageSize);
            for (OrderAttached order : page.getRsList()) {
                // A null or 0 refund status counts as no refund yet; any other value means a
                // refund exists and the order is skipped.
                if (Objects.nonNull(order.getRefundStatus()) && order.getRefundStatus() != 0) {
                    continue;
                }
                OrderRefundApplyDTO apply = new OrderRefundApplyDTO();
                apply.setOrderAttachedId(order.getOrderAttachedId());
                apply.setUserId(order.getUserId());
                apply.setOrderType(order.getOrderType());
                apply.setRefundType(REFUND_TYPE_ORDER);
                // Whole-order refund of the full paid amount.
                apply.setRefund(order.getPayment());
                apply.setRefundReason("超时未核销，自动退款");
                RespResult<OrderRefundVo> result = mbRefundService.applyRefund(apply);
                // On a failed or empty response the local row is left as is, so its refund status
                // stays null or 0.
                if (RespResult.notOk(result) || Objects.isNull(result.getData())) {
                    log.warn("sendCommonOrderRefundRequest:applyRefund failed: orderId = {}, message = {}", order.getOrderAttachedId(),
                            Objects.nonNull(result) ? result.getMessage() : null);
                    continue;
                }
                // Stores the status the refund service returned in its apply record, and stamps
                // the update time.
                orderAttachedDAO.update(Wrappers.<OrderAttached>lambdaUpdate()
                        .set(OrderAttached::getRefundStatus, result.getData().getOrderRefundApplyDTO().getStatus())
                        .set(OrderAttached::getUpdatedTime, LocalDateTime.now())
                        .eq(OrderAttached::getOrderAttachedId, order.getOrderAttachedId()));
            }
            pageNo++;
        } while (pageNo <= page.getTotalPage());
    }

    /**
     * 门店的订单（本地订单副本，最新在前），status 为订单状态（OrderAttached 的 0-6），为 null 时不过滤。
     */
    @Override
    public PagerResult pageStoreOrderByStatus(Integer storeId, Integer status, Integer pageNo, Integer pageSize) {
        // Unlike the other list methods, this one uses real paging from pageNo and pageSize.
        LambdaQueryWrapper<OrderAttached> queryWrapper = Wrappers.<OrderAttached>lambdaQuery()
                .eq(OrderAttached::getStoreId, storeId)
                .eq(Objects.nonNull(status), OrderAttached::getStatus, status)
                .orderByDesc(OrderAttached::getCreatedTime);
        Page<OrderAttached> page = orderAttachedDAO.page(new Page<>(pageNo, pageSize), queryWrapper);
        List<StoreOrderVo> list = page.getRecords().stream()
                .map(order -> toStoreOrderVo(toDto(order), itemsOf(order.getOrderAttachedId()), order.getCloseTime()))
                .collect(Collectors.toList());
        // The total is cast from long to int and the page count is taken from the MyBatis-Plus
        // page.
        PagerResult<StoreOrderVo> result = PagerResult.build(pageNo, pageSize, (int) page.getTotal(), list);
        result.setTotalPage((int) page.getPages());
        return result;
    }

    @Override
    public RespResult<CreateOrderResponseVo> againPay(Long orderId) {
        throw new UnsupportedOperationException("againPay needs a new WeChat payment (prepay) for the order from the order service, "
                + "which the order-service stand-in does not offer");
    }

    private OrderVO findOrder(Long orderId) {
        RespResult<OrderVO> detail = mbOrderService.getOrderDetail(orderId);
        // Any non-ok response becomes null, and an ok response can still carry null data; callers
        // check for null.
        return RespResult.notOk(detail) ? null : detail.getData();
    }

    private List<OrderItemDTO> itemsOf(Long orderId) {
        OrderVO order = findOrder(orderId);
        // A fresh empty list instead of null lets toUserOrderVo stream items without a check.
        return Objects.isNull(order) || Objects.isNull(order.getOrderItems()) ? new ArrayList<>() : order.getOrderItems();
    }

    private LocalDateTime closeTimeOf(Long orderId) {
        OrderAttached local = orderAttachedDAO.getById(orderId);
        return Objects.isNull(local) ? null : local.getCloseTime();
    }

    private static OrderAttachedDTO toDto(OrderAttached order) {
        OrderAttachedDTO dto = new OrderAttachedDTO();
        // Only same-named properties with compatible types are copied; the rest stay null on the
        // DTO.
        BeanUtils.copyProperties(order, dto);
        return dto;
    }

    /**
     * 订单金额：总额为各商品单价 × 数量之和；定金订单的定金、优惠与尾款取自定金任务（优惠金额为当前优惠），
     * 普通订单的优惠金额为总额减实付。
     */
    private UserOrderVo toUserOrderVo(OrderAttachedDTO order, List<OrderItemDTO> items, LocalDateTime closeTime) {
        UserOrderVo vo = new UserOrderVo();
        vo.setOrderAttachedId(order.getOrderAttachedId());
        vo.setStoreId(Objects.isNull(order.getStoreId()) ? null : order.getStoreId().longValue());
        // One store lookup per order; a null store id or unknown store leaves name and logo null.
        StoreInfoVo store = Objects.isNull(order.getStoreId()) ? null : storeService.getStoreInfo(order.getStoreId());
        if (Objects.nonNull(store)) {
            vo.setStoreName(store.getStoreName());
            vo.setStoreLogo(store.getStoreLogo());
        }
        vo.setOrderType(order.getOrderType());
        vo.setStatus(order.getStatus());
        vo.setDeliveryMode(order.getDeliveryMode());
        vo.setPayment(order.getPayment());
        vo.setPaymentTime(order.getPaymentTime());
        vo.setCloseTime(closeTime);
        // Server current time sent alongside closeTime.
        vo.setNowTime(LocalDateTime.now());
        List<OrderItem> orderItems = items.stream().map(item -> {
            OrderItem orderItem = new OrderItem();
            orderItem.setSkuId(item.getSkuId());
            orderItem.setSkuName(item.getSkuName());
            orderItem.setImageUrl(item.getImageUrl());
            orderItem.setPrice(item.getPrice());
            orderItem.setNum(item.getNum());
            return orderItem;
        }).collect(Collectors.toList());
        vo.setOrderItems(orderItems);
        // Items with a null price or count are left out of the total. Example: 9.90 × 2 plus 5.00
        // × 1 gives 24.80.
        BigDecimal totalPrice = orderItems.stream()
                .filter(item -> Objects.nonNull(item.getPrice()) && Objects.nonNull(item.getNum()))
                .map(item -> item.getPrice().multiply(BigDecimal.valueOf(item.getNum())))
                .reduce(BigDecimal.ZERO, BigDecimal::add);
        vo.setTotalPrice(totalPrice);
        // For deposit orders the discount is the task's current discount, not total minus payment;
        // with no task info, every deposit field and the discount stay null.
        if (Objects.equals(OrderAttached.PRESALE_ORDER, order.getOrderType())) {
            TaskInfoDTO taskInfo = activityOrderService.getDepositTaskInfoByOrderId(order.getOrderAttachedId());
            if (Objects.nonNull(taskInfo)) {
                vo.setActivityId(taskInfo.getActivityId());
                vo.setDeposit(taskInfo.getPrepayPayment());
                vo.setCurrentDiscount(taskInfo.getCurrentDiscount());
                vo.setMaxDiscount(taskInfo.getMaxDiscount());
                vo.setExpectFinalAmount(taskInfo.getExpectFinalAmount());
                vo.setDiscountAmount(taskInfo.getCurrentDiscount());
                vo.setHelpEndTime(taskInfo.getHelpEndTime());
                vo.setFinalPayBeginTime(taskInfo.getFinalPayBeginTime());
                vo.setFinalPayEndTime(taskInfo.getFinalPayEndTime());
            }
        } else if (Objects.nonNull(order.getPayment())) {
            // Example: total 24.80 with payment 20.00 gives a discount of 4.80; a null payment
            // leaves the discount null.
            vo.setDiscountAmount(totalPrice.subtract(order.getPayment()));
        }
        return vo;
    }

    /**
     * 在用户视图之上加下单用户的头像、昵称；总计为实付金额。
     */
    private StoreOrderVo toStoreOrderVo(OrderAttachedDTO order, List<OrderItemDTO> items, LocalDateTime closeTime) {
        StoreOrderVo vo = new StoreOrderVo();
        // The user view is built first and its same-named properties copied over, so store and
        // user views share every amount rule.
        BeanUtils.copyProperties(toUserOrderVo(order, items, closeTime), vo);
        vo.setUserId(order.getUserId());
        // A null user id or unknown user leaves avatar and nickname null.
        FrontUser user = Objects.isNull(order.getUserId()) ? null : frontUserDAO.getById(order.getUserId());
        if (Objects.nonNull(user)) {
            vo.setHeadImg(user.getHeadImg());
            vo.setNickName(user.getNickName());
        }
        // Total shown to the store is the paid amount, null when payment is null.
        vo.setTotalAmount(order.getPayment());
        return vo;
    }
}
