/*
 * Spring bean that exposes the inherited MyBatis-Plus service operations for CouponImage rows,
 * delegating them to CouponImageMapper without adding methods.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.service.impl;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.CouponImage;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.CouponImageMapper;
import cn.vallavio.mbpromotion.base.mybatisplus.service.ICouponImageDAO;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import org.springframework.stereotype.Service;

@Service
public class CouponImageDAO extends ServiceImpl<CouponImageMapper, CouponImage> implements ICouponImageDAO {

}
