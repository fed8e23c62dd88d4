/*
 * Links a product SKU to a coupon, one row per pair, with audit columns whose creator and updater
 * are Strings. There is no deleted column, so a link cannot be soft-deleted through this entity.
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
 * 商品和优惠券关联表.
 */
@Data
@Accessors(chain = true)
@TableName("mbp_sku_coupon")
public class SkuCoupon implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Database auto-increment key, written back after insert.
     */
    @TableId(value = "sku_coupon_id", type = IdType.AUTO)
    private Integer skuCouponId;

    @TableField("sku_id")
    private Integer skuId;

    @TableField("coupon_id")
    private Integer couponId;

    @TableField("created_by")
    private String createdBy;

    @TableField("created_time")
    private LocalDateTime createdTime;

    @TableField("updated_by")
    private String updatedBy;

    @TableField("updated_time")
    private LocalDateTime updatedTime;
}
