/*
 * Declares brand lookups beyond the inherited IService CRUD: a store's normal-status brands, and
 * one brand by cname.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.service.product;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.product.Brand;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;

public interface IBrandDAO extends IService<Brand> {
    List<Brand> listByStoreId(Integer storeId);

    Brand findByCname(String cname);
}
