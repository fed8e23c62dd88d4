/*
 * Maps an activity or coupon time window to not started, going or over by comparing both bounds
 * with the current local time.
 */
package cn.vallavio.mbpromotion.base.util;

import cn.vallavio.mbpromotion.base.contants.activity.ActivityConstant;

import java.time.LocalDateTime;

/**
 * 按起止时间计算活动/优惠券状态
 */
public class StatusUtil {

    /**
     * @return 0 未开始，1 进行中，2 已结束
     */
    public static Integer getStatusByTime(LocalDateTime beginTime, LocalDateTime endTime) {
        LocalDateTime now = LocalDateTime.now();
        if (now.isBefore(beginTime)) {
            return ActivityConstant.NOT_START_STATUS;
        }
        // Both bounds are inclusive: at exactly beginTime or endTime neither isBefore nor isAfter
        // holds, so the result is going.
        if (now.isAfter(endTime)) {
            return ActivityConstant.OVER_STATUS;
        }
        return ActivityConstant.GOING_STATUS;
    }
}
