/*
 * Queries helper records of coupon activities: how many distinct users helped in an activity, the
 * records for one source user ordered by help_id, and whether a given user already helped that
 * source user.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.service.impl;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.CouponHelpRel;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.CouponHelpRelMapper;
import cn.vallavio.mbpromotion.base.mybatisplus.service.ICouponHelpRelDAO;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 助力好友记录 服务实现类
 * </p>
 */
@Service
public class CouponHelpRelDAO extends ServiceImpl<CouponHelpRelMapper, CouponHelpRel> implements ICouponHelpRelDAO {
	@Override
	public int countUserByActivity(Integer activityId) {
		LambdaQueryWrapper<CouponHelpRel> query = new LambdaQueryWrapper<>();
		query.eq(CouponHelpRel::getActivityId, activityId);
		// Grouping by user leaves one row per helper, so the list size is the distinct-user count:
		// rows for users 7, 7 and 9 give 2.
		query.groupBy(CouponHelpRel::getUserId);
		return this.baseMapper.selectList(query).size();
	}

	@Override
	public List<CouponHelpRel> listByActivityIdAndSourceUserId(Integer activityId, Integer sourceUserId) {
		return this.list(new QueryWrapper<CouponHelpRel>().eq("activity_id", activityId)
				.eq("source_user_id", sourceUserId).orderByAsc("help_id"));
	}

	@Override
	public boolean hadHelp(Integer activityId, Integer sourceUserId, Integer userId) {
		Integer count = this.lambdaQuery().eq(CouponHelpRel::getActivityId, activityId)
				.eq(CouponHelpRel::getSourceUserId, sourceUserId).eq(CouponHelpRel::getUserId, userId).count();
		// Any matching row, including a repeated one, counts as already helped.
		return count > 0;
	}
}
