package cn.vallavio.mbpromotion.base.mybatisplus.service.impl;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.OrderCloseLog;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.OrderCloseLogMapper;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IOrderCloseLogDAO;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 系统自动关闭订单日志表 服务实现类
 * </p>
 *
 */
@Service
public class OrderCloseLogDAO extends ServiceImpl<OrderCloseLogMapper, OrderCloseLog> implements IOrderCloseLogDAO {

}
