// Stand-in for the order service's API (not served by any registry): units of one sku to verify (write off).
package cn.vallavio.order.common.vo;

import lombok.Data;

@Data
public class OrderItemVo {
    private Integer skuId;
    private Integer num;
}
