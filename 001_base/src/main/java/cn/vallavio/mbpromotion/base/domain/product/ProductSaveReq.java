/*
 * Holds the fields submitted to save a store's product SKU and validates them. check() first
 * applies format and range rules to the request alone. It then fetches services from the Spring
 * context and compares the SKU, categories and brands with stored records and with the current
 * user's store. curUser must be set before check(), because every ownership comparison reads its
 * store id.
 */
package cn.vallavio.mbpromotion.base.domain.product;

import cn.vallavio.exclusive.business.intf.vo.StoreAccountVo;
import cn.vallavio.mbpromotion.base.config.SpringCtxUtils;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ProductSku;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.product.Brand;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.product.Category;
import cn.vallavio.mbpromotion.base.service.BrandService;
import cn.vallavio.mbpromotion.base.service.CategoryService;
import cn.vallavio.mbpromotion.base.service.ProductSkuService;
import cn.vallavio.nbbaby.common.rest.Checker;
import cn.vallavio.nbbaby.common.utils.StringUtils;
import lombok.Data;
import lombok.experimental.Accessors;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Objects;

@Data
@Accessors(chain = true)
public class ProductSaveReq {

    /**
     * 商品主图（有序）
     */
    private List<String> coverImages;
    /**
     * 商品详情图
     */
    private List<String> detailImages;
    /**
     * 商品skuId
     */
    private Integer skuId;
    /**
     * 商品名（也是商品标题）
     */
    private String skuName;
    /**
     * 商品底价
     */
    private BigDecimal price;
    /**
     * 商铺id
     */
    private Integer storeId;
    /**
     * 略缩图
     */
    private String imageUrl;
    /**
     * 商品品牌id
     */
    private Integer brandId;
    /**
     * 商品子品牌id
     */
    private Integer subBrandId;
    /**
     * 商品品牌名
     */
    private String brandCname;
    /**
     * 商品一级分类
     */
    private Integer level1CategoryId;
    /**
     * 商品二级分类
     */
    private Integer level2CategoryId;
    /**
     * 商品简介
     */
    private String intro;
    /**
     * 上架时间
     */
    private LocalDateTime shelvesTime;
    /**
     * 库存数量
     */
    private Integer restStock;
    /**
     * 已出售数量
     */
    private Integer soldStock;
    /**
     * 是否无限制
     */
    private Boolean infinite;

    /**
     * 用户信息
     */
    private StoreAccountVo curUser;

    /**
     * 参数校验
     */
    public void check() {
        // Stage one needs no lookup. The name must be 1–30 chars, there must be at least one cover
        // image and the intro may have up to 500 chars. The level-1 category must be above 0,
        // while level 2 may be 0, which passes greaterThan -1. A brand must be given by id, sub-id
        // or a name of at most 15 chars. Price must be in (0, 999999], and stock, when given, in
        // 0–10000; a null restStock passes.
        Checker checker = Checker
                .build()
                .notBlank("skuName", getSkuName())
                .maxLength("商品名称不能超过30个字", getSkuName(), 30)
                .notEmptyTip("商品主图不能为空", getCoverImages())
                .maxLength("商品详情说明不能超过500个字", getIntro(), 500)
                .notNullTip("商品一级分类必选", getLevel1CategoryId())
                .greaterThan("level1CategoryId", getLevel1CategoryId(), 0)
                .notNullTip("商品二级分类必选", getLevel2CategoryId())
                .greaterThan("level2CategoryId", getLevel2CategoryId(), -1)
                // 品牌
                .predictFalse(Objects.isNull(getBrandId()) && Objects.isNull(getSubBrandId()) && StringUtils.isBlank(getBrandCname()), "商品品牌必填")
                .predictFalse(StringUtils.isNotBlank(getBrandCname()) && getBrandCname().length() > 15, "商品品牌名不能超过15个字")
                // 底价、库存
                .greaterThan("商品价格", getPrice(), BigDecimal.ZERO)
                .lessEqualThan("商品价格", getPrice(), new BigDecimal("999999"))
                .predictFalse(Objects.nonNull(getRestStock()) && (getRestStock() < 0 || getRestStock() > 10000), "商品库存数必须在区间0 ~ 10000 之间");
        // Called before the lookups below, which use the category ids and store ids covered by the
        // rules above.
        checker.check();

        // 商品归属及名称重复校验
        checkSku(checker);
        // 分类
        checkCategory(checker);
        // 品牌
        checkBrand(checker);
        checker.check();
    }

