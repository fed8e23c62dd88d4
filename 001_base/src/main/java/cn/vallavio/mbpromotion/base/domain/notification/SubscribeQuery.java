package cn.vallavio.mbpromotion.base.domain.notification;

import lombok.Data;

/**
 * 用户订阅消息的请求参数，新订阅记录按同名属性从中复制
 */
@Data
public class SubscribeQuery {

    /**
     * 用户id
     */
    private Integer userId;

    /**
     * 用户openId
     */
    private String openId;

    /**
     * 模板ID
     */
    private String templateId;

    /**
     * 消息模板类型
     */
    private Integer templateType;

    /**
     * 业务id（活动id、优惠券id或订单id）
     */
    private String businessId;

    /**
     * 业务类型
     */
    private Integer businessType;

    /**
     * 订阅状态
     */
    private Integer status;
}
