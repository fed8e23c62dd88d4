// Stand-in for the store service's API (not served by any registry): the signed-in store account.
package cn.vallavio.exclusive.business.intf.vo;

import lombok.Data;

@Data
public class StoreAccountVo {
    private Integer accountId;
    private Integer employeeId;
    private Integer storeId;
    private String userName;
}
