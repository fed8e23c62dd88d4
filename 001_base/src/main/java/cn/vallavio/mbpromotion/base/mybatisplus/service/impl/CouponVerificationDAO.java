package cn.vallavio.mbpromotion.base.mybatisplus.service.impl;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.CouponVerification;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.CouponVerificationMapper;
import cn.vallavio.mbpromotion.base.mybatisplus.service.ICouponVerificationDAO;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import org.springframework.stereotype.Service;

/**
 * 
 * 描述：卡券核销表服务实现类
 */
@Service
public class CouponVerificationDAO extends ServiceImpl<CouponVerificationMapper, CouponVerification> implements ICouponVerificationDAO {

}
