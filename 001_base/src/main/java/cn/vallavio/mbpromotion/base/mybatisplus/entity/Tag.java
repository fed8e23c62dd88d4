/*
 * Maps one row of the `mbp_tag` table to a Java object through MyBatis-Plus annotations. The row
 * holds a tag's store, text content, type, status and deleted flag, plus who created and last
 * updated it and when. Setters return the same instance so calls can be chained while a row is
 * built. The string constants repeat the column names for use in column-named query conditions.
 * Equality and hashing cover all fourteen fields, including the id and the audit columns.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * <p>
 * 标签表
 * </p>
 *
 */
@TableName("mbp_tag")
public class Tag implements Serializable {

    /**
     * Kept fixed so serialized Tag objects stay readable across builds; changing the value makes
     * Java reject previously serialized instances with `InvalidClassException`.
     */
    private static final long serialVersionUID=1L;

    /**
     * 标签ID
     */
    @TableId(value = "tag_id", type = IdType.AUTO)
    private Integer tagId;

    /**
     * 所属门店
     */
    @TableField("store_id")
    private Integer storeId;

    /**
     * 标签内容
     */
    @TableField("tag_content")
    private String tagContent;

    /**
     * 标签类型
     */
    @TableField("tag_type")
    private Integer tagType;

    /**
     * 状态
     */
    @TableField("status")
    private Integer status;

    /**
     * 是否删除
     */
    @TableField("deleted")
    private Integer deleted;

    /**
     * 创建账号ID
     */
    @TableField("created_account_id")
    private Integer createdAccountId;

    /**
     * 创建员工ID
     */
    @TableField("created_employee_id")
    private Integer createdEmployeeId;

    /**
     * 创建人
     */
    @TableField("created_by")
    private String createdBy;

    /**
     * 创建时间
     */
    @TableField("created_time")
    private LocalDateTime createdTime;

    /**
     * 更新账号ID
     */
    @TableField("updated_account_id")
    private Integer updatedAccountId;

    /**
     * 更新员工ID
     */
    @TableField("updated_employee_id")
    private Integer updatedEmployeeId;

    /**
     * 更新人
     */
    @TableField("updated_by")
    private String updatedBy;

    /**
     * 更新时间
     */
    @TableField("updated_time")
    private LocalDateTime updatedTime;

    public static final String TAG_ID = "tag_id";

    public static final String STORE_ID = "store_id";

    public static final String TAG_CONTENT = "tag_content";

    public static final String TAG_TYPE = "tag_type";

    /**
     * Only the column name is held here; the meaning of the status values is not defined in this
     * class.
     */
    public static final String STATUS = "status";

    /**
     * Names the deletion-flag column; which integer marks a row as deleted is not set anywhere in
     * this class.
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

    /**
     * Getters return the wrapper values as stored, so any column not selected or not set comes
     * back null; unboxing such a value into an `int` throws `NullPointerException`.
     */
    public Integer getTagId() {
        return tagId;
    }

    public Integer getStoreId() {
        return storeId;
    }

    public String getTagContent() {
        return tagContent;
    }

