package cn.vallavio.mbpromotion.base.mybatisplus.mapper;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.CouponImage;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <p>
 * 优惠券图片表 Mapper 接口
 * </p>
 *
 */
public interface CouponImageMapper extends BaseMapper<CouponImage> {

}
