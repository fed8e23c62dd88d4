/*
 * Holds only the keys and flags of a user's delivery address: owner, default flag, deleted and
 * times. UserAddressVo copies userAddressId, userId and isDefault by name. Nothing in this entity
 * limits a user to a single default address.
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
 * 用户收货地址表.
 */
@Data
@Accessors(chain = true)
@TableName("mbp_user_address")
public class UserAddress implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "user_address_id", type = IdType.AUTO)
    private Integer userAddressId;

    @TableField("user_id")
    private Integer userId;

    /**
     * Integer flag: 1 is the default address and 0 is not, as UserAddressVo documents.
     */
    @TableField("is_default")
    private Integer isDefault;

    @TableField("deleted")
    private Integer deleted;

    @TableField("created_time")
    private LocalDateTime createdTime;

    @TableField("updated_time")
    private LocalDateTime updatedTime;
}
