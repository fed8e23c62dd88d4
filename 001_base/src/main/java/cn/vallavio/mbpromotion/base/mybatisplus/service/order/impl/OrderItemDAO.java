/*
 * Gives order items only the CRUD and query methods inherited from MyBatis-Plus ServiceImpl,
 * registered as a Spring service, with no queries of its own.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.service.order.impl;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.order.OrderItem;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.order.OrderItemMapper;
import cn.vallavio.mbpromotion.base.mybatisplus.service.order.IOrderItemDAO;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import org.springframework.stereotype.Service;

@Service
public class OrderItemDAO extends ServiceImpl<OrderItemMapper, OrderItem> implements IOrderItemDAO {
}
