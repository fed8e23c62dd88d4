/*
 * Runs product setting queries for IProductSettingDAO, and each one filters by store id, so these
 * methods never return another store's settings.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.service.product.impl;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.product.ProductSetting;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.product.ProductSettingMapper;
import cn.vallavio.mbpromotion.base.mybatisplus.service.product.IProductSettingDAO;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.math.BigDecimal;

import org.springframework.stereotype.Service;

@Service
public class ProductSettingDAO extends ServiceImpl<ProductSettingMapper, ProductSetting> implements IProductSettingDAO {

    @Override
    public ProductSetting getProductSettingByStore(Integer storeId, BigDecimal promotion, Integer type) {
        // getOne has no limit here: it returns null when no setting has this store, promotion and
        // type, and MyBatis-Plus raises an error if several do.
        return getOne(
                new LambdaQueryWrapper<ProductSetting>()
                        .eq(ProductSetting::getStoreId, storeId)
                        .eq(ProductSetting::getPromotion, promotion)
                        .eq(ProductSetting::getType, type)
        );
    }

    @Override
    public void pageProductSettingByStore(Integer storeId, Page page) {
        // Nothing is returned. ServiceImpl.page writes the rows, most recently updated first, and
        // the total into the caller's Page, so callers read the result from that object.
        page(
                page,
                new LambdaQueryWrapper<ProductSetting>()
                        .eq(ProductSetting::getStoreId, storeId)
                        .orderByDesc(ProductSetting::getUpdatedTime)
        );
    }

    @Override
    public ProductSetting getProductSettingById(Integer settingId, Integer storeId) {

        // The store filter makes a setting id that belongs to another store return null rather
        // than that setting.
        return getOne(
                new LambdaQueryWrapper<ProductSetting>()
                        .eq(ProductSetting::getStoreId, storeId)
                        .eq(ProductSetting::getSettingId, settingId)
        );

    }
}
