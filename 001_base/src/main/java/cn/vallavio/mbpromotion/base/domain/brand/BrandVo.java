/*
 * Carries one brand's display data and fills it through chained setters, each returning the same
 * instance, so one expression like new BrandVo().setBrandId(1).setCname(name) can fill several
 * fields. Nested brands hang off the subBrands list, so a brand tree can be built from these
 * objects. No code here links parentId to that list, so callers must keep the two consistent.
 */
package cn.vallavio.mbpromotion.base.domain.brand;

import java.util.List;

public class BrandVo {
    private Integer brandId;
    private Integer parentId;
    private Integer storeId;
    private String fullCname;
    private String cname;
    private String ename;
    private String image;
    private String country;
    private Integer status;
    private Integer sort;
    /** 子品牌 */
    private List<BrandVo> subBrands;

    /**
     * Returning this rather than void is what allows the chained calls. Any of these setters may
     * be given null, which clears the field.
     */
    public BrandVo setBrandId(Integer brandId) {
        this.brandId = brandId;
        return this;
    }

    public BrandVo setParentId(Integer parentId) {
        this.parentId = parentId;
        return this;
    }

    public BrandVo setStoreId(Integer storeId) {
        this.storeId = storeId;
        return this;
    }

    public BrandVo setFullCname(String fullCname) {
        this.fullCname = fullCname;
        return this;
    }

    public BrandVo setCname(String cname) {
        this.cname = cname;
        return this;
    }

    public BrandVo setEname(String ename) {
        this.ename = ename;
        return this;
    }

    public BrandVo setImage(String image) {
        this.image = image;
        return this;
    }

    public BrandVo setCountry(String country) {
        this.country = country;
        return this;
    }

    public BrandVo setStatus(Integer status) {
        this.status = status;
        return this;
    }

    public BrandVo setSort(Integer sort) {
        this.sort = sort;
        return this;
    }

    /**
     * Stores the given list reference as is, so later changes to that list show through
     * getSubBrands. Passing null leaves the brand with no children list rather than an empty one.
     */
    public BrandVo setSubBrands(List<BrandVo> subBrands) {
        this.subBrands = subBrands;
        return this;
    }

    public Integer getBrandId() {
        return brandId;
    }

    public Integer getParentId() {
        return parentId;
    }

    public Integer getStoreId() {
        return storeId;
    }

    public String getFullCname() {
        return fullCname;
    }

    public String getCname() {
        return cname;
    }

    public String getEname() {
        return ename;
    }

    public String getImage() {
        return image;
    }

    public String getCountry() {
        return country;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getSort() {
        return sort;
    }

    public List<BrandVo> getSubBrands() {
        return subBrands;
    }
}
