package cn.vallavio.mbpromotion.base.domain.notification;

import lombok.Data;

/**
 * 按条件发送订阅消息的查询参数，为空的条件不参与筛选
 */
@Data
public class NotificationQuery {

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
     * 业务id
     */
    private String businessId;
}