    public Integer getTagType() {
        return tagType;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public Integer getCreatedAccountId() {
        return createdAccountId;
    }

    public Integer getCreatedEmployeeId() {
        return createdEmployeeId;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public LocalDateTime getCreatedTime() {
        return createdTime;
    }

    public Integer getUpdatedAccountId() {
        return updatedAccountId;
    }

    public Integer getUpdatedEmployeeId() {
        return updatedEmployeeId;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public LocalDateTime getUpdatedTime() {
        return updatedTime;
    }

    /**
     * Each setter stores its argument without checks and returns `this`, so `new
     * Tag().setStoreId(3).setTagType(1)` builds a row in one expression; passing null clears the
     * field.
     */
    public Tag setTagId(Integer tagId) {
        this.tagId = tagId;
        return this;
    }

    public Tag setStoreId(Integer storeId) {
        this.storeId = storeId;
        return this;
    }

    public Tag setTagContent(String tagContent) {
        this.tagContent = tagContent;
        return this;
    }

    public Tag setTagType(Integer tagType) {
        this.tagType = tagType;
        return this;
    }

    public Tag setStatus(Integer status) {
        this.status = status;
        return this;
    }

    /**
     * Any integer is accepted here, including values outside whatever the table treats as deleted
     * or not deleted.
     */
    public Tag setDeleted(Integer deleted) {
        this.deleted = deleted;
        return this;
    }

    public Tag setCreatedAccountId(Integer createdAccountId) {
        this.createdAccountId = createdAccountId;
        return this;
    }

    public Tag setCreatedEmployeeId(Integer createdEmployeeId) {
        this.createdEmployeeId = createdEmployeeId;
        return this;
    }

    public Tag setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
        return this;
    }

    /**
     * The time is stored exactly as passed; nothing in this class fills creation or update times
     * automatically.
     */
    public Tag setCreatedTime(LocalDateTime createdTime) {
        this.createdTime = createdTime;
        return this;
    }

    public Tag setUpdatedAccountId(Integer updatedAccountId) {
        this.updatedAccountId = updatedAccountId;
        return this;
    }

    public Tag setUpdatedEmployeeId(Integer updatedEmployeeId) {
        this.updatedEmployeeId = updatedEmployeeId;
        return this;
    }

    public Tag setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
        return this;
    }

    public Tag setUpdatedTime(LocalDateTime updatedTime) {
        this.updatedTime = updatedTime;
        return this;
    }

    @Override
    public String toString() {
        // Builds the text from the getters in declaration order; null fields print as the word
        // `null`, and the full tag content appears in the output.
        return "Tag(tagId=" + getTagId() + ", storeId=" + getStoreId() + ", tagContent=" + getTagContent() + ", tagType=" + getTagType() + ", status=" + getStatus() + ", deleted=" + getDeleted() + ", createdAccountId=" + getCreatedAccountId() + ", createdEmployeeId=" + getCreatedEmployeeId() + ", createdBy=" + getCreatedBy() + ", createdTime=" + getCreatedTime() + ", updatedAccountId=" + getUpdatedAccountId() + ", updatedEmployeeId=" + getUpdatedEmployeeId() + ", updatedBy=" + getUpdatedBy() + ", updatedTime=" + getUpdatedTime() + ")";
    }

    @Override
    public boolean equals(Object o) {
        // An identity shortcut that skips all field comparisons when both references point to the
        // same object.
        if (o == this) return true;
        // The `instanceof` test also returns false for null, so `tag.equals(null)` never reaches
        // the casts below.
        if (!(o instanceof Tag)) return false;
        Tag other = (Tag) o;
        // Asking the other object whether it accepts this one keeps equality symmetric: a subclass
        // that overrides `canEqual` to demand its own type will refuse a plain Tag in both
        // directions.
        if (!other.canEqual(this)) return false;
        // Fields are compared one by one in declaration order, and the first mismatch returns
        // false; two nulls count as equal, while a null and a value do not.
        Object this$tagId = this.getTagId();
        Object other$tagId = other.getTagId();
        // The id takes part in equality, so two tags with identical content but different ids are
        // unequal, and a new unsaved tag with a null id differs from its saved copy once the id is
        // filled in.
        if (this$tagId == null ? other$tagId != null : !this$tagId.equals(other$tagId)) return false;
        Object this$storeId = this.getStoreId();
        Object other$storeId = other.getStoreId();
        if (this$storeId == null ? other$storeId != null : !this$storeId.equals(other$storeId)) return false;
        Object this$tagContent = this.getTagContent();
        Object other$tagContent = other.getTagContent();
        if (this$tagContent == null ? other$tagContent != null : !this$tagContent.equals(other$tagContent))
            return false;
        Object this$tagType = this.getTagType();
        Object other$tagType = other.getTagType();
        if (this$tagType == null ? other$tagType != null : !this$tagType.equals(other$tagType)) return false;
        Object this$status = this.getStatus();
        Object other$status = other.getStatus();
        if (this$status == null ? other$status != null : !this$status.equals(other$status)) return false;
        Object this$deleted = this.getDeleted();
        Object other$deleted = other.getDeleted();
        if (this$deleted == null ? other$deleted != null : !this$deleted.equals(other$deleted)) return false;
        Object this$createdAccountId = this.getCreatedAccountId();
        Object other$createdAccountId = other.getCreatedAccountId();
        if (this$createdAccountId == null ? other$createdAccountId != null : !this$createdAccountId.equals(other$createdAccountId))
            return false;
        Object this$createdEmployeeId = this.getCreatedEmployeeId();
        Object other$createdEmployeeId = other.getCreatedEmployeeId();
        if (this$createdEmployeeId == null ? other$createdEmployeeId != null : !this$createdEmployeeId.equals(other$createdEmployeeId))
            return false;
        Object this$createdBy = this.getCreatedBy();
        Object other$createdBy = other.getCreatedBy();
        if (this$createdBy == null ? other$createdBy != null : !this$createdBy.equals(other$createdBy)) return false;
        // `LocalDateTime.equals` compares down to the nanosecond, so times that differ only in
        // sub-second precision make the objects unequal.
        Object this$createdTime = this.getCreatedTime();
        Object other$createdTime = other.getCreatedTime();
        if (this$createdTime == null ? other$createdTime != null : !this$createdTime.equals(other$createdTime))
            return false;
        Object this$updatedAccountId = this.getUpdatedAccountId();
        Object other$updatedAccountId = other.getUpdatedAccountId();
        if (this$updatedAccountId == null ? other$updatedAccountId != null : !this$updatedAccountId.equals(other$updatedAccountId))
            return false;
        Object this$updatedEmployeeId = this.getUpdatedEmployeeId();
        Object other$updatedEmployeeId = other.getUpdatedEmployeeId();
        if (this$updatedEmployeeId == null ? other$updatedEmployeeId != null : !this$updatedEmployeeId.equals(other$updatedEmployeeId))
            return false;
        Object this$updatedBy = this.getUpdatedBy();
        Object other$updatedBy = other.getUpdatedBy();
        if (this$updatedBy == null ? other$updatedBy != null : !this$updatedBy.equals(other$updatedBy)) return false;
        Object this$updatedTime = this.getUpdatedTime();
        Object other$updatedTime = other.getUpdatedTime();
        if (this$updatedTime == null ? other$updatedTime != null : !this$updatedTime.equals(other$updatedTime))
            return false;
        // Reached only when all fourteen fields matched.
        return true;
    }

    /**
     * Returns true for any Tag, including subclasses; a subclass adding fields must override this
     * to narrow the check, or it could compare equal to a base Tag.
     */
    protected boolean canEqual(Object other) {
        return other instanceof Tag;
    }

    @Override
    public int hashCode() {
        // Every field feeds the hash in the same order `equals` compares them, so equal objects
        // always produce equal hashes. Changing any field after the object is placed in a
        // `HashSet` or used as a `HashMap` key moves its hash, and the lookup will no longer find
        // it.
        final int PRIME = 59;
        int result = 1;
        Object $tagId = this.getTagId();
        // A null field adds 43. With all fields null, the result after the first step is 1*59+43 =
        // 102, and after the second it is 102*59+43 = 6061. A non-null `Integer` adds its own int
        // value, so a `tagId` of 5 gives 1*59+5 = 64.
        result = result * PRIME + ($tagId == null ? 43 : $tagId.hashCode());
        Object $storeId = this.getStoreId();
        result = result * PRIME + ($storeId == null ? 43 : $storeId.hashCode());
        Object $tagContent = this.getTagContent();
        result = result * PRIME + ($tagContent == null ? 43 : $tagContent.hashCode());
        Object $tagType = this.getTagType();
        result = result * PRIME + ($tagType == null ? 43 : $tagType.hashCode());
        Object $status = this.getStatus();
        result = result * PRIME + ($status == null ? 43 : $status.hashCode());
        Object $deleted = this.getDeleted();
        result = result * PRIME + ($deleted == null ? 43 : $deleted.hashCode());
        Object $createdAccountId = this.getCreatedAccountId();
        result = result * PRIME + ($createdAccountId == null ? 43 : $createdAccountId.hashCode());
        Object $createdEmployeeId = this.getCreatedEmployeeId();
        result = result * PRIME + ($createdEmployeeId == null ? 43 : $createdEmployeeId.hashCode());
        Object $createdBy = this.getCreatedBy();
        result = result * PRIME + ($createdBy == null ? 43 : $createdBy.hashCode());
        Object $createdTime = this.getCreatedTime();
        result = result * PRIME + ($createdTime == null ? 43 : $createdTime.hashCode());
        Object $updatedAccountId = this.getUpdatedAccountId();
        result = result * PRIME + ($updatedAccountId == null ? 43 : $updatedAccountId.hashCode());
        Object $updatedEmployeeId = this.getUpdatedEmployeeId();
        result = result * PRIME + ($updatedEmployeeId == null ? 43 : $updatedEmployeeId.hashCode());
        Object $updatedBy = this.getUpdatedBy();
        result = result * PRIME + ($updatedBy == null ? 43 : $updatedBy.hashCode());
        Object $updatedTime = this.getUpdatedTime();
        result = result * PRIME + ($updatedTime == null ? 43 : $updatedTime.hashCode());
        // Repeated multiplication by 59 overflows `int` long before the last field; the value
        // simply wraps around, which is harmless for hashing.
        return result;
    }
}
