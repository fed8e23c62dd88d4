/*
 * A row of the verification code pool: the code text, the user it is bound to, a status, an
 * inRedis flag and the time of the last change. There is no created time and no deleted column,
 * and the setters do not chain.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.entity.order;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * 用户核销码: the pool of verification codes; a code is bound to one user at a time.
 */
@Data
@TableName("mbp_user_verificate_code")
public class UserVerificateCode implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "code_id", type = IdType.AUTO)
    private Integer codeId;

    /**
     * Kept as a String, so a code such as "0123" keeps its leading zero.
     */
    @TableField("code")
    private String code;

    @TableField("user_id")
    private Integer userId;

    @TableField("status")
    private Integer status;

    @TableField("in_redis")
    private Integer inRedis;

    @TableField("updated_time")
    private LocalDateTime updatedTime;
}
