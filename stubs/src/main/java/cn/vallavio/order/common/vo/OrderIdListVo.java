// Stand-in for the order service's API (not served by any registry): a list of order ids.
package cn.vallavio.order.common.vo;

import lombok.Data;

import java.util.List;

@Data
public class OrderIdListVo {
    private List<Long> orderIdList;
}
