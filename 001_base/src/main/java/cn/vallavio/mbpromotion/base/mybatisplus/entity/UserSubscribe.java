/*
 * One subscribe-message consent: the user and openId, the template and its type, the business
 * object, a status, and the errCode and errMsg of the send. New rows copy same-named properties
 * from SubscribeQuery, so these names must stay in step with it. Its timestamps are create_at and
 * update_at, unlike the created_time and updated_time of other tables.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * 用户订阅表: a user's WeChat subscribe-message consent for one business object, and its send result.
 */
@Data
@Accessors(chain = true)
@TableName("mbp_user_subscribe")
public class UserSubscribe implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    @TableField("user_id")
    private Integer userId;

    @TableField("open_id")
    private String openId;

    @TableField("template_id")
    private String templateId;

    @TableField("template_type")
    private Integer templateType;

    /**
     * A String, so one column can hold an activity, coupon or order id of any numeric type. It
     * must be matched as text, for example "1024" and not 1024.
     */
    @TableField("business_id")
    private String businessId;

    @TableField("business_type")
    private Integer businessType;

    @TableField("status")
    private Integer status;

    /**
     * errCode and errMsg keep the outcome of sending the message for this subscription.
     */
    @TableField("err_code")
    private Integer errCode;

    @TableField("err_msg")
    private String errMsg;

    @TableField("deleted")
    private Integer deleted;

    @TableField("create_at")
    private LocalDateTime createAt;

    @TableField("update_at")
    private LocalDateTime updateAt;
}
