package cn.vallavio.mbpromotion.base.mybatisplus.service.order;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.order.OrderItem;

import com.baomidou.mybatisplus.extension.service.IService;

/**
 * <p>
 * 订单 明细表 服务类
 * </p>
 */
public interface IOrderItemDAO extends IService<OrderItem> {

}
