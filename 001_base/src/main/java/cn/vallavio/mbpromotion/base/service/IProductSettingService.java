/*
 * Declares per-day special settings for products, keyed by a day of week. It covers saving, paging
 * by store, deleting and editing discounts, plus finding a ProductSetting for a product.
 */
package cn.vallavio.mbpromotion.base.service;

import cn.vallavio.exclusive.business.intf.vo.StoreAccountVo;
import cn.vallavio.mbpromotion.base.domain.product.everydaySpecial.EverydaySpecialVo;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.product.ProductSetting;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import java.math.BigDecimal;
import java.util.List;

public interface IProductSettingService {

    /**
     * The save, delete and edit methods declare a generic checked Exception; the page and find
     * methods do not.
     */
    void saveEverydaySpecial(List<Integer> productIds, Integer dayOfWeek, BigDecimal price, Integer type) throws Exception;

    List<EverydaySpecialVo> pageEverydaySpecialByStore(Integer storeId, Page page);

    void deleteEverydaySpecial(Integer storeId, Integer dayOfWeek) throws Exception;

    void editDiscountEverydaySpecial(Integer dayOfWeek, StoreAccountVo storeAccount, List<Integer> productIds, BigDecimal areaDiscount) throws Exception;

    ProductSetting findMinPromotion(Integer productId);
}
