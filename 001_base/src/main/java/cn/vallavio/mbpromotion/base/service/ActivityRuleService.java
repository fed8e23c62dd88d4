/*
 * Declares operations on ActivityRule entities on top of AbstractService with IActivityRuleDAO.
 * Rule views come back as ActivityRuleVo, built either from an activity id or from an entity plus
 * an int count.
 */
package cn.vallavio.mbpromotion.base.service;

import cn.vallavio.mbpromotion.base.domain.activity.query.ActivityRuleCalculateReq;
import cn.vallavio.mbpromotion.base.domain.activity.query.ActivitySaveReq;
import cn.vallavio.mbpromotion.base.domain.activity.vo.ActivityRuleVo;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityRule;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IActivityRuleDAO;
import cn.vallavio.mbpromotion.base.util.ActivityUtil;

import java.util.List;

/**
 * <p>
 * 活动规则 服务类
 * </p>
 */
public interface ActivityRuleService extends AbstractService<ActivityRule, IActivityRuleDAO> {

	ActivityRuleVo buildActivityRuleVo(Integer activityId);

	/**
	 * The count is a primitive int, so callers must supply a value, and it can never be null.
	 */
	ActivityRuleVo buildActivityRuleVo(ActivityRule activityRule, int minNeedDepositNum);

	ActivityRuleVo calculateActivityRule(ActivityRuleCalculateReq req);

	List<ActivityRuleVo.DepositInviteRule> buildDepositInviteRules(ActivityUtil.ActivityRuleDTO ar);

	boolean updateActivityRuleRestStock(Integer id, Integer restStock);

	/**
	 * subtractRestStock and rollbackRestStock return an int, while updateActivityRuleRestStock
	 * returns a boolean and configRestStock returns nothing.
	 */
	int subtractRestStock(Integer id, Integer quantity);

	int rollbackRestStock(Integer ruleId, Integer quantity);
	
	void configRestStock(Integer ruleId, Integer stock);
	
	boolean activityExist(ActivitySaveReq activity);

}
