/*
 * Pages, counts and adjusts the stock of store SKU rows. The paged query turns each filled field
 * of a ProductSkuQuery into a condition, stock changes are mapper updates judged by their
 * affected-row count, and SKUs tied to a content id come from the injected SkuContentDAO's mapper
 * rather than this class's own.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.service.impl;

import cn.vallavio.mbpromotion.base.domain.product.query.ProductSkuQuery;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ProductSku;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.ProductSkuMapper;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IProductSkuDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.product.impl.SkuContentDAO;
import cn.vallavio.nbbaby.common.rest.PagerResult;
import cn.vallavio.nbbaby.common.utils.CollectionUtils;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 商家商品{SKU}表 服务实现类
 * </p>
 */
@Service
public class ProductSkuDAO extends ServiceImpl<ProductSkuMapper, ProductSku> implements IProductSkuDAO {

	@Autowired
	private SkuContentDAO skuContentDAO;

	@Override
	public PagerResult<ProductSku> getPageByQuery(ProductSkuQuery query) {
		// A null store or status, or an empty id or category list, drops that filter, so an empty
		// query pages all SKUs with the latest shelving time first; pageNo and pageSize must be
		// non-null because intValue is called on them.
		com.baomidou.mybatisplus.extension.plugins.pagination.Page<ProductSku> page = this.lambdaQuery()
				.eq(Objects.nonNull(query.getStoreId()), ProductSku::getStoreId, query.getStoreId())
				.eq(Objects.nonNull(query.getStatus()), ProductSku::getStatus, query.getStatus())
				.in(CollectionUtils.isNotEmpty(query.getSkuIds()), ProductSku::getSkuId, query.getSkuIds())
				.in(CollectionUtils.isNotEmpty(query.getLevel1CategoryIds()), ProductSku::getLevel1CategoryId,
						query.getLevel1CategoryIds())
				.orderByDesc(ProductSku::getShelvesTime)
				.page(new com.baomidou.mybatisplus.extension.plugins.pagination.Page<>(query.getPageNo().intValue(),
						query.getPageSize().intValue()));
		return PagerResult.build(page);
	}

	@Override
	public boolean subtractStock(Integer skuId, Integer num, Boolean infinite) {
		// True only when the mapper update touched at least one row; the infinite flag is
		// forwarded unchanged.
		int affectedRows = this.baseMapper.subtractStock(skuId, num, infinite);
		return affectedRows > 0;
	}

	@Override
	public boolean rollbackStock(Integer skuId, Integer num, Boolean infinite) {
		int affectedRows = this.baseMapper.rollBackStock(skuId, num, infinite);
		return affectedRows > 0;
	}

	@Override
	public Integer countByStatusAndStoreId(Integer status, Integer storeId) {
		return this.lambdaQuery().eq(ProductSku::getStoreId, storeId).eq(ProductSku::getStatus, status)
				.count();
	}

	@Override
	public List<ProductSku> getContentSkuList(String contentId, Integer storeId) {
		// The read goes through SkuContentDAO's mapper, which holds this statement.
		return skuContentDAO.getBaseMapper().getContentSkuList(contentId, storeId);
	}

}
