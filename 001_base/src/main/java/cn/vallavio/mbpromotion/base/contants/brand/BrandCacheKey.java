/*
 * Builds the per-store Redis key under which master-data brand information is cached.
 */
package cn.vallavio.mbpromotion.base.contants.brand;

/**
 * BrandCacheKey
 */
public class BrandCacheKey {

    /**
     * 主数据品牌信息缓存key
     */
    public static final String COMMON_BRAND_KEY = "mbp-promotion:common_brand_storeid_%d";

    /**
     * 获取主数据品牌的缓存key
     * @param storeId 店铺ID
     * @return String
     */
    public static String getCommonBrandKey(Integer storeId) {
        // Store 12 gives "mbp-promotion:common_brand_storeid_12".
        return String.format(COMMON_BRAND_KEY, storeId);
    }
}
