/*
 * Adds SKU-scoped removal and listing of SkuImage rows to IService.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.service;

import java.util.List;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.SkuImage;

import com.baomidou.mybatisplus.extension.service.IService;

/**
 * 商品和图片关系表(SkuImage)表服务接口
 *
 */
public interface ISkuImageDAO extends IService<SkuImage> {

    /**
     * Returns void, so the caller gets no count of removed rows.
     */
    void removeBySkuId(Integer skuId);

    /**
     * type narrows the listing beside skuId.
     */
    List<SkuImage> listBySkuId(Integer skuId, Integer type);
}
