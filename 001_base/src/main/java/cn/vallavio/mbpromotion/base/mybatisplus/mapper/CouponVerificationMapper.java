package cn.vallavio.mbpromotion.base.mybatisplus.mapper;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.CouponVerification;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <p>
 * 优惠券核销表 Mapper 接口
 * </p>
 *
 */
public interface CouponVerificationMapper extends BaseMapper<CouponVerification> {

}
