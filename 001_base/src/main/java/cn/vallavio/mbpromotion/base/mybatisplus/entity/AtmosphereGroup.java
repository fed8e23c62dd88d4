/*
 * Maps mbp_atmosphere_group, where each row pairs a head image with a mobile number under an
 * auto-increment id. There are no audit or deleted columns, and the setters do not chain.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;

/**
 * 营销气氛组: head image and mobile shown around an activity.
 */
@Data
@TableName("mbp_atmosphere_group")
public class AtmosphereGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "atmosphere_group_id", type = IdType.AUTO)
    private Integer atmosphereGroupId;

    @TableField("head_img")
    private String headImg;

    /**
     * Stored as a String, so leading zeros and a leading plus sign are kept.
     */
    @TableField("mobile")
    private String mobile;
}
