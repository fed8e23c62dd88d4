/*
 * Moves quantities between a SKU's rest_stock and sold_stock in one UPDATE, so concurrent orders
 * cannot oversell finite stock. The infinite flag both chooses the SQL and must equal the row's
 * own flag. A mismatch updates nothing and returns 0, as does too little stock.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.mapper;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.ProductSku;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Update;

/**
 * For finite stock, subtracting 3 from rest 5 gives rest 2 and raises sold by 3; subtracting 6
 * returns 0. For infinite stock only sold_stock changes. rollBackStock reverses this with no
 * lower-bound guard.
 */
public interface ProductSkuMapper extends BaseMapper<ProductSku> {

    /**
     * 扣减库存
     * 
     * @param skuId
     * @param amount
     * @param infinite 是否无限库存
     * @return
     */
    @Update("<script>" +
            "UPDATE mbp_product_sku SET sold_stock = sold_stock + #{num} " +
            "<if test='!infinite' >, rest_stock = rest_stock - #{num} </if>" +
            " WHERE sku_id = #{skuId} AND infinite = #{infinite} AND deleted = 0  " +
            "<if test='!infinite' >AND rest_stock >= #{num} </if>" +
            "</script>")
    int subtractStock(@Param("skuId") Integer skuId, @Param("num") Integer amount, @Param("infinite") Boolean infinite);

    /**
     * 回滚库存
     * 
     * @param skuId
     * @param amount
     * @return
     */
    @Update("<script>" +
            "UPDATE mbp_product_sku SET sold_stock = sold_stock - #{num} " +
            "<if test='!infinite' >, rest_stock = rest_stock + #{num} </if>" +
            " WHERE sku_id = #{skuId} and infinite = #{infinite} AND deleted = 0 " +
            "</script>")
    int rollBackStock(@Param("skuId") Integer skuId, @Param("num") Integer amount, @Param("infinite") Boolean infinite);
}
