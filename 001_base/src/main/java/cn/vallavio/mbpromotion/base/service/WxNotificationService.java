/*
 * Declares notification operations: notifying the not yet notified targets of given activities,
 * recording subscriptions, checking a subscription's business id, sending by query, and reading
 * subscription state for an open id.
 */
package cn.vallavio.mbpromotion.base.service;

import cn.vallavio.mbpromotion.base.domain.notification.NotificationQuery;
import cn.vallavio.mbpromotion.base.domain.notification.SubscribeQuery;

import java.util.List;

/**
 * 微信通知服务
 */
public interface WxNotificationService {

    /**
     * 根据活动ids通知未通知对象
     * @param activityIds 活动id
     * @param serviceNotificationType 通知模板类型
     */
    void noticedByActivityIds(List<Integer> activityIds, Integer serviceNotificationType);


    boolean subscribeNotification(SubscribeQuery query);

    /**
     * Signals an invalid business id by throwing FieldValidateException.
     */
    void checkBusinessId(SubscribeQuery query);

    void sendNotificationByQuery(NotificationQuery notificationQuery);

    /**
     * Takes an open id and a business id and returns template ids as strings.
     */
    List<String> getUnsubscribedTemplateIdsAfterPayDeposit(String openId, Integer businessId);

    boolean hasSubscribedCouponExpiredNotification(String openId);
}
