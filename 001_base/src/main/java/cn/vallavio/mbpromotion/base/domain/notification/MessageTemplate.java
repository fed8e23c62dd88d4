package cn.vallavio.mbpromotion.base.domain.notification;

import cn.binarywang.wx.miniapp.bean.WxMaSubscribeMessage;
import cn.vallavio.mbpromotion.base.exception.WxMessageBuildException;

import java.util.ArrayList;
import java.util.List;

/**
 * Links a template type and template id with the mini-program subscribe-message data. Type and id
 * are fixed by the constructor; setPage sets the page, and build fills the data values under the
 * template's three field names and returns a copy, so a shared template can be built into
 * separate messages.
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
     * 模板字段名，依次对应 build 的三个值
     */
    private String[] keys;

    /**
     * 点击消息跳转的小程序页面
     */
    private String page;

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

    public MessageTemplate(Integer templateType, String templateId, String key1, String key2, String key3) {
        this.templateType = templateType;
        this.templateId = templateId;
        this.keys = new String[]{key1, key2, key3};
    }

    /**
     * Sets the data of this template to the three values, paired in order with its field names,
     * and returns a copy holding the same type, id, field names, page and data.
     */
    public MessageTemplate build(String value1, String value2, String value3) throws WxMessageBuildException {
        if (keys == null) {
            throw new WxMessageBuildException("消息模板没有字段名：" + templateId);
        }
        String[] values = {value1, value2, value3};
        List<WxMaSubscribeMessage.MsgData> data = new ArrayList<>();
        for (int i = 0; i < keys.length; i++) {
            data.add(new WxMaSubscribeMessage.MsgData(keys[i], values[i]));
        }
        this.msgData = data;

        MessageTemplate copy = new MessageTemplate(templateType, templateId, new ArrayList<>(data));
        copy.keys = keys;
        copy.page = page;
        return copy;
    }

    public Integer getTemplateType() {
        return templateType;
    }

    public String getTemplateId() {
        return templateId;
    }

    /**
     * Returns the list passed to the constructor, or the data of the last build.
     */
    public List<WxMaSubscribeMessage.MsgData> getMsgData() {
        return msgData;
    }

    /**
     * Returns the data set by the last build, in the form WxMaSubscribeMessage takes.
     */
    public List<WxMaSubscribeMessage.MsgData> getData() {
        return msgData;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
