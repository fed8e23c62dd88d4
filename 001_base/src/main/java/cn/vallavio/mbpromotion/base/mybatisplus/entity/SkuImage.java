/*
 * Maps one row of the mbp_sku_image table to a Java object for MyBatis-Plus: an image URL tied to
 * a sku id, with its type, sort order, a logical-delete flag, and creator and updater audit
 * fields. Lombok generates the accessors, equals, hashCode and toString. chain = true makes each
 * setter return the object, so calls can be strung together, as in new
 * SkuImage().setSkuId(5).setSort(1). The string constants repeat the column names for code that
 * refers to columns by name.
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
 * <p>
 * sku图片
 * </p>
 *
 * @TableName mbp_sku_image
 */
@TableName("mbp_sku_image")
@Data
@Accessors(chain = true)
public class SkuImage implements Serializable {
    /**
     * Fixed serialization version, so Java does not compute one from the class shape; a recomputed
     * id after a field change would make earlier serialized objects fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 图片id
     */
    @TableId(value = "image_id", type = IdType.AUTO)
    private Integer imageId;

    /**
     * skuId
     */
    @TableField(value = "sku_id")
    private Integer skuId;

    /**
     * 图片地址
     */
    @TableField(value = "image_url")
    private String imageUrl;

    /**
     * 图片类型
     */
    @TableField(value = "image_type")
    private Integer imageType;

    /**
     * 排序
     */
    @TableField(value = "sort")
    private Integer sort;

    /**
     * 逻辑删除
     */
    @TableField(value = "deleted")
    private Boolean deleted;

    /**
     * 新建人-账号ID
     */
    @TableField(value = "created_account_id")
    private Integer createdAccountId;

    /**
     * 新建人-员工ID
     */
    @TableField(value = "created_employee_id")
    private Integer createdEmployeeId;

    /**
     * 新建人名称
     */
    @TableField(value = "created_by")
    private String createdBy;

    /**
     * 新建时间
     */
    @TableField(value = "created_time")
    private LocalDateTime createdTime;

    /**
     * 操作人-账号ID
     */
    @TableField(value = "updated_account_id")
    private Integer updatedAccountId;

    /**
     * 操作人-员工ID
     */
    @TableField(value = "updated_employee_id")
    private Integer updatedEmployeeId;

    /**
     * 操作人姓名
     */
    @TableField(value = "updated_by")
    private String updatedBy;

    /**
     * 操作时间
     */
    @TableField(value = "updated_time")
    private LocalDateTime updatedTime;

    public static final String IMAGE_ID = "image_id";

    public static final String SKU_ID = "sku_id";

    public static final String IMAGE_URL = "image_url";

    public static final String IMAGE_TYPE = "image_type";

    public static final String SORT = "sort";

    /**
     * Maps to a Boolean field here, while in StoreStatisticsDay the same deleted column name maps
     * to an Integer.
     */
    public static final String DELETED = "deleted";

    public static final String CREATED_ACCOUNT_ID = "created_account_id";

    public static final String CREATED_EMPLOYEE_ID = "created_employee_id";

    public static final String CREATED_BY = "created_by";

    public static final String CREATED_TIME = "created_time";

    public static final String UPDATED_ACCOUNT_ID = "updated_account_id";

    public static final String UPDATED_EMPLOYEE_ID = "updated_employee_id";

    public static final String UPDATED_BY = "updated_by";

    public static final String UPDATED_TIME = "updated_time";
}
