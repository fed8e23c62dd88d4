/*
 * Manages the rows that link SKUs to product settings. saveSettingSkuItem copies a SKU's name,
 * image and price, derives a discounted price from the setting's promotion, and places the new
 * item after the latest item of that store and setting. The other methods find or delete items by
 * SKU, store or setting through ServiceImpl wrappers.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.service.product.impl;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.ProductSku;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.product.ProductSetting;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.product.SettingSkuItem;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.product.SettingSkuItemMapper;
import cn.vallavio.mbpromotion.base.mybatisplus.service.product.ISettingSkuItemDAO;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Service;

@Service
public class SettingSkuItemDAO extends ServiceImpl<SettingSkuItemMapper, SettingSkuItem> implements ISettingSkuItemDAO {

    @Override
    public void saveSettingSkuItem(Integer storeId, ProductSetting setting, ProductSku productSku, Integer createdBy) {
        // The sort of the most recently created item for this store and setting is the base for
        // the new item; the ordering is by created time, not by sort.
        SettingSkuItem setSku = this.getOne(
                new LambdaQueryWrapper<SettingSkuItem>()
                        .eq(SettingSkuItem::getStoreId, storeId)
                        .eq(SettingSkuItem::getSettingId, setting.getSettingId())
                        .orderByDesc(SettingSkuItem::getCreatedTime)
                        .last("limit 1")

        );

        Integer sort;
        if (Objects.nonNull(setSku)) {
            sort = setSku.getSort();
        } else {
            // With no earlier item the base is 0, so the first item gets sort 1.
            sort = 0;
        }

        SettingSkuItem settingSkuItem = new SettingSkuItem();
        settingSkuItem.setSkuId(productSku.getSkuId());
        settingSkuItem.setStoreId(storeId);
        settingSkuItem.setSettingId(setting.getSettingId());
        settingSkuItem.setSkuName(productSku.getSkuName());
        settingSkuItem.setImageUrl(productSku.getImageUrl());
        // The stored price is rounded half up to two places, while the discount below is computed
        // from the unrounded price.
        BigDecimal price = productSku.getPrice().setScale(2, RoundingMode.HALF_UP);
        settingSkuItem.setPrice(price);
        // promotion is divided by 10, which always terminates, so divide needs no scale. Example:
        // price 99.99 and promotion 8.5 give 99.99 × 0.85 = 84.9915, rounded to 84.99, so the
        // discount amount is 99.99 − 84.99 = 15.00.
        BigDecimal discountPrice = productSku.getPrice().multiply(setting.getPromotion().divide(new BigDecimal(10))).setScale(2, RoundingMode.HALF_UP);
        settingSkuItem.setDiscountPrice(discountPrice);
        settingSkuItem.setDiscountAmount(price.subtract(discountPrice));
        settingSkuItem.setSort(sort + 1);
        settingSkuItem.setStatus(1);
        settingSkuItem.setCreatedTime(LocalDateTime.now());
        // Name fields are left empty; only the numeric creator and updater ids are recorded, and
        // both are set to createdBy.
        settingSkuItem.setCreatedBy("");
        settingSkuItem.setCreatedById(createdBy);
        settingSkuItem.setUpdatedTime(LocalDateTime.now());
        settingSkuItem.setUpdatedBy("");
        settingSkuItem.setUpdatedById(createdBy);
        this.save(settingSkuItem);
    }

    @Override
    public SettingSkuItem getBySkuId(Integer skuId) {
        LambdaQueryWrapper<SettingSkuItem> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(SettingSkuItem::getSkuId, skuId);
        // limit 1 lets a SKU that sits in several stores or settings still return one item, with
        // no ordering to choose it, instead of making getOne fail.
        queryWrapper.last(" limit 1");
        return this.getOne(queryWrapper);
    }

    @Override
    public SettingSkuItem getOneByStoreAndSkuId(Integer storeId, Integer skuId) {
        // There is no limit here, so a SKU listed twice in one store makes getOne raise an error,
        // and a SKU with no item gives null.
        return getOne(
                new LambdaQueryWrapper<SettingSkuItem>()
                        .eq(SettingSkuItem::getStoreId, storeId)
                        .eq(SettingSkuItem::getSkuId, skuId)
        );
    }

    @Override
    public List<SettingSkuItem> listBySettingId(Integer settingId) {
        return list(
                new LambdaQueryWrapper<SettingSkuItem>()
                        .eq(SettingSkuItem::getSettingId, settingId)
                        .orderByDesc(SettingSkuItem::getCreatedTime)
        );
    }

    @Override
    public void deleteBySettingIdAndStore(Integer storeId, Integer settingId) {
        remove(
                new LambdaQueryWrapper<SettingSkuItem>()
                    .eq(SettingSkuItem::getSettingId,settingId)
                    .eq(SettingSkuItem::getStoreId,storeId)
        );
    }

    @Override
    public List<SettingSkuItem> listBySkuIds(List<Integer> skuIds) {
        return lambdaQuery().in(SettingSkuItem::getSkuId,skuIds)
                .orderByDesc(SettingSkuItem::getSettingId)
                .list();
    }

    @Override
    public List<SettingSkuItem> listByStoreId(Integer storeId) {
        // in with a single store id acts as an equality filter.
        return  lambdaQuery().in(SettingSkuItem::getStoreId,storeId)
                .orderByDesc(SettingSkuItem::getSettingId)
                .list();
    }

    @Override
    public Boolean deleteBySkuId(Integer skuId) {
        // Deletes the SKU's items in every store and setting; the Boolean is true only when at
        // least one row was removed.
        return lambdaUpdate()
                .eq(SettingSkuItem::getSkuId,skuId)
                .remove();
    }
}
