/*
 * Declares SKU content lookups by SKU, or by SKU, store and content id, plus a content count per
 * SKU keyed by SKU id.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.service.product;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.product.SkuContent;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;
import java.util.Map;

public interface ISkuContentDAO extends IService<SkuContent> {
    List<SkuContent> listBySkuId(Integer skuId);

    SkuContent findBySkuIdAndStoreIdAndContentId(Integer skuId, Integer storeId, String contentId);
    /**
     * 查询商品专栏内容数量
     */
    Map<Integer, Integer> countContentNum(List<Integer> skuIds);
}
