/*
 * Declares product setting queries that are each scoped to a store: by promotion value and type,
 * by setting id, and a paged list written into the caller's Page.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.service.product;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.product.ProductSetting;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;

import java.math.BigDecimal;

public interface IProductSettingDAO extends IService<ProductSetting> {
    ProductSetting getProductSettingByStore(Integer storeId, BigDecimal promotion, Integer type);
    void pageProductSettingByStore(Integer storeId, Page page);

    ProductSetting getProductSettingById(Integer settingId, Integer storeId);
}
