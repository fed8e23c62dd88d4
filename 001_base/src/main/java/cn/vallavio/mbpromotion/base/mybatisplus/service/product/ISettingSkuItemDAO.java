/*
 * Declares reads and writes for the items that attach SKUs to a product setting. These cover
 * creating an item priced from the setting's promotion, finding items by SKU, store or setting,
 * and deleting them by setting or by SKU. SettingSkuItemDAO implements each one.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.service.product;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.ProductSku;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.product.ProductSetting;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.product.SettingSkuItem;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;

public interface ISettingSkuItemDAO extends IService<SettingSkuItem> {

    SettingSkuItem getBySkuId(Integer skuId);

    void saveSettingSkuItem(Integer storeId, ProductSetting setting, ProductSku productSku, Integer createdBy);

    SettingSkuItem getOneByStoreAndSkuId(Integer storeId, Integer skuId);

    List<SettingSkuItem> listBySettingId(Integer settingId);

    void deleteBySettingIdAndStore(Integer storeId, Integer settingId);

    /**
     * 根据商品ID集合获取活动列表
     */
    List<SettingSkuItem> listBySkuIds(List<Integer> skuIds);

    //根据店铺ID获取
    List<SettingSkuItem> listByStoreId(Integer storeId);

    //根据商品id 删除活动
    Boolean deleteBySkuId(Integer skuId);
}
