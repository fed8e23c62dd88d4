package cn.vallavio.mbpromotion.base.service;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.Activity;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityDepositTask;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityRule;
import cn.vallavio.mbpromotion.base.mybatisplus.service.impl.ActivityDepositTaskDAO;
import cn.vallavio.nbbaby.common.rest.PagerResult;
import cn.vallavio.nbbaby.common.rest.RespResult;
import cn.vallavio.order.common.vo.CreateOrderResponseVo;

import com.baomidou.mybatisplus.core.metadata.IPage;

import java.math.BigDecimal;
import java.util.List;

/**
 * The DAO type is ActivityDepositTaskDAO from the impl package, not an I-prefixed DAO interface as
 * in the other services.
 */
public interface IActivityDepositTaskService
		extends AbstractService<ActivityDepositTask, ActivityDepositTaskDAO> {

	List<Integer> getHasPrePayUserIdsByActivityId(Integer activityId);

	ActivityDepositTask getByPrePayOrderId(Long orderId);


	/**
	 * 分页查询，主要在 check已支付和最后返现时用
	 *
	 * @param scene    场景 1 全部已经支付的 2 已经签到的 3 已经验证的。
	 */
	List<ActivityDepositTask> pageOrderIdsByStatus(IPage page, Integer scene, Integer userId);

	/**
	 * 查询押金买赠核销用户
	 */
	PagerResult<ActivityDepositTask> verifications(Integer activityId, Integer storeId, Integer pageNo, Integer pageSize);

	/**
	 * refundDays is a primitive int, so it can never be null.
	 */
	void refundByActivityId(Activity activity, int refundDays);

	/**
	 * nodeNum, step1Num and maxNum are consecutive Integers, so a swap among them compiles
	 * unnoticed.
	 */
	boolean createNewTask(ActivityDepositTask task, Integer userId, Integer activityId, Integer nodeNum,
			Integer step1Num, Integer maxNum, ActivityRule rule, Long orderId);

	/**
	 * orderId is a Long and paySum is a BigDecimal. finalOrderResult is passed in as a RespResult of
	 * CreateOrderResponseVo.
	 */
	void afterFinalPayment(Integer userId, Long orderId, BigDecimal paySum,
			RespResult<CreateOrderResponseVo> finalOrderResult);

	/**
	 * userId comes before activityId.
	 */
	ActivityDepositTask getByUserIdAndActivityId(Integer userId, Integer activityId);

	/**
	 * 更新活动任务已弹窗一次
	 * @param activityDepositTaskId
	 */
    void updateExtCouponShowed(Integer activityDepositTaskId);

}
