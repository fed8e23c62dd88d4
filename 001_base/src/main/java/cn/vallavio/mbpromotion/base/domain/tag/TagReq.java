/*
 * Bundles the filters for a tag query: which page is asking, for which user, whether usage counts
 * are wanted, which status and how to sort. Most fields start at defaults so an unset request
 * still has values. Only storeId, tagType and tagContent start null.
 */
package cn.vallavio.mbpromotion.base.domain.tag;

import lombok.Data;

/**
 * Lombok adds equals, hashCode and toString over all eight fields, and the explicit accessors
 * below replace the ones it would generate.
 */
@Data
public class TagReq {

    /**
     * 1 设置标签页 0 其他
     */
    private Integer pageType = 0;

    /**
     * 用户id
     */
    private Integer userId = 0;

    /**
     * 是否统计标签使用数 1 是 0 否
     */
    private Integer isCountTagUsed = 0;

    /**
     * this.is_count_tag_used==1 标签的店铺id
     */
    private Integer storeId;

    /**
     * this.is_count_tag_used==1 标签类型
     */
    private Integer tagType;

    /**
     * this.is_count_tag_used==1 标签内容
     */
    private String tagContent;

    /**
     * 默认为1
     */
    private Integer status = 1;

    /**
     * 标签排序方式 1 创建时间由近到远 0 使用数量 小到大
     */
    private Integer orderBy = 0;

    public Integer getPageType() {
        return pageType;
    }
    public Integer getUserId() {
        return userId;
    }
    public Integer getIsCountTagUsed() {
        return isCountTagUsed;
    }
    public Integer getStoreId() {
        return storeId;
    }
    public Integer getTagType() {
        return tagType;
    }
    public String getTagContent() {
        return tagContent;
    }
    public Integer getStatus() {
        return status;
    }
    public Integer getOrderBy() {
        return orderBy;
    }
    public void setPageType(Integer pageType) {
        this.pageType = pageType;
    }
    public void setUserId(Integer userId) {
        this.userId = userId;
    }
    /**
     * Passing null replaces the default of 0, after which the getter returns null rather than 0.
     * The same holds for every other setter of a defaulted field.
     */
    public void setIsCountTagUsed(Integer isCountTagUsed) {
        this.isCountTagUsed = isCountTagUsed;
    }
    public void setStoreId(Integer storeId) {
        this.storeId = storeId;
    }
    public void setTagType(Integer tagType) {
        this.tagType = tagType;
    }
    public void setTagContent(String tagContent) {
        this.tagContent = tagContent;
    }
    public void setStatus(Integer status) {
        this.status = status;
    }
    public void setOrderBy(Integer orderBy) {
        this.orderBy = orderBy;
    }
}
