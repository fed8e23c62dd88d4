package cn.vallavio.mbpromotion.base.service.impl;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.order.OrderAttached;
import cn.vallavio.mbpromotion.base.mybatisplus.service.order.IOrderAttachedDAO;
import cn.vallavio.mbpromotion.base.service.OrderAttachedService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 订单附属信息 服务实现类
 * </p>
 */
@Service
public class OrderAttachedServiceImpl extends AbstractServiceImpl<OrderAttached, IOrderAttachedDAO> implements OrderAttachedService {

}
