/*
 * Exposes MyBatis-Plus's generic CRUD operations for ActivityCouponRule rows, with no custom
 * queries.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.mapper;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityCouponRule;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface ActivityCouponRuleMapper extends BaseMapper<ActivityCouponRule> {

}
