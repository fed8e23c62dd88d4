/*
 * A coupon issued to a user for a store and SKU, holding its status, QR code URL, expiry,
 * verification time and payment amount. The row has created columns only; no updated time is
 * recorded for later status changes.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * 用户优惠券表: a coupon a user holds, and its verification.
 */
@Data
@Accessors(chain = true)
@TableName("mbp_user_coupon")
public class UserCoupon implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "user_coupon_id", type = IdType.AUTO)
    private Integer userCouponId;

    @TableField("user_id")
    private Integer userId;

    @TableField("store_id")
    private Integer storeId;

    @TableField("coupon_id")
    private Integer couponId;

    @TableField("sku_id")
    private Integer skuId;

    @TableField("status")
    private Integer status;

    @TableField("qr_code_url")
    private String qrCodeUrl;

    /**
     * LocalDateTime has no zone. Any "now" compared with this value must come from the same zone
     * in which it was written.
     */
    @TableField("expire_time")
    private LocalDateTime expireTime;

    @TableField("verificate_time")
    private LocalDateTime verificateTime;

    /**
     * Exact decimal amount. Check for zero with compareTo(BigDecimal.ZERO) == 0, because 0.00 does
     * not equal 0 under equals.
     */
    @TableField("payment")
    private BigDecimal payment;

    @TableField("deleted")
    private Integer deleted;

    @TableField("created_by")
    private String createdBy;

    @TableField("created_time")
    private LocalDateTime createdTime;
}
