/*
 * Deletes and lists the images stored for a SKU, optionally narrowed to one image type.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.service.impl;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.SkuImage;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.SkuImageMapper;
import cn.vallavio.mbpromotion.base.mybatisplus.service.ISkuImageDAO;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Service;

@Service
public class SkuImageDAO extends ServiceImpl<SkuImageMapper, SkuImage> implements ISkuImageDAO {
	@Override
	public void removeBySkuId(Integer skuId) {
		// Deletes every image row of the SKU in one statement.
		this.lambdaUpdate().eq(SkuImage::getSkuId, skuId).remove();
	}

	@Override
	public List<SkuImage> listBySkuId(Integer skuId, Integer type) {
		// A null type drops the type filter and returns images of all types.
		return this.lambdaQuery().eq(SkuImage::getSkuId, skuId).eq(Objects.nonNull(type), SkuImage::getImageType, type).list();
	}
}
