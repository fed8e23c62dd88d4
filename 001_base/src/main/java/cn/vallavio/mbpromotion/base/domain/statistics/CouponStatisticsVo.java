package cn.vallavio.mbpromotion.base.domain.statistics;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 优惠券统计信息
 */
@Data
public class CouponStatisticsVo {

    /**
     * 销售额
     */
    private BigDecimal saleMoney;

    /**
     * 销量
     */
    private Integer orderNum;

    /**
     * 发券数
     */
    private Integer launchNum;
}
