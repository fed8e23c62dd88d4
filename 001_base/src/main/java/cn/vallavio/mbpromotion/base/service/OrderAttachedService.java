package cn.vallavio.mbpromotion.base.service;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.order.OrderAttached;
import cn.vallavio.mbpromotion.base.mybatisplus.service.order.IOrderAttachedDAO;

/**
 * <p>
 * 订单附属信息 服务类
 * </p>
 */
public interface OrderAttachedService extends AbstractService<OrderAttached, IOrderAttachedDAO> {

}
