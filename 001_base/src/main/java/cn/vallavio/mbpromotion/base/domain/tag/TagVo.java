/*
 * Presents a tag with its content, type, store and usage count, either built empty or filled from
 * a tag entity.
 */
package cn.vallavio.mbpromotion.base.domain.tag;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.Tag;

import lombok.Data;
import org.springframework.beans.BeanUtils;

@Data
public class TagVo {

    public TagVo() {
    }

    /**
     * Spring's BeanUtils.copyProperties copies each readable property of tag into a writable
     * property here with the same name and a compatible type. Any of the five fields with no
     * matching entity property stays null.
     */
    public TagVo(Tag tag) {
        BeanUtils.copyProperties(tag, this);
    }

    private Integer tagId;
    private String tagContent;
    private Integer tagType;
    private Integer storeId;
    private Integer usedNum;

    public Integer getTagId() {
        return tagId;
    }
    public String getTagContent() {
        return tagContent;
    }
    public Integer getTagType() {
        return tagType;
    }
    public Integer getStoreId() {
        return storeId;
    }
    public Integer getUsedNum() {
        return usedNum;
    }
    public void setTagId(Integer tagId) {
        this.tagId = tagId;
    }
    public void setTagContent(String tagContent) {
        this.tagContent = tagContent;
    }
    public void setTagType(Integer tagType) {
        this.tagType = tagType;
    }
    public void setStoreId(Integer storeId) {
        this.storeId = storeId;
    }
    public void setUsedNum(Integer usedNum) {
        this.usedNum = usedNum;
    }
}
