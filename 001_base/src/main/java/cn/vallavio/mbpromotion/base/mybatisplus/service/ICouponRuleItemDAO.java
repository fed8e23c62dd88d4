package cn.vallavio.mbpromotion.base.mybatisplus.service;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.CouponRuleItem;

import com.baomidou.mybatisplus.extension.service.IService;

/**
 * 优惠券规则项(CouponRuleItem)表服务接口
 *
 */
public interface ICouponRuleItemDAO extends IService<CouponRuleItem> {

}
