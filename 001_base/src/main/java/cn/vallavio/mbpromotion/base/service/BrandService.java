/*
 * Declares brand lookups over Brand entities through IBrandDAO. They return BrandVo views by
 * store, by alias prefix or by brand id, plus a no-argument sync method.
 */
package cn.vallavio.mbpromotion.base.service;

import cn.vallavio.mbpromotion.base.domain.brand.BrandVo;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.product.Brand;
import cn.vallavio.mbpromotion.base.mybatisplus.service.product.IBrandDAO;

import java.util.List;

public interface BrandService extends AbstractService<Brand, IBrandDAO> {

    /**
     * isGetBrandName is a Boolean object, so null can be passed.
     */
    List<BrandVo> listBrandVoByStoreId(Integer storeId, Boolean isGetBrandName);

    List<BrandVo> listBrandVoOptions(Integer storeId, String aliasPrefix);

    BrandVo findBrandVoById(Integer brandId);

    /**
     * 将品牌ID，名称，块级标签ID，同步品牌表中
     */
    void syncTagIdToBrand();

}
