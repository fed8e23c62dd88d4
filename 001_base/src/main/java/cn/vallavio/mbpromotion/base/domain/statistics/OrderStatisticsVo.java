package cn.vallavio.mbpromotion.base.domain.statistics;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 订单统计信息
 */
@Data
public class OrderStatisticsVo {

    /**
     * 销售额
     */
    private BigDecimal saleMoney;

    /**
     * 销量
     */
    private Integer orderNum;

    /**
     * 发起数
     */
    private Integer launchNum;
}
