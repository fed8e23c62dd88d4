// Stand-in for the store service's API (not served by any registry): one store of the store list.
package cn.vallavio.exclusive.customer.intf.vo;

import lombok.Data;

@Data
public class StoreInfo {
    private Integer storeId;
    private String storeName;
}
