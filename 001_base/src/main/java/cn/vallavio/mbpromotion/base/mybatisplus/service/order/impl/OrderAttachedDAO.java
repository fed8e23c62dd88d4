/*
 * Reads order_attached rows through MyBatis-Plus for order and store dashboards. One method pages
 * old common orders still waiting to be received, and one sums a store's paid common orders for
 * one calendar day. The rest count a user's or a store's orders in a given status and delivery
 * mode. Each method builds its own query wrapper and runs it through a ServiceImpl helper (page,
 * getMap or count), so the methods share no state and can be called in any order.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.service.order.impl;

import cn.vallavio.mbpromotion.base.domain.statistics.OrderStatisticsVo;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.order.OrderAttached;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.order.OrderAttachedMapper;
import cn.vallavio.mbpromotion.base.mybatisplus.service.order.IOrderAttachedDAO;
import cn.vallavio.nbbaby.common.rest.PagerResult;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class OrderAttachedDAO extends ServiceImpl<OrderAttachedMapper, OrderAttached> implements IOrderAttachedDAO {

    @Override
    public PagerResult<OrderAttached> getOverTimeRefundOrder(int pageNo, int pageSize) {
        // The cutoff moves with the clock: a call at noon matches orders created before noon
        // ninety days earlier, so repeated calls page over a slowly changing set.
        LocalDateTime ninetyDay = LocalDateTime.now().minusDays(90);
        LambdaQueryWrapper<OrderAttached> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(OrderAttached::getOrderType, OrderAttached.COMMON_ORDER);
        queryWrapper.lt(OrderAttached::getCreatedTime, ninetyDay);
        queryWrapper.eq(OrderAttached::getStatus, OrderAttached.TO_BE_RECEIVED);
        // ServiceImpl.page is declared to return IPage; the cast holds because it hands back the
        // Page object passed in, now filled with this page's rows and the total.
        Page<OrderAttached> page = (Page<OrderAttached>) this.page(new Page<>(pageNo, pageSize), queryWrapper);
        return PagerResult.build(page);
    }

    @Override
    public OrderStatisticsVo getOrderStatisticsByStore(Integer storeId, LocalDate localDate) {
        // The window spans the whole day, and between compiles to SQL BETWEEN, which includes both
        // ends, so an order paid at exactly 23:59:59 on that day is counted.
        LocalDateTime beginTime = LocalDateTime.of(localDate, LocalTime.of(0, 0, 0));
        LocalDateTime endTime = LocalDateTime.of(localDate, LocalTime.of(23, 59, 59));
        QueryWrapper<OrderAttached> objectQueryWrapper = new QueryWrapper<>();
        objectQueryWrapper.eq("store_id", storeId);
        objectQueryWrapper.eq("order_type", OrderAttached.COMMON_ORDER);
        objectQueryWrapper.between("payment_time", beginTime, endTime);
        objectQueryWrapper.ne("status", OrderAttached.UNPAID); //状态等于 0 的时候 为待支付
        // The aliases must match the keys read below. ifnull turns an empty day's null sum into 0,
        // so getMap still yields values and toString never meets null; for example, a day with no
        // paid orders gives saleMoney 0 and orderNum 0.
        objectQueryWrapper.select("ifnull(sum(payment),0) as saleMoney", "ifnull(count(order_attached_id),0) as orderNum");
        Map<String, Object> map = this.getMap(objectQueryWrapper);
        OrderStatisticsVo orderStatisticsVo = new OrderStatisticsVo();
        // The values come back as driver types, so they are converted through their text form
        // rather than cast.
        orderStatisticsVo.setSaleMoney(new BigDecimal(map.get("saleMoney").toString()));
        orderStatisticsVo.setOrderNum(new Integer(map.get("orderNum").toString()));
        return orderStatisticsVo;
    }

    @Override
    public Integer getOrderPendingToPayStatisticsByUser(Integer userId) {
        QueryWrapper<OrderAttached> orderPendingToPayQuery = new QueryWrapper<>();
        orderPendingToPayQuery.eq("user_id", userId);
        orderPendingToPayQuery.eq("status", OrderAttached.UNPAID);
        //status = 0
        return this.count(orderPendingToPayQuery);
    }

    @Override
    public Integer getOrderPendingToDeliveryStatisticsByUser(Integer userId) {
        QueryWrapper<OrderAttached> orderPendingToDeliveryQuery = new QueryWrapper<>();
        orderPendingToDeliveryQuery.eq("user_id", userId);
        orderPendingToDeliveryQuery.eq("delivery_mode", 2);
        orderPendingToDeliveryQuery.eq("status", OrderAttached.TO_BE_RECEIVED);
        //delivery_mode = 2 and status = 4
        return this.count(orderPendingToDeliveryQuery);
    }

    @Override
    public Integer getOrderPendingToVerificationStatisticsByUser(Integer userId) {
        QueryWrapper<OrderAttached> orderPendingToVerificationQuery = new QueryWrapper<>();
        orderPendingToVerificationQuery.eq("user_id", userId);
        orderPendingToVerificationQuery.eq("delivery_mode", 1);
        orderPendingToVerificationQuery.eq("status", OrderAttached.TO_BE_RECEIVED);
        //delivery_mode = 1 and status = 4
        return this.count(orderPendingToVerificationQuery);
    }

    @Override
    public Integer getOrderPendingToDeliveryStatisticsByStore(Integer storeId) {
        QueryWrapper<OrderAttached> orderPendingToDeliveryQuery = new QueryWrapper<>();
        orderPendingToDeliveryQuery.eq("store_id", storeId);
        orderPendingToDeliveryQuery.eq("delivery_mode", 2);
        orderPendingToDeliveryQuery.eq("status", OrderAttached.TO_BE_RECEIVED);
        orderPendingToDeliveryQuery.eq("refund_status", 0);
        //delivery_mode = 2 and status = 4 and refund_status = 0
        return this.count(orderPendingToDeliveryQuery);
    }

    @Override
    public Integer getOrderPendingToVerificationStatisticsByStore(Integer storeId) {
        QueryWrapper<OrderAttached> orderPendingToVerificationQuery = new QueryWrapper<>();
        orderPendingToVerificationQuery.eq("store_id", storeId);
        orderPendingToVerificationQuery.eq("delivery_mode", 1);
        orderPendingToVerificationQuery.eq("status", OrderAttached.TO_BE_RECEIVED);
        orderPendingToVerificationQuery.eq("refund_status", 0);
        //delivery_mode = 1 and status = 4 and refund_status = 0
        return this.count(orderPendingToVerificationQuery);
    }
}
