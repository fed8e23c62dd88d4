/*
 * Declares activity operations over Activity entities, extending AbstractService with
 * IActivityDAO. The methods group into paged store and client listings, and detail views returned
 * either as RespResult or as typed VOs. There are help updates that throw the checked
 * HelpUpdateException, and shelf and status changes that return boolean. The rest are no-argument
 * void methods such as updateActivityTask and the send and deal methods.
 */
package cn.vallavio.mbpromotion.base.service;

import cn.vallavio.exclusive.business.intf.vo.StoreAccountVo;
import cn.vallavio.mbpromotion.base.domain.activity.query.ActivityHelpReq;
import cn.vallavio.mbpromotion.base.domain.activity.query.ActivityQuery;
import cn.vallavio.mbpromotion.base.domain.activity.query.ActivitySaveReq;
import cn.vallavio.mbpromotion.base.domain.activity.vo.ActivityDetailCVo;
import cn.vallavio.mbpromotion.base.domain.activity.vo.ActivityDetailVo;
import cn.vallavio.mbpromotion.base.domain.share.vo.HelpActivityVo;
import cn.vallavio.mbpromotion.base.exception.HelpUpdateException;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Activity;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Coupon;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.FrontUser;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IActivityDAO;
import cn.vallavio.mbpromotion.common.vo.ActivityVo;
import cn.vallavio.nbbaby.common.rest.PagerResult;
import cn.vallavio.nbbaby.common.rest.RespResult;

/**
 * <p>
 * 活动 服务类
 * </p>
 */
public interface ActivityService extends AbstractService<Activity, IActivityDAO> {

    /**
     * 根据门店获取活动
     *
     * @param status   0全部1已上架2已下架
     */
    PagerResult<ActivityVo> getActivityByStore(Integer storeId, Integer activityType, Integer status, Integer pageNo, Integer pageSize);

    /**
     * Takes its filters in a single ActivityQuery rather than the separate Integer arguments that
     * getActivityByStore uses.
     */
    PagerResult<ActivityVo> pageActivityForBClient(ActivityQuery query);

    /**
     * Returns a raw PagerResult, so the element type is not checked by the compiler. pageSize is passed
     * through as given.
     */
    PagerResult getActivityIndex(Integer storeId, FrontUser user, Integer activityType, Integer pageNo, Integer pageSize, Integer excludeActivityId);

    /**
     * Returns an untyped RespResult, so the payload type is not visible from the signature.
     * getActivityDetailV1_2 below takes an Activity entity instead of an id.
     */
    RespResult getActivityDetail(Integer activityId, Integer userId);

    RespResult getActivityDetailV1_2(Activity activity, Integer userId);

    RespResult getHelpActivity(Integer activityId, Integer shareUserId, Integer userId);

	/**
	 * Takes the same three ids as getHelpActivity but returns a typed HelpActivityVo rather than a
	 * RespResult.
	 */
	HelpActivityVo getHelpActivity2(Integer activityId, Integer shareUserId, Integer userId);

    /**
     * helpUpdateFinite and helpUpdateInfinite share one signature. Both declare the checked
     * HelpUpdateException, so callers must catch or rethrow it.
     */
    void helpUpdateFinite(Integer activityId, Integer shareUserId, FrontUser user, Coupon coupon) throws HelpUpdateException;

    void helpUpdateInfinite(Integer activityId, Integer shareUserId, FrontUser user, Coupon coupon) throws HelpUpdateException;

    void activityShareRecord(Integer activityId, Integer userId);

    int countByStatus(Integer storeId, Integer status, Integer activityType);

    void updateActivityTask();

    /**
     * @param startTime 活动开始时间
     * @param endTime   活动结束时间
     */
    boolean onShelf(Activity activity, Long startTime, Long endTime);

    /**
     * 活动下架方法
     */
    boolean offShelf(Activity activity);

    /**
     * Takes the same ActivitySaveReq type that ActivityRuleService.activityExist accepts, and
     * returns the Activity entity.
     */
    Activity saveActivityForBusiness(ActivitySaveReq activityReleaseReq);

    ActivityDetailVo findActivityDetailForBClient(Integer activityId);

    /**
     * openId is a String, unlike the Integer ids before it.
     */
    ActivityDetailCVo findActivityDetailForCClient(Integer activityId, Integer userId, Integer launchUserId,
            String openId);

    void sendDepositExpansionActivityNotification();

    void sendCouponExpiredNotification();

    void sendDepositRefundRequest();

    void dealHelpActivity(ActivityHelpReq activityHelpReq);

    void dealSingleProductOldData();

    void dealSingleProductTagData();

	/**
	 * The status is a String here, while getActivityByStore and countByStatus take it as an
	 * Integer.
	 */
	boolean changeStatus(Activity activity, String status, StoreAccountVo storeAccount);

}
