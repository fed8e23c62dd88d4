package cn.vallavio.mbpromotion.base.mybatisplus.service;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.CouponVerification;

import com.baomidou.mybatisplus.extension.service.IService;

/**
 * 优惠券核销信息表(CouponVerification)表服务接口
 *
 */
public interface ICouponVerificationDAO extends IService<CouponVerification> {

}
