package cn.vallavio.mbpromotion.base.contants.category;

/**
 * CategoryCacheKey
 */
public class CategoryCacheKey {

    /**
     * 全部分类缓存key
     */
    public static final String ALL_CATEGORY_KEY = "mbp-promotion:all_category";

}
