package cn.vallavio.mbpromotion.base.mybatisplus.mapper;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.CouponHelpRel;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <p>
 * 助力领券关联表 Mapper 接口
 * </p>
 *
 */
public interface CouponHelpRelMapper extends BaseMapper<CouponHelpRel> {

}
