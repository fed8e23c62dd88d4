package cn.vallavio.mbpromotion.base.contants.msg;

/**
 * UserSubscribeConstant
 *
 */
public class UserSubscribeConstant {

    /** 活动 */
    public static final Integer BUSINESS_TYPE_ACTIVITY = 1;
}
