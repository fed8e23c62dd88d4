/*
 * Maps one row of the mbp_activity table to a Java object for MyBatis-Plus, with each field bound
 * to its column by annotation. Lombok generates the getters, setters, equals and hashCode at
 * compile time. The string constants at the end repeat the column names so that query conditions
 * can name columns without literal strings.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.time.LocalDateTime;

@Getter
@Setter
@EqualsAndHashCode
@Accessors(chain = true)
@TableName("mbp_activity")
public class Activity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * With AUTO the database generates the key on insert; leave activityId null before inserting,
     * and MyBatis-Plus writes the generated value back into this field afterwards.
     */
    @TableId(value = "activity_id", type = IdType.AUTO)
    private Integer activityId;

    @TableField("app_id")
    private Integer appId;

    @TableField("store_id")
    private Integer storeId;

    @TableField("activity_name")
    private String activityName;

    @TableField(value = "activity_type")
    private Integer activityType;

    @TableField("begin_time")
    private LocalDateTime beginTime;

    @TableField("end_time")
    private LocalDateTime endTime;

    /**
     * Held as a plain string; nothing in this class parses or checks its contents.
     */
    @TableField("rules")
    private String rules;

    @TableField("need_help_num")
    private Integer needHelpNum;

    /**
     * A Boolean wrapper, so a row with a NULL column reads back as null rather than false.
     */
    @TableField("on_shelve")
    private Boolean onShelve;

    @TableField(value = "status")
    private Integer status;

    @TableField(value = "qr_code_url")
    private String qrCodeUrl;

    @TableField(value = "shelves_time")
    private LocalDateTime shelvesTime;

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

    public static final String ACTIVITY_ID = "activity_id";
    public static final String APP_ID = "app_id";
    public static final String STORE_ID = "store_id";
    public static final String ACTIVITY_NAME = "activity_name";
    public static final String ACTIVITY_TYPE = "activity_type";
    public static final String BEGIN_TIME = "begin_time";
    public static final String END_TIME = "end_time";
    public static final String RULES = "rules";
    public static final String NEED_HELP_NUM = "need_help_num";
    public static final String ON_SHELVE = "on_shelve";
    public static final String STATUS = "status";
    public static final String DELETED = "deleted";
    public static final String CREATED_ACCOUNT_ID = "created_account_id";
    public static final String CREATED_EMPLOYEE_ID = "created_employee_id";
    public static final String CREATED_BY = "created_by";
    public static final String CREATED_TIME = "created_time";
    public static final String UPDATED_ACCOUNT_ID = "updated_account_id";
    public static final String UPDATED_EMPLOYEE_ID = "updated_employee_id";
    public static final String UPDATED_BY = "updated_by";
    public static final String UPDATED_TIME = "updated_time";
    public static final String SHELVES_TIME = "shelves_time";

}
