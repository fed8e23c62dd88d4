/*
 * Reads SKU content rows for ISkuContentDAO: all contents of a SKU, one content by SKU, store and
 * content id, and content counts per SKU gathered by a mapper query.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.service.product.impl;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.product.SkuContent;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.product.SkuContentMapper;
import cn.vallavio.mbpromotion.base.mybatisplus.service.product.ISkuContentDAO;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
public class SkuContentDAO extends ServiceImpl<SkuContentMapper, SkuContent> implements ISkuContentDAO {

    @Override
    public List<SkuContent> listBySkuId(Integer skuId) {
        return lambdaQuery()
                .eq(SkuContent::getSkuId, skuId)
                .list();
    }

    @Override
    public SkuContent findBySkuIdAndStoreIdAndContentId(Integer skuId, Integer storeId, String contentId) {
        return lambdaQuery()
                .eq(SkuContent::getSkuId, skuId)
                .eq(SkuContent::getStoreId, storeId)
                .eq(SkuContent::getContentId, contentId)
                .last(" limit 1")
                .one();
    }

    @Override
    public Map<Integer, Integer> countContentNum(List<Integer> skuIds) {
        // Each mapper row is a JSONObject with sku_id and content_num keys. toMap throws
        // IllegalStateException if two rows share a sku_id, a SKU with no row is simply absent
        // from the map, and getIntValue turns a missing count into 0.
        List<JSONObject> list = baseMapper.countContentNum(skuIds);
        return list.stream().collect(Collectors.toMap(
                (item) -> item.getInteger("sku_id"),
                (item) -> item.getIntValue("content_num")
        ));

    }
}
