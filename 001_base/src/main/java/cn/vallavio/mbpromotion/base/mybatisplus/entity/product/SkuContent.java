/*
 * Links a SKU in a store to a content id. SkuContentMapper counts these rows per sku_id and finds
 * SKUs by content_id together with store_id. Linking the same content in two stores therefore
 * takes two rows.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.entity.product;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;

/**
 * 商品和专栏内容关联表
 */
@Data
@Accessors(chain = true)
@TableName("mbp_sku_content")
public class SkuContent implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    @TableField("sku_id")
    private Integer skuId;

    @TableField("store_id")
    private Integer storeId;

    /**
     * String id, unlike the Integer skuId and storeId. Lookups match it as text.
     */
    @TableField("content_id")
    private String contentId;
}
