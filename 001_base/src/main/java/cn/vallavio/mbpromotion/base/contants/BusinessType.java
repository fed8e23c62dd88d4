package cn.vallavio.mbpromotion.base.contants;

/**
 * 业务定义
 */
public class BusinessType {

    /**
     * 活动
     */
    public static final String ACTIVITY = "活动";
}
