package cn.vallavio.mbpromotion.base.mybatisplus.service;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.TypeCoupon;

import com.baomidou.mybatisplus.extension.service.IService;

/**
 * 券具体类型(TypeCoupon)表服务接口
 *
 */
public interface ITypeCouponDAO extends IService<TypeCoupon> {

}
