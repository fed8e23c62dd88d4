/*
 * Maps one row of the mbp_product_sku table to a Java object for MyBatis-Plus, with each field
 * bound to a column by its annotation, followed by string constants that repeat column names as
 * text. Lombok's @Data generates the getters, setters, equals, hashCode and toString, and
 * @Accessors(chain = true) makes each setter return this, so setters can be chained in one
 * expression.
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

@Data
@Accessors(chain = true)
@TableName("mbp_product_sku")
public class ProductSku implements Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable after recompiling, as
     * long as the field changes stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * With IdType.AUTO, skuId is left null on insert so the database generates the key, and
     * MyBatis-Plus writes that key back into this field.
     */
    @TableId(value = "sku_id", type = IdType.AUTO)
    private Integer skuId;

    @TableField("sku_name")
    private String skuName;

    /**
     * BigDecimal keeps decimal prices exact, where double would turn 0.1 + 0.2 into
     * 0.30000000000000004.
     */
    @TableField("price")
    private BigDecimal price;

    @TableField("store_id")
    private Integer storeId;

    @TableField("image_url")
    private String imageUrl;

    @TableField("brand_id")
    private Integer brandId;

    @TableField("sub_brand_id")
    private Integer subBrandId;

    @TableField("level1_category_id")
    private Integer level1CategoryId;

    @TableField("level2_category_id")
    private Integer level2CategoryId;

    @TableField("intro")
    private String intro;

    @TableField("status")
    private Integer status;

    /**
     * 二维码地址
     */
    @TableField("qr_code_url")
    private String qrCodeUrl;

    @TableField("shelves_time")
    private LocalDateTime shelvesTime;

    /**
     * These stock counts are boxed Integers, so they are null when the column is null or was not
     * selected, and unboxing them then throws NullPointerException.
     */
    @TableField("rest_stock")
    private Integer restStock;

    @TableField("sold_stock")
    private Integer soldStock;

    /**
     * 是否是无限库存
     */
    @TableField("infinite")
    private Boolean infinite;

    @TableField("deleted")
    private Integer deleted;

    @TableField("created_account_id")
    private Integer createdAccountId;

    @TableField("created_employee_id")
    private Integer createdEmployeeId;

    @TableField("created_by")
    private String createdBy;

    @TableField("created_time")
    private LocalDateTime createdTime;

    @TableField("updated_account_id")
    private Integer updatedAccountId;

    @TableField("updated_employee_id")
    private Integer updatedEmployeeId;

    @TableField("updated_by")
    private String updatedBy;

    @TableField("updated_time")
    private LocalDateTime updatedTime;

    /**
     * These constants hold database column names, not Java property names, so they suit APIs that
     * take the raw column text.
     */
    public static final String SKU_ID = "sku_id";

    public static final String SKU_NAME = "sku_name";

    public static final String PRICE = "price";

    public static final String STORE_ID = "store_id";

    public static final String IMAGE_URL = "image_url";

    public static final String BRAND_ID = "brand_id";

    public static final String CATEGORY_ID = "category_id";

    public static final String INTRO = "intro";

    public static final String STATUS = "status";

    public static final String SHELVES_TIME = "shelves_time";

    public static final String DELETED = "deleted";

    public static final String CREATED_ACCOUNT_ID = "created_account_id";

    public static final String CREATED_EMPLOYEE_ID = "created_employee_id";

    public static final String CREATED_BY = "created_by";

    public static final String CREATED_TIME = "created_time";

    public static final String UPDATED_ACCOUNT_ID = "updated_account_id";

    public static final String UPDATED_EMPLOYEE_ID = "updated_employee_id";

    public static final String UPDATED_BY = "updated_by";

    public static final String UPDATED_TIME = "updated_time";

    public static final String REST_STOCK = "rest_stock";

    public static final String SOLD_STOCK = "sold_stock";

    public static final String INFINITE = "infinite";
}
