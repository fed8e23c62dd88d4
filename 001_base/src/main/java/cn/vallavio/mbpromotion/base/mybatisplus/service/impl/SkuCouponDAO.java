/*
 * Data-access bean for SkuCoupon rows that keeps the inherited MyBatis-Plus CRUD methods and adds
 * a single query, which returns the SKU links of one coupon through the mapper's selectList.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.service.impl;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.SkuCoupon;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.SkuCouponMapper;
import cn.vallavio.mbpromotion.base.mybatisplus.service.ISkuCouponDAO;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 
 * 描述：活动关联商品表服务实现类
 */
@Service
public class SkuCouponDAO extends ServiceImpl<SkuCouponMapper, SkuCoupon> implements ISkuCouponDAO {

    @Override
    public List<SkuCoupon> getByCouponId(Integer couponId) {
        LambdaQueryWrapper<SkuCoupon> queryWrapper = new LambdaQueryWrapper<>();
        // Filters on the coupon id column that is resolved from the getter reference, so renaming
        // the entity field updates the query.
        queryWrapper.eq(SkuCoupon::getCouponId, couponId);
        // Gives all rows for the coupon in one list, or an empty list when the coupon has none.
        return baseMapper.selectList(queryWrapper);
    }
}
