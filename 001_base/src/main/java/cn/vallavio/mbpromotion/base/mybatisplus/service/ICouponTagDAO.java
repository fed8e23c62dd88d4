package cn.vallavio.mbpromotion.base.mybatisplus.service;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.CouponTag;

import com.baomidou.mybatisplus.extension.service.IService;

/**
 * 优惠券和标签关系(CouponTag)表服务接口
 *
 */
public interface ICouponTagDAO extends IService<CouponTag> {

}
