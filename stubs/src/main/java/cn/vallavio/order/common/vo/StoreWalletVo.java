// Stand-in for the order service's API (not served by any registry): a store's wallet (its secondary merchant account).
package cn.vallavio.order.common.vo;

import lombok.Data;

@Data
public class StoreWalletVo {
    private Integer storeId;
    private String subMchId;
}
