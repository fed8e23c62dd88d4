package cn.vallavio.mbpromotion.base.domain.activity.query;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.Activity;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityDepositTask;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityRule;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Coupon;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.FrontUser;
import lombok.Data;
import lombok.experimental.Accessors;

/**
 * ActivityHelpReq
 *
 */
@Data
@Accessors(chain = true)
public class ActivityHelpReq {
    /**
     * 活动ID
     */
    private Integer activityId;
    /**
     * 分享人用户ID
     */
    private Integer shareUserId;
    /**
     * 活动实例
     */
    private Activity activity;
    /**
     * 当前用户
     */
    private FrontUser frontUser;
    /**
     * 分享人的活动任务
     */
    private ActivityDepositTask shareUserTask;
    /**
     * 规则
     */
    private ActivityRule rule;
    /**
     * 优惠券
     */
    private Coupon coupon;
}
