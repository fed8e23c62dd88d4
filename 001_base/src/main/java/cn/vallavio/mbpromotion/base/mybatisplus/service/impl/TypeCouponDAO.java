package cn.vallavio.mbpromotion.base.mybatisplus.service.impl;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.TypeCoupon;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.TypeCouponMapper;
import cn.vallavio.mbpromotion.base.mybatisplus.service.ITypeCouponDAO;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import org.springframework.stereotype.Service;

/**
 * 
 * 描述：类型-卡券关联表服务实现类
 */
@Service
public class TypeCouponDAO extends ServiceImpl<TypeCouponMapper, TypeCoupon> implements ITypeCouponDAO {

}
