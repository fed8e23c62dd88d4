/*
 * Reads product SKU rows through the inherited baseDao and turns them into view objects: a paged
 * store listing, a single lookup by id, and a discount-product view. getStoreProducts pages
 * through a ProductSkuQuery and wraps the mapped list in a new pager that keeps the DAO page's
 * number, size and totals. getDiscountProduct returns null for a null id or a missing row instead
 * of throwing.
 */
package cn.vallavio.mbpromotion.base.service.impl;

import cn.vallavio.mbpromotion.base.domain.coupon.info.DiscountProductVo;
import cn.vallavio.mbpromotion.base.domain.product.query.ProductSkuQuery;
import cn.vallavio.mbpromotion.base.domain.product.vo.ProductVO;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ProductSku;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IProductSkuDAO;
import cn.vallavio.mbpromotion.base.service.ProductSkuService;
import cn.vallavio.nbbaby.common.rest.PagerResult;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 商品sku表 服务实现类
 * </p>
 */
@Service
public class ProductSkuServiceImpl extends AbstractServiceImpl<ProductSku, IProductSkuDAO> implements ProductSkuService {

    /**
     * 门店商品分页，按上架时间倒序
     */
    @Override
    public PagerResult<ProductVO> getStoreProducts(Integer storeId, Integer pageNo, Integer pageSize) {
        // Only storeId and the paging values go into the query, and a null storeId is passed on as
        // it is.
        PagerResult<ProductSku> skuPage = baseDao.getPageByQuery(new ProductSkuQuery()
                .setStoreId(storeId)
                .setPageNo(pageNo)
                .setPageSize(pageSize));
        // Only id, store, name, price and image are copied, so other SKU columns, such as the
        // stored QR code URL, do not reach the view.
        List<ProductVO> products = skuPage.getRsList().stream()
                .map(sku -> new ProductVO()
                        .setSkuId(sku.getSkuId())
                        .setStoreId(sku.getStoreId())
                        .setSkuName(sku.getSkuName())
                        .setPrice(sku.getPrice())
                        .setImageUrl(sku.getImageUrl()))
                .collect(Collectors.toList());
        // The total page count is taken from the DAO page rather than worked out again, so the
        // paging metadata matches the query that produced the rows.
        PagerResult<ProductVO> result = new PagerResult<>(skuPage.getPageNo(), skuPage.getPageSize(), skuPage.getTotalRecord(), products);
        result.setTotalPage(skuPage.getTotalPage());
        return result;
    }

    @Override
    public ProductSku selectProductBySkuId(Integer productSkuId) {
        // MyBatis-Plus getById returns null when no row has this id, and that null is passed
        // straight to the caller.
        return baseDao.getById(productSkuId);
    }

    /**
     * 商品(pid)及其与活动的关联不在本工程内：商品只有 sku 表，sku 表也没有活动列
     */
    @Override
    public Integer saveOrUpdate(Integer pid, String productName, Integer userId, Integer activityId, ProductSku productSku) {
        throw new UnsupportedOperationException("saving a sku under a product (pid) for an activity needs the product table "
                + "and the product-activity link, which this build does not hold (mbp_product_sku has neither a product nor an activity column)");
    }

    /**
     * 活动优惠商品；sku 不存在时返回 null
     */
    @Override
    public DiscountProductVo getDiscountProduct(Integer skuId) {
        // A null id goes straight to null without a database call.
        ProductSku sku = Objects.isNull(skuId) ? null : baseDao.getById(skuId);
        if (Objects.isNull(sku)) {
            return null;
        }
        return new DiscountProductVo()
                .setSkuId(sku.getSkuId())
                .setSkuName(sku.getSkuName())
                .setImageUrl(sku.getImageUrl())
                .setPrice(sku.getPrice());
    }
}
