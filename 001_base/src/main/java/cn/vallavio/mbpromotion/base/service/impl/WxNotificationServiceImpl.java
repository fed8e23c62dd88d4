/*
 * Manages WeChat mini-program subscription messages for promotion activities: it records user
 * subscriptions, checks the business id a subscription points to, and sends pending notices.
 * Sending starts from noticedByActivityIds or sendNotificationByQuery, which select UserSubscribe
 * rows and hand them to sendWxNotification. For each row, createMessageData picks a template by
 * template type, messageTemplateSetDate fills it and decides success or failure, and only rows
 * marked successful are sent before every row is written back. The status field of each row is the
 * shared state: messageTemplateSetDate sets it, a send error may overwrite it with a failure, and
 * the final update persists it.
 */
package cn.vallavio.mbpromotion.base.service.impl;

import cn.binarywang.wx.miniapp.api.WxMaService;
import cn.binarywang.wx.miniapp.bean.WxMaSubscribeMessage;
import cn.vallavio.mbpromotion.base.contants.SubscribeStatus;
import cn.vallavio.mbpromotion.base.contants.WxSubscribeMessageTemplates;
import cn.vallavio.mbpromotion.base.contants.activity.ActivityConstant;
import cn.vallavio.mbpromotion.base.contants.msg.UserSubscribeConstant;
import cn.vallavio.mbpromotion.base.domain.activity.vo.ActivityRuleVo;
import cn.vallavio.mbpromotion.base.domain.notification.MessageTemplate;
import cn.vallavio.mbpromotion.base.domain.notification.NotificationQuery;
import cn.vallavio.mbpromotion.base.domain.notification.SubscribeQuery;
import cn.vallavio.mbpromotion.base.exception.WxMessageBuildException;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Activity;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityDepositTask;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Coupon;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.UserSubscribe;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IActivityDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.ICouponDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IUserSubscribeDAO;
import cn.vallavio.mbpromotion.base.service.ActivityRuleService;
import cn.vallavio.mbpromotion.base.service.IActivityDepositTaskService;
import cn.vallavio.mbpromotion.base.service.IOrderService;
import cn.vallavio.mbpromotion.base.service.WxNotificationService;
import cn.vallavio.mbpromotion.constant.CouponConstant;
import cn.vallavio.nbbaby.common.exception.FieldValidateException;
import cn.vallavio.nbbaby.common.rest.PagerResult;
import cn.vallavio.nbbaby.common.utils.BeanCopyUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import me.chanjar.weixin.common.error.WxErrorException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WxNotificationServiceImpl implements WxNotificationService {

    private static final Logger log = LoggerFactory.getLogger(WxNotificationServiceImpl.class);
    /**
     * Collaborators injected by Spring; the activity, rule and deposit-task services feed template
     * data, and the subscribe DAO both selects and persists rows.
     */
    @Autowired
    private IActivityDepositTaskService activityDepositTaskService;
    @Autowired
    private IUserSubscribeDAO userSubscribeDAO;
    @Autowired
    private WxMaService wxMaService;
    @Autowired
    private IActivityDAO activityDAO;
    @Autowired
    private ICouponDAO couponDAO;
    @Autowired
    private IOrderService orderService;
    @Autowired
    private ActivityRuleService activityRuleService;

    /**
     * Shared formatter for the rest-payment times in notices; it prints year, month and day joined
     * by Chinese date characters, then hours and minutes. DateTimeFormatter is immutable, so one
     * instance serves every call.
     */
    final DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy年MM月dd日 HH:mm");

    @Override
    public void noticedByActivityIds(List<Integer> activityIds, Integer serviceNotificationType) {
        // Each activity is paged through separately. The total page count comes from the first
        // query only. Sending moves rows out of status 0, so page 1 is read again each round,
        // e.g. totalPage 3 sends three rounds of up to 100 rows each.
        for (Integer activityId : activityIds) {
            int  pageNo =1;
            int pageSize = 100;
            PagerResult<UserSubscribe> pagerResult = userSubscribeDAO.getUsersNeedNotified(pageNo, pageSize, activityId, UserSubscribeConstant.BUSINESS_TYPE_ACTIVITY, serviceNotificationType);
            // The first page is fetched only to learn totalPage; a totalPage of 0 skips the
            // activity without sending anything.
            int totalPage = pagerResult.getTotalPage();
            if (totalPage > 0) {
                while (true) {
                    sendWxNotification(pagerResult.getRsList());
                    pageNo++;
                    if (pageNo > totalPage) {
                        break;
                    }
                    // pageNo only counts rounds against totalPage; after the first call it is
                    // never passed to the query.
                    pagerResult = userSubscribeDAO.getUsersNeedNotified(1, pageSize, activityId, UserSubscribeConstant.BUSINESS_TYPE_ACTIVITY, serviceNotificationType);
                }
            }
        }
    }

    @Override
    public boolean subscribeNotification(SubscribeQuery subscribeQuery) {
        // Matches an existing subscription on all five identity fields; the deleted flag and
        // template type are not part of the match, and limit 1 keeps one() from throwing when
        // duplicates exist.
        UserSubscribe subscribe = userSubscribeDAO.lambdaQuery()
                .eq(UserSubscribe::getUserId, subscribeQuery.getUserId())
                .eq(UserSubscribe::getOpenId, subscribeQuery.getOpenId())
                .eq(UserSubscribe::getTemplateId, subscribeQuery.getTemplateId())
                .eq(UserSubscribe::getBusinessId, subscribeQuery.getBusinessId())
                .eq(UserSubscribe::getBusinessType, subscribeQuery.getBusinessType())
                .last(" limit 1").one();
        //未订阅则新增订阅记录
        if (Objects.isNull(subscribe)) {
            // New rows are built from the query via BeanCopyUtil.copySingle, so the stored status
            // is whatever the query carries; deleted is forced to 0 and both timestamps are set to
            // now.
            subscribe = BeanCopyUtil.copySingle(subscribeQuery, UserSubscribe.class)
                    .setDeleted(0)
                    .setCreateAt(LocalDateTime.now())
                    .setUpdateAt(LocalDateTime.now());
            return userSubscribeDAO.save(subscribe);
        }
        //已订阅直接返回
        if (subscribe.getStatus().intValue() != SubscribeStatus.REJECT) {
            return true;
        }

        // Re-subscribing after a rejection: the update matches the same identity fields plus
        // status REJECT, so if the row's status changed in the meantime nothing is updated and
        // false is returned.
        return userSubscribeDAO.lambdaUpdate().set(UserSubscribe::getStatus, subscribeQuery.getStatus()).set(UserSubscribe::getUpdateAt, LocalDateTime.now())
                .eq(UserSubscribe::getUserId, subscribe.getUserId())
                .eq(UserSubscribe::getOpenId, subscribe.getOpenId())
                .eq(UserSubscribe::getTemplateId, subscribe.getTemplateId())
                .eq(UserSubscribe::getBusinessId, subscribe.getBusinessId())
                .eq(UserSubscribe::getBusinessType, subscribe.getBusinessType())
                .eq(UserSubscribe::getStatus, SubscribeStatus.REJECT).update();
    }


    /**
     * Each template type gets its own independent check, and types not listed pass without any
     * lookup; templateType must be non-null because equals is called on it.
     */
    @Override
    public void checkBusinessId(SubscribeQuery query) {
        //查询定金活动
        if (query.getTemplateType().equals(WxSubscribeMessageTemplates.ADVENT_NOTIFICATION_TEMPLATE.getTemplateType())
                || query.getTemplateType().equals(WxSubscribeMessageTemplates.PAYMENT_NOTIFICATION_TEMPLATE.getTemplateType())) {
            // Advent and payment notices both require a deposit-type activity with this id, so an
            // activity of another type fails just like a missing one.
            Activity activity = activityDAO.lambdaQuery().eq(Activity::getActivityId, query.getBusinessId())
                    .eq(Activity::getActivityType, ActivityConstant.TYPE_DEPOSIT)
                    .one();
            if (Objects.isNull(activity)) {
                throw new FieldValidateException("未查询到活动，请检查businessId");
            }
        }

        if (query.getTemplateType().equals(WxSubscribeMessageTemplates.COUPON_EXPIRED_NOTIFICATION_TEMPLATE.getTemplateType())) {
            LambdaQueryWrapper<Coupon> queryWrapper = new LambdaQueryWrapper<>();
            // A coupon that exists but is in any status other than GOING_STATUS is rejected like a
            // missing one.
            queryWrapper.eq(Coupon::getCouponId, query.getBusinessId())
                    .eq(Coupon::getStatus, CouponConstant.GOING_STATUS);
            Coupon coupon = couponDAO.getOne(queryWrapper);
            if (Objects.isNull(coupon)) {
                throw new FieldValidateException("为查询到优惠券，请检查businessId");
            }
        }

        if (query.getTemplateType().equals(WxSubscribeMessageTemplates.DEPOSIT_REFUND_NOTIFICATION_TEMPLATE.getTemplateType())) {
            // businessId (the deposit activity's id, as the notice reads it) is parsed as a long
            // here, so a non-numeric value throws NumberFormatException.
            if (orderService.isOrderPayPre(query.getUserId(),Long.valueOf(query.getBusinessId()))) {
                throw new FieldValidateException("订单参数有误，请检查businessId");
            }
        }
    }


    @Override
    public void sendNotificationByQuery(NotificationQuery query) {
        LambdaQueryWrapper<UserSubscribe> queryWrapper = new LambdaQueryWrapper<>();
        // Each filter is applied only when its field is non-null, so an all-null query selects
        // every NOT_NOTIFY row; the status condition is always applied.
        queryWrapper
                .eq(Objects.nonNull(query.getUserId()), UserSubscribe::getUserId, query.getUserId())
                .eq(Objects.nonNull(query.getOpenId()), UserSubscribe::getOpenId, query.getOpenId())
                .eq(Objects.nonNull(query.getTemplateId()), UserSubscribe::getTemplateId, query.getTemplateId())
                .eq(Objects.nonNull(query.getTemplateType()), UserSubscribe::getTemplateType, query.getTemplateType())
                .eq(Objects.nonNull(query.getBusinessId()), UserSubscribe::getBusinessId, query.getBusinessId())
                .eq(UserSubscribe::getStatus, SubscribeStatus.NOT_NOTIFY);
        // The whole match is loaded as one list with no paging, unlike noticedByActivityIds.
        List<UserSubscribe> userSubscribes = userSubscribeDAO.list(queryWrapper);
        sendWxNotification(userSubscribes);
    }

    /**
     * Rows are processed one by one, so a failure on one does not stop the rest; the finally block
     * always stamps updateAt and persists the row, including the status set while filling the
     * template.
     */
    public void sendWxNotification(List<UserSubscribe> userSubscribes) {
        for (UserSubscribe userSubscribe : userSubscribes) {
            try {
                // For an unmatched template type the template is null, but messageTemplateSetDate
                // never fills it for such a type and marks the row failed instead.
                MessageTemplate messageTemplate = createMessageData(userSubscribe);
                //将消息数据填充到模板中
                messageTemplateSetDate(messageTemplate, userSubscribe);

                // Only rows that messageTemplateSetDate marked NOTIFICATION_SUCCESS are sent;
                // because that status is set before sending, a send error below replaces it with
                // NOTIFICATION_FAILED.
                if (SubscribeStatus.NOTIFICATION_SUCCESS.equals(userSubscribe.getStatus())) {
                    //发送微信订阅消息
                    WxMaSubscribeMessage wxMsg = WxSubscribeMessageTemplates.buildMessage(messageTemplate, userSubscribe.getOpenId());
                    log.info("sendWxNotification:wxMsg = {}", JSON.toJSONString(wxMsg));
                    // The logged message and the sent one come from separate buildMessage calls on
                    // the same template and openId.
                    wxMaService.getMsgService().sendSubscribeMsg(WxSubscribeMessageTemplates.buildMessage(messageTemplate, userSubscribe.getOpenId()));
                }
            } catch (WxErrorException e) {
                // WeChat API errors record the platform's error code and message on the row.
                log.error("sendWxNotificationErr", e);
                userSubscribe.setStatus(SubscribeStatus.NOTIFICATION_FAILED)
                        .setErrCode(e.getError().getErrorCode())
                        .setErrMsg(e.getError().getErrorMsg());
            } catch (Exception e) {
                // Any other exception, such as a NumberFormatException from a non-numeric
                // businessId, records only the exception message.
                userSubscribe.setStatus(SubscribeStatus.NOTIFICATION_FAILED).setErrMsg(e.getMessage());
            } finally {
                userSubscribe.setUpdateAt(LocalDateTime.now());
                userSubscribeDAO.updateById(userSubscribe);
            }
        }

    }

    /**
     * Maps the row's template type to a template built from the matching enum constant with the
     * arguments value1, value2 and value3; it returns null when the type matches none of the five,
     * and a null type throws NullPointerException.
     */
    private MessageTemplate createMessageData(UserSubscribe userSubscribe) throws WxMessageBuildException, CloneNotSupportedException {
        Integer type = userSubscribe.getTemplateType();
        MessageTemplate messageTemplate = null;
        // 大促提前通知
        if (type.equals(WxSubscribeMessageTemplates.ADVENT_NOTIFICATION_TEMPLATE.getTemplateType())) {
           messageTemplate = WxSubscribeMessageTemplates.ADVENT_NOTIFICATION_TEMPLATE.build("value1", "value2", "value3");
        }

        // 支付提醒
        if (type.equals(WxSubscribeMessageTemplates.PAYMENT_NOTIFICATION_TEMPLATE.getTemplateType())) {
            messageTemplate = WxSubscribeMessageTemplates.PAYMENT_NOTIFICATION_TEMPLATE.build("value1", "value2", "value3");
        }

        // 优惠券过期通知
        if (type.equals(WxSubscribeMessageTemplates.COUPON_EXPIRED_NOTIFICATION_TEMPLATE.getTemplateType())) {
            messageTemplate = WxSubscribeMessageTemplates.COUPON_EXPIRED_NOTIFICATION_TEMPLATE.build("value1", "value2", "value3");
        }

        // 定金退款通知
        if (type.equals(WxSubscribeMessageTemplates.DEPOSIT_REFUND_NOTIFICATION_TEMPLATE.getTemplateType())) {
            messageTemplate = WxSubscribeMessageTemplates.DEPOSIT_REFUND_NOTIFICATION_TEMPLATE.build("value1", "value2", "value3");
        }

        // 退款通知
        if (type.equals(WxSubscribeMessageTemplates.REFUND_NOTIFICATION_TEMPLATE.getTemplateType())) {
            messageTemplate = WxSubscribeMessageTemplates.REFUND_NOTIFICATION_TEMPLATE.build("value1", "value2", "value3");
        }

        return messageTemplate;
    }

    /**
     * openId and businessId are not consulted; the result is always a new one-element list holding
     * the payment reminder template id.
     */
    @Override
    public List<String> getUnsubscribedTemplateIdsAfterPayDeposit(String openId, Integer businessId) {
        List<String> unsubscribeTemplates = new ArrayList<>();
        //始终返回支付提醒模板
        unsubscribeTemplates.add(WxSubscribeMessageTemplates.PAYMENT_NOTIFICATION_TEMPLATE.getTemplateId());
        return unsubscribeTemplates;
    }

    @Override
    public boolean hasSubscribedCouponExpiredNotification(String openId) {
        LambdaQueryWrapper<UserSubscribe> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(UserSubscribe::getOpenId, openId)
                .eq(UserSubscribe::getTemplateId, WxSubscribeMessageTemplates.COUPON_EXPIRED_NOTIFICATION_TEMPLATE.getTemplateId());
        // True when any row exists for this openId and the coupon-expired template id, whatever
        // its status or businessId; passing false to getOne makes MyBatis-Plus return the first
        // match instead of throwing when several rows exist.
        return Objects.nonNull(userSubscribeDAO.getOne(queryWrapper, false));
    }

    /**
     * Fills the template with activity data and reports the outcome only through the row's status:
     * it returns early with NOTIFICATION_SUCCESS after filling one of three templates, or sets
     * NOTIFICATION_FAILED with a reason. It sends nothing itself.
     */
    public void messageTemplateSetDate(MessageTemplate messageTemplate, UserSubscribe userSubscribe) throws WxMessageBuildException, CloneNotSupportedException {
        if (Objects.equals(userSubscribe.getBusinessType(), UserSubscribeConstant.BUSINESS_TYPE_ACTIVITY)) {

            // businessId holds the activity id; it goes as-is to getById but is parsed with
            // Integer.valueOf for the rule and task lookups, so a non-numeric value throws and the
            // caller records the failure. The activity is read only in the advent and refund
            // branches, where a null activity throws NullPointerException that the caller likewise
            // records.
            Activity activity  = activityDAO.getById(userSubscribe.getBusinessId());
            ActivityRuleVo rule = activityRuleService.buildActivityRuleVo(Integer.valueOf(userSubscribe.getBusinessId()));
            if (Objects.isNull(rule)) {
                userSubscribe.setStatus(SubscribeStatus.NOTIFICATION_FAILED).setErrMsg("活动规则不存在");
                return;
            }

            ActivityDepositTask task = activityDepositTaskService.getByUserIdAndActivityId(userSubscribe.getUserId(), Integer.valueOf(userSubscribe.getBusinessId()));
            // A prepay status of -1 is treated the same as a missing task.
            if (Objects.isNull(task) || task.getPrepayStatus().intValue() == -1) {
                userSubscribe.setStatus(SubscribeStatus.NOTIFICATION_FAILED).setErrMsg("订单任务不存在或已关闭");
                return;
            }
            // 大促提前通知
            if (userSubscribe.getTemplateType().equals(WxSubscribeMessageTemplates.ADVENT_NOTIFICATION_TEMPLATE.getTemplateType())) {
                // The remaining balance is the SKU amount minus the deposit already given: 299.00
                // minus 50.00 gives 249.00, shown as "249.00元". The second field is the
                // rest-payment end time formatted with df.
                BigDecimal restPayAmount = rule.getSkuAmount().subtract(task.getGivenAmount());
                messageTemplate.build(restPayAmount + "元", df.format(rule.getRestPayEndTime()), "尾款快结束啦！" + activity.getActivityId());
                messageTemplate.setPage("pages/activity/activity?activityId=" + userSubscribe.getBusinessId());
                userSubscribe.setStatus(SubscribeStatus.NOTIFICATION_SUCCESS);
                return;
            }

            // 支付提醒
            if (userSubscribe.getTemplateType().equals(WxSubscribeMessageTemplates.PAYMENT_NOTIFICATION_TEMPLATE.getTemplateType())) {
                BigDecimal restPayAmount = rule.getSkuAmount().subtract(task.getGivenAmount());
                // Same balance as the advent notice, but the second and third fields carry the
                // rest-payment start and end times.
                messageTemplate.build(restPayAmount + "元", df.format(rule.getRestPayStartTime()), df.format(rule.getRestPayEndTime()));
                messageTemplate.setPage("pages/activity/activity?activityId=" + userSubscribe.getBusinessId());
                userSubscribe.setStatus(SubscribeStatus.NOTIFICATION_SUCCESS);
                return;
            }

            // 定金退款通知
            if (userSubscribe.getTemplateType().equals(WxSubscribeMessageTemplates.DEPOSIT_REFUND_NOTIFICATION_TEMPLATE.getTemplateType())) {
                // The refund notice uses fixed texts plus the activity id, and it links to the
                // order page by the task's prepay order id rather than to the activity page.
                messageTemplate.build("退款成功（店主已同意退款）", "款项会原路退回，请注意查收", "您的订金已退款，点击查看详情" + activity.getActivityId());
                messageTemplate.setPage("pages/orders/orders?orderAttachedId=" + task.getPrepayOrderId());
                userSubscribe.setStatus(SubscribeStatus.NOTIFICATION_SUCCESS);
                return;
            }

        }

        // Reached for non-activity business types and for activity rows whose template type has no
        // branch above, such as coupon-expired or refund notices. Since NOTIFICATION_SUCCESS is
        // set only in the three branches above, such rows are never sent from this class.
        userSubscribe.setStatus(SubscribeStatus.NOTIFICATION_FAILED).setErrMsg("通知失败");
    }
}
