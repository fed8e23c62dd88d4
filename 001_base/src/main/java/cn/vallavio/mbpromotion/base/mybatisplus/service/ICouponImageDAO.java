package cn.vallavio.mbpromotion.base.mybatisplus.service;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.CouponImage;

import com.baomidou.mybatisplus.extension.service.IService;

/**
 * 优惠券和图片关系表(CouponImage)表服务接口
 *
 */
public interface ICouponImageDAO extends IService<CouponImage> {

}
