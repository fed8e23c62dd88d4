/*
 * Describes one product category, with chained setters that each return this, and nests child
 * categories in subCategories to form a tree. Besides parentId it carries level and level1Id,
 * level2Id and level3Id, which store the category's depth and ancestor ids side by side. The class
 * derives none of them from the others, so whoever fills it must keep them consistent.
 */
package cn.vallavio.mbpromotion.base.domain.category;

import java.util.List;

public class CategoryVo {

    private Integer categoryId;
    private Integer storeId;
    private Integer parentId;
    private String name;
    private String aliaName;
    private Integer level;
    private Integer level1Id;
    private Integer level2Id;
    private Integer level3Id;
    private Integer sort;
    /** 子品类 */
    private List<CategoryVo> subCategories;

    /**
     * Each setter returns this, so several can be chained in one expression.
     */
    public CategoryVo setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
        return this;
    }

    public CategoryVo setStoreId(Integer storeId) {
        this.storeId = storeId;
        return this;
    }

    public CategoryVo setParentId(Integer parentId) {
        this.parentId = parentId;
        return this;
    }

    public CategoryVo setName(String name) {
        this.name = name;
        return this;
    }

    public CategoryVo setAliaName(String aliaName) {
        this.aliaName = aliaName;
        return this;
    }

    /**
     * Only stored; setting level does not touch parentId or the level ids, and no range is checked
     * here.
     */
    public CategoryVo setLevel(Integer level) {
        this.level = level;
        return this;
    }

    public CategoryVo setLevel1Id(Integer level1Id) {
        this.level1Id = level1Id;
        return this;
    }

    public CategoryVo setLevel2Id(Integer level2Id) {
        this.level2Id = level2Id;
        return this;
    }

    public CategoryVo setLevel3Id(Integer level3Id) {
        this.level3Id = level3Id;
        return this;
    }

    public CategoryVo setSort(Integer sort) {
        this.sort = sort;
        return this;
    }

    /**
     * Keeps the caller's list reference without copying, so adding to that list afterwards also
     * changes this category's children. Null means no list at all.
     */
    public CategoryVo setSubCategories(List<CategoryVo> subCategories) {
        this.subCategories = subCategories;
        return this;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public Integer getStoreId() {
        return storeId;
    }

    public Integer getParentId() {
        return parentId;
    }

    public String getName() {
        return name;
    }

    public String getAliaName() {
        return aliaName;
    }

    public Integer getLevel() {
        return level;
    }

    public Integer getLevel1Id() {
        return level1Id;
    }

    public Integer getLevel2Id() {
        return level2Id;
    }

    public Integer getLevel3Id() {
        return level3Id;
    }

    public Integer getSort() {
        return sort;
    }

    public List<CategoryVo> getSubCategories() {
        return subCategories;
    }

}