    /**
     * Reads curUser's store id even when skuId is null. For a given skuId the SKU must exist and
     * belong to the user's store. For example, a SKU of store 7 saved by a user of store 9 records
     * 无权操作该商品.
     */
    private void checkSku(Checker checker) {
        ProductSkuService skuService = SpringCtxUtils.getBean(ProductSkuService.class);
        if (Objects.nonNull(getSkuId())) {
            ProductSku sku = skuService.getById(skuId);
            if (Objects.isNull(sku)) {
                checker.addResult("未查询到该商品");
            }
            if (Objects.nonNull(sku) && !Objects.equals(sku.getStoreId(), getCurUser().getStoreId())) {
                checker.addResult("无权操作该商品");
            }
        }
        checker.check();
        // The repeat lookup gets the user's store, skuId and skuName, and any record it returns is
        // reported as a duplicate name.
        ProductSku repeatProductSku = skuService.findRepeatProductSku(getCurUser().getStoreId(), skuId, skuName);
        checker.predictFalse(Objects.nonNull(repeatProductSku), "商品名重复，请检查");
        checker.check();
    }

    /**
     * Brand lookups run only for ids above 0, so a brand given only by brandCname skips them. A
     * brand whose status is not 1 is reported as not found.
     */
    private void checkBrand(Checker checker) {
        BrandService brandService = SpringCtxUtils.getBean(BrandService.class);
        if (Objects.nonNull(getBrandId()) && brandId > 0) {
            Brand brandL1 = brandService.getById(getBrandId());
            if (Objects.isNull(brandL1) || brandL1.getStatus() != 1) {
                checker.addResult("未查询到该父品牌");
            }
            if (isBrandVires(brandL1)) {
                checker.addResult("父品牌越权");
            }
        }

        if (Objects.nonNull(getSubBrandId()) && subBrandId > 0) {
            Brand brandL2 = brandService.getById(getSubBrandId());
            if (Objects.isNull(brandL2) || brandL2.getStatus() != 1) {
                checker.addResult("未查询到子品牌");
            }
            if (isBrandVires(brandL2)) {
                checker.addResult("子品牌越权");
            }
            // The sub-brand's parentId must equal brandId. With brandId null and a parent of 5,
            // Objects.equals is false and a mismatch is recorded.
            if (Objects.nonNull(brandL2) && !Objects.equals(brandL2.getParentId(), getBrandId())) {
                checker.addResult("父子品牌id不匹配");
            }
        }
        checker.check();
    }

    /**
     * Level 1 is always looked up and level 2 only when its id is above 0, so a level-2 id of 0
     * means no second-level category.
     */
    private void checkCategory(Checker checker) {
        CategoryService categoryService = SpringCtxUtils.getBean(CategoryService.class);
        Category categoryL1 = categoryService.getById(getLevel1CategoryId());
        if (Objects.isNull(categoryL1) || categoryL1.getStatus() != 1) checker.addResult("未查询到一级分类");
        if (isCategoryVires(categoryL1)) checker.addResult("一级分类越权");

        if (getLevel2CategoryId() > 0) {
            Category categoryL2 = categoryService.getById(getLevel2CategoryId());
            if (Objects.isNull(categoryL2) || categoryL2.getStatus() != 1) checker.addResult("未查询到该二级分类");
            if (isCategoryVires(categoryL2)) checker.addResult("二级分类越权");
        }
        checker.check();
    }

    /**
     * A brand with a null or non-positive storeId counts as shared and passes. A positive storeId
     * must equal the user's store, so storeId 7 against store 9 returns true.
     */
    private boolean isBrandVires(Brand brand) {
        return Objects.nonNull(brand)
                && Objects.nonNull(brand.getStoreId())
                && brand.getStoreId() > 0
                && !Objects.equals(brand.getStoreId(), getCurUser().getStoreId());
    }

    /**
     * Applies the isBrandVires rule to categories; a null category returns false because missing
     * records are reported separately.
     */
    private boolean isCategoryVires(Category category) {
        return Objects.nonNull(category)
                && Objects.nonNull(category.getStoreId())
                && category.getStoreId() > 0
                && !Objects.equals(category.getStoreId(), getCurUser().getStoreId());
    }
}
