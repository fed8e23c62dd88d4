/*
 * Adds SKU paging, stock changes, counts and a content-based listing to IService for ProductSku.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.service;

import java.util.List;
import cn.vallavio.mbpromotion.base.domain.product.query.ProductSkuQuery;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ProductSku;
import cn.vallavio.nbbaby.common.rest.PagerResult;

import com.baomidou.mybatisplus.extension.service.IService;

/**
 * spu sku(ProductSku)表服务接口
 *
 */
public interface IProductSkuDAO extends IService<ProductSku> {

    PagerResult<ProductSku> getPageByQuery(ProductSkuQuery query);

    /**
     * subtractStock and rollbackStock share one signature: sku id, quantity and a boxed Boolean
     * infinite flag, which can be null; each returns a boolean.
     */
    boolean subtractStock(Integer skuId, Integer num, Boolean infinite);

    boolean rollbackStock(Integer skuId, Integer num, Boolean infinite);

    Integer countByStatusAndStoreId(Integer status, Integer storeId);

    /**
     * contentId is a String, unlike the Integer ids used elsewhere here.
     */
    List<ProductSku> getContentSkuList(String contentId, Integer storeId);
}
