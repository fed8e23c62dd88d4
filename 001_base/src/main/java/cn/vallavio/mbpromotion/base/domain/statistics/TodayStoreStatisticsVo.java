package cn.vallavio.mbpromotion.base.domain.statistics;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.Data;

/**
 * 商家当日统计数据
 */
@Data
public class TodayStoreStatisticsVo {

    /**
     * 当日销售额
     */
    private BigDecimal todaySaleMoney;

    /**
     * 当日下单量
     */
    private Integer todayOrderNum;

    /**
     * 当日访客数
     */
    private Integer todayUserView;

    /**
     * 昨日支付金额
     */
    private BigDecimal yesSaleMoney;

    /**
     * 昨日下单量
     */
    private Integer yesOrderNum;

    /**
     * 昨日访客数
     */
    private Integer yesUserView;

    /**
     * 今日统计的更新时间
     */
    private LocalDateTime updatedTime;
}
