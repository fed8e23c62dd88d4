/*
 * One day's sales amount, order count and visitor count for its statistics date; the fields are
 * package-private, with Lombok-generated accessors.
 */
package cn.vallavio.mbpromotion.base.domain.statistics;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.Data;

@Data
public class DayDetail {
    /**
     * 销售额
     */
    BigDecimal saleMoney;

    /**
     * 销量
     */
    Integer orderNum;

    /**
     * 访客数
     */
    Integer userView;

    /**
     * 统计日期
     */
    LocalDate statisticsDate;
}
