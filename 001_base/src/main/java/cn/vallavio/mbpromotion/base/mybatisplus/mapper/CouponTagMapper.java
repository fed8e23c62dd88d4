package cn.vallavio.mbpromotion.base.mybatisplus.mapper;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.CouponTag;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <p>
 * 优惠券标签表 Mapper 接口
 * </p>
 *
 */
public interface CouponTagMapper extends BaseMapper<CouponTag> {

}
