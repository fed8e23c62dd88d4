package cn.vallavio.mbpromotion.base.mybatisplus.mapper;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.SkuCoupon;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <p>
 * SKU和优惠券关联表 Mapper 接口
 * </p>
 *
 */
public interface SkuCouponMapper extends BaseMapper<SkuCoupon> {

}
