/*
 * Carries filter, paging and sort settings for a product SKU query, with setters that chain for
 * fluent building. Sort direction defaults to descending unless orderBy is set.
 */
package cn.vallavio.mbpromotion.base.domain.product.query;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

import java.util.List;

@Getter
@Setter
@Accessors(chain = true)
public class ProductSkuQuery {

    private Integer skuId;
    private String skuName;
    private Integer storeId;

    private Integer deleted;
    private Integer status;

    private Integer pageNo;
    private Integer pageSize;

    /** 排序字段 */
    private String orderField;

    /** 排序 */
    private String orderBy = "desc";

    private List<Integer> skuIds;
    private List<Integer> level1CategoryIds;
}
