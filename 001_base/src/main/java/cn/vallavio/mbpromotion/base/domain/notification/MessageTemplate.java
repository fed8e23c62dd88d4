package cn.vallavio.mbpromotion.base.domain.notification;

import cn.binarywang.wx.miniapp.bean.WxMaSubscribeMessage;

import java.util.List;

/**
 * Links a template type and template id with the mini-program subscribe-message data. It has no
 * setters, so values are fixed by the constructor.
 */
public class MessageTemplate {

    /**
     * 消息模板类型
     */
    private Integer templateType;

    /**
     * 模板ID
     */
    private String templateId;

    /**
     * 模板内容
     */
    private List<WxMaSubscribeMessage.MsgData> msgData;

    /**
     * Leaves every field null.
     */
    public MessageTemplate() {
    }

    public MessageTemplate(Integer templateType, String templateId, List<WxMaSubscribeMessage.MsgData> msgData) {
        this.templateType = templateType;
        this.templateId = templateId;
        this.msgData = msgData;
    }

    public Integer getTemplateType() {
        return templateType;
    }

    public String getTemplateId() {
        return templateId;
    }

    /**
     * Returns the list that was passed to the constructor.
     */
    public List<WxMaSubscribeMessage.MsgData> getMsgData() {
        return msgData;
    }
}
