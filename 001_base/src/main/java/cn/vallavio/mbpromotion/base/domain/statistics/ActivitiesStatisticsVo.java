/*
 * Carries activity statistics: sales amount, order, launch, page-view and visitor counts, average
 * order price and conversion rate.
 */
package cn.vallavio.mbpromotion.base.domain.statistics;

import java.math.BigDecimal;

import lombok.Data;

/**
 * Lombok generates the accessors; the price and rate fields are strings, not numbers.
 */
@Data
public class ActivitiesStatisticsVo {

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

    /**
     * 页面浏览量
     */
    private Integer pageView;

    /**
     * 访客数
     */
    private Integer userView;

    /**
     * 笔均价
     */
    private String perOrderPrice;

    /**
     * 转化率
     */
    private String transformRate;
}
