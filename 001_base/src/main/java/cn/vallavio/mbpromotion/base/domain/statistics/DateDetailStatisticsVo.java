package cn.vallavio.mbpromotion.base.domain.statistics;

import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

/**
 * 商家按日统计明细：分页信息、全部日期的合计与当前页的每日数据
 */
@Data
public class DateDetailStatisticsVo {

    /**
     * 页号
     */
    private Integer pageNo;

    /**
     * 条数
     */
    private Integer pageSize;

    /**
     * 总条数
     */
    private Integer totalRecord;

    /**
     * 总页数
     */
    private Integer totalPage;

    /**
     * 累计销售额
     */
    private BigDecimal totalSaleMoney;

    /**
     * 累计销量
     */
    private Integer totalOrderNum;

    /**
     * 累计访客数
     */
    private Integer totalUserView;

    /**
     * 每日明细
     */
    private List<DayDetail> dayDetail;
}
