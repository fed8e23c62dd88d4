/*
 * Data-access bean for CouponTag rows; it adds nothing to MyBatis-Plus ServiceImpl, which serves
 * every call through CouponTagMapper.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.service.impl;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.CouponTag;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.CouponTagMapper;
import cn.vallavio.mbpromotion.base.mybatisplus.service.ICouponTagDAO;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import org.springframework.stereotype.Service;

@Service
public class CouponTagDAOImpl extends ServiceImpl<CouponTagMapper, CouponTag> implements ICouponTagDAO {

}
