/*
 * Holds the Redis key templates for product caches and the helpers that build them from store, SKU
 * and content ids. It also provides the calls that write or evict those caches through
 * RedisClient. The C-side product tree is one hash per store whose fields are category ids turned
 * into strings. The update and delete methods therefore both derive the field name with
 * String.valueOf, so they reach the same entry. Detail caches are plain keys, one per SKU.
 */
package cn.vallavio.mbpromotion.base.contants.product;

import cn.vallavio.mbpromotion.base.domain.product.vo.ProductCVO;
import cn.vallavio.nbbaby.common.redis.RedisClient;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ProductCacheKey
 */
public class ProductCacheKey {

    private static final Logger log = LoggerFactory.getLogger(ProductCacheKey.class);

    /**
     * 商品绑定内容关系缓存key
     */
    public static final String PRODUCT_BIND_B_KEY = "mbp-promotion:sku-content:bind-sid-%d-cid-%s";

    /**
     * C端的商品树
     */
    public static final String PRODUCT_TREE_C_KEY = "mbp-promotion-c-api:product-tree:sid-%d";

    /**
     * C端的商品详情
     */
    public static final String PRODUCT_DETAIL_C_KEY = "mbp-promotion-c-api:product-detail:sku-id-%d";

    /**
     * B端的商品详情
     */
    public static final String PRODUCT_DETAIL_B_KEY = "mbp-promotion-b-api:product-detail:sku-id-%d";

    /**
     * B端的商品编辑
     */
    public static final String PRODUCT_EDIT_B_KEY = "mbp-promotion-b-api:product-edit:id-%d";


    public static String getProductBindKey(Integer skuId, String contentId){
        // The skuId fills the sid- slot and contentId is inserted as text, so (5, "a1") gives
        // "mbp-promotion:sku-content:bind-sid-5-cid-a1".
        return String.format(PRODUCT_BIND_B_KEY, skuId, contentId);
    }

    /**
     * 获取C端商品树形结构缓存key
     *
     * @param storeId
     * @return
     */
    public static String getProductTreeKey(Integer storeId) {
        return String.format(PRODUCT_TREE_C_KEY, storeId);
    }

    /**
     * 更新商品树形结构缓存
     * @param storeId
     * @param categoryId
     * @param productCVOS
     */
    public static void updateProductTree(Integer storeId, Integer categoryId,List<ProductCVO> productCVOS){
        // Replaces one category's product list inside the store hash and passes 24*60*60 = 86400
        // as the expiry argument.
        RedisClient.hset(getProductTreeKey(storeId), String.valueOf(categoryId), productCVOS, 24 * 60 * 60L);
    }

    /**
     * 删除对应的商品目录树
     *
     * @param storeId    店铺ID
     * @param categoryId 内容分类ID
     */
    public static void deleteProductTree(Integer storeId, Integer categoryId) {
        log.info("deleteProductTree:storeId = {}, categoryId = {}", storeId, categoryId);
        // Removes only this category's field, so the store's other categories stay cached.
        RedisClient.hdel(getProductTreeKey(storeId), new Object[]{String.valueOf(categoryId)});
    }

    /**
     * 删除多个分类下的商品树
     *
     * @param storeId     店铺ID
     * @param categoryIds 内容分类ID
     */
    public static void deleteProductTreeByCategoryIds(Integer storeId, List<Integer> categoryIds) {
        log.info("deleteProductTree:storeId = {}, categoryIds = {}", storeId, JSON.toJSON(categoryIds));
        // Null ids are dropped and duplicates are collapsed after conversion, so [3, null, 3]
        // deletes field "3" once. A null list fails here with a NullPointerException.
        List<String> itemKeys = categoryIds.stream().filter(Objects::nonNull).map(item -> String.valueOf(item)).distinct().collect(Collectors.toList());
        RedisClient.hmdel(getProductTreeKey(storeId), itemKeys);
    }

    /**
     * 获取C端商品详情缓存key
     *
     * @param skuId
     * @return
     */
    public static String getProductDetailCKey(Integer skuId) {
        return String.format(PRODUCT_DETAIL_C_KEY, skuId);
    }

    /**
     * 获取B端商品详情缓存key
     *
     * @param skuId
     * @return
     */
    public static String getProductDetailBKey(Integer skuId) {
        return String.format(PRODUCT_DETAIL_B_KEY, skuId);
    }

    /**
     * 删除C端单个商品详情缓存
     *
     * @param skuId skuId
     */
    public static void deleteProductDetailCVOCache(Integer skuId) {
        RedisClient.del(new String[]{getProductDetailCKey(skuId)});
    }

    /**
     * 删除C端商品详情缓存
     *
     * @param skuIds skuIds
     */
    public static void deleteProductDetailCVOCache(List<Integer> skuIds) {
        // Filters the same way as the tree delete: nulls are removed and keys are deduplicated,
        // then all of them are deleted in one call.
        List<String> keys = skuIds.stream().filter(Objects::nonNull).map(item -> getProductDetailCKey(item)).distinct().collect(Collectors.toList());
        RedisClient.mDel(keys);
    }

    /**
     * 获取编辑商品缓存key
     *
     * @param skuId
     * @return
     */
    public static String getProductEditBKey(Integer skuId) {
        return String.format(PRODUCT_EDIT_B_KEY, skuId);
    }
}
