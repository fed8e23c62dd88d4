/*
 * Declares ProductSku operations: paged product views for a store, lookup by sku id, a
 * save-or-update that takes product and activity context, and a discount view for one sku.
 */
package cn.vallavio.mbpromotion.base.service;

import cn.vallavio.mbpromotion.base.domain.coupon.info.DiscountProductVo;
import cn.vallavio.mbpromotion.base.domain.product.vo.ProductVO;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ProductSku;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IProductSkuDAO;
import cn.vallavio.nbbaby.common.rest.PagerResult;

/**
 * <p>
 * 商品sku表 服务类
 * </p>
 */
public interface ProductSkuService extends AbstractService<ProductSku, IProductSkuDAO> {

    PagerResult<ProductVO>  getStoreProducts(Integer storeId, Integer pageNo, Integer pageSize);

    ProductSku selectProductBySkuId(Integer productSkuId);

    /**
     * Overloads the inherited saveOrUpdate(T) but returns an Integer instead of a boolean.
     */
    Integer saveOrUpdate(Integer pid, String productName, Integer userId, Integer activityId, ProductSku productSku);

    DiscountProductVo getDiscountProduct(Integer skuId);
}
