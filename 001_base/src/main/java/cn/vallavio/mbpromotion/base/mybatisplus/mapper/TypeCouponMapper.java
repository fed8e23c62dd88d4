package cn.vallavio.mbpromotion.base.mybatisplus.mapper;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.TypeCoupon;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <p>
 * 优惠券种类表 Mapper 接口
 * </p>
 *
 */
public interface TypeCouponMapper extends BaseMapper<TypeCoupon> {

}
