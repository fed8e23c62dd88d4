package cn.vallavio.mbpromotion.base.service;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.CouponTag;
import cn.vallavio.mbpromotion.base.mybatisplus.service.ICouponTagDAO;

import java.util.List;

/**
 * <p>
 * 优惠券标签关联表 服务类
 * </p>
 */
public interface ICouponTagService extends AbstractService<CouponTag, ICouponTagDAO> {

    /**
     * orderBy is a primitive int, so it is always given and cannot be null.
     */
    List<CouponTag> getCouponTagList(Integer couponId, Integer tagId, int orderBy);
}
