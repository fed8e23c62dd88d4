/*
 * Pairs a SKU id and quantity with the result flag and message of a stock operation on that SKU.
 */
package cn.vallavio.mbpromotion.base.domain.product;

import lombok.Data;
import lombok.experimental.Accessors;

@Accessors(chain = true)
@Data
public class ProductStockDTO {
    /**
     * 商品id
     */
    private Integer skuId;
    /**
     * 数量
     */
    private Integer num;
    /**
     * 结果
     */
    private Boolean result;

    /**
     * 结果描述msg
     */
    private String resultMsg;
}
