// Stand-in for the store service's API (not served by any registry): a store's details.
package cn.vallavio.exclusive.customer.intf.vo;

import lombok.Data;

@Data
public class StoreInfoVo {
    private Integer storeId;
    private String storeName;
    private String telephone;
    private String storeLogo;
}
