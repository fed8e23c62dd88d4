package cn.vallavio.mbpromotion.base.mybatisplus.mapper.product;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.ProductSku;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.product.SkuContent;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * 商品专栏内容关联 Mapper 接口
 */
public interface SkuContentMapper extends BaseMapper<SkuContent> {

    /**
     * 每个商品关联的内容数量，列 sku_id、content_num
     */
    @Select("<script>" +
            "SELECT sku_id, COUNT(*) AS content_num FROM mbp_sku_content WHERE sku_id IN " +
            "<foreach collection='skuIds' item='skuId' open='(' separator=',' close=')'>#{skuId}</foreach>" +
            " GROUP BY sku_id" +
            "</script>")
    List<JSONObject> countContentNum(@Param("skuIds") List<Integer> skuIds);

    /**
     * 门店内关联了某内容的商品
     */
    @Select("SELECT s.* FROM mbp_product_sku s JOIN mbp_sku_content c ON c.sku_id = s.sku_id " +
            "WHERE c.content_id = #{contentId} AND c.store_id = #{storeId} AND s.deleted = 0")
    List<ProductSku> getContentSkuList(@Param("contentId") String contentId, @Param("storeId") Integer storeId);
}
