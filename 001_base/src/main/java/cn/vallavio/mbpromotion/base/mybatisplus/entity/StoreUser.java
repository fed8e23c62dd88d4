/*
 * Records a user as a member of a store, together with the store's own remark name and note for
 * that user. StoreUserListVo is filled by copying same-named properties from this entity. Renaming
 * a field here leaves that value null there, with no error.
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
 * 门店用户表: a customer known to a store, with the store's name and note for them.
 */
@Data
@Accessors(chain = true)
@TableName("mbp_store_user")
public class StoreUser implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A Long key, while storeId and userId are Integer.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    @TableField("store_id")
    private Integer storeId;

    @TableField("user_id")
    private Integer userId;

    /**
     * The store's remark name for the member, kept apart from the user's own nickname.
     */
    @TableField("user_name")
    private String userName;

    @TableField("note")
    private String note;

    @TableField("deleted")
    private Integer deleted;

    @TableField("created_time")
    private LocalDateTime createdTime;

    @TableField("updated_time")
    private LocalDateTime updatedTime;
}
