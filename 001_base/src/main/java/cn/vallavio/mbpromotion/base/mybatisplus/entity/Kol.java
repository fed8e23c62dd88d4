/*
 * Maps one row of mbp_kol, holding a profile (name, image, level, description), a sort value,
 * content and engagement counters, two status codes, audit fields, a mini-app code and a type. Its
 * column names are camelCase, and its id is supplied by the caller rather than generated.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;
import lombok.ToString;

import java.io.Serializable;
import java.time.LocalDateTime;

@TableName("mbp_kol")
@Data
@ToString
public class Kol implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * IdType.INPUT means the caller must set id before insert; because the field is a primitive
     * long, an id that was never set is 0.
     */
    @TableId(value = "id", type = IdType.INPUT)
    private long id;

    @TableField("kolName")
    private String kolName;

    @TableField("headImage")
    private String headImage;

    @TableField("level")
    private String level;

    @TableField("description")
    private String description;

    /**
     * Primitive ints cannot hold null, so on a new object sort and the counters start at 0 and an
     * unset value cannot be told apart from zero.
     */
    @TableField("sort")
    private int sort;

    @TableField("articleCount")
    private int articleCount;

    @TableField("videoCount")
    private int videoCount;

    @TableField("viewCount")
    private int viewCount;

    @TableField("focusCount")
    private int focusCount;

    @TableField("shareCount")
    private int shareCount;

    @TableField("status")
    private long status;

    @TableField("cbStatus")
    private long cbStatus;

    @TableField("createAt")
    private LocalDateTime createAt;

    @TableField("createBy")
    private String createBy;


    @TableField("updateAt")
    private LocalDateTime updateAt;

    @TableField("updateBy")
    private String updateBy;

    @TableField("miniAppCode")
    private String miniAppCode;

    @TableField("kolType")
    private int kolType;
}
