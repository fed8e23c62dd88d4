/*
 * Declares order-attachment data operations on top of MyBatis-Plus's generic IService CRUD: a
 * paged query for refund orders, a per-store day statistic, and counts of orders waiting for
 * payment, delivery or verification, taken per user or per store.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.service.order;

import cn.vallavio.mbpromotion.base.domain.statistics.OrderStatisticsVo;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.order.OrderAttached;
import cn.vallavio.nbbaby.common.rest.PagerResult;

import com.baomidou.mybatisplus.extension.service.IService;

import java.time.LocalDate;

/**
 * 订单附带信息
 */
public interface IOrderAttachedDAO extends IService<OrderAttached> {
    /**
     * The page number comes first, then the page size.
     */
    PagerResult<OrderAttached> getOverTimeRefundOrder(int pageNo, int pageSize);

    /**
     * The second argument is a LocalDate, so the statistics are keyed by a whole day rather than
     * by an instant.
     */
    OrderStatisticsVo getOrderStatisticsByStore(Integer storeId, LocalDate now);

    Integer getOrderPendingToPayStatisticsByUser(Integer userId);

    Integer getOrderPendingToDeliveryStatisticsByUser(Integer userId);

    Integer getOrderPendingToVerificationStatisticsByUser(Integer userId);

    Integer getOrderPendingToDeliveryStatisticsByStore(Integer storeId);

    Integer getOrderPendingToVerificationStatisticsByStore(Integer storeId);
}
