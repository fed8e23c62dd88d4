package cn.vallavio.mbpromotion.base.mybatisplus.mapper.order;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.order.OrderAttached;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <p>
 * 订单附加表 Mapper 接口
 * </p>
 *
 */
public interface OrderAttachedMapper extends BaseMapper<OrderAttached> {

}
