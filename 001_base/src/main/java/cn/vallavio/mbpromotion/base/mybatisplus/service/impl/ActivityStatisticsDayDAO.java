/*
 * Adds up one store's daily activity statistics rows for a given date, returning page-view and
 * visitor totals or sales money and order count. Each method runs one aggregate query through
 * getMap and copies the summed values into a view object.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.service.impl;

import cn.vallavio.mbpromotion.base.domain.statistics.ActivitiesStatisticsVo;
import cn.vallavio.mbpromotion.base.domain.statistics.PvUvVo;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityStatisticsDay;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.ActivityStatisticsDayMapper;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IActivityStatisticsDayDAO;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 活动数据统计 服务实现类
 *
 */
@Service
public class ActivityStatisticsDayDAO extends ServiceImpl<ActivityStatisticsDayMapper, ActivityStatisticsDay>
        implements IActivityStatisticsDayDAO {

    /**
     * Sums page_view and user_view over all of the store's rows for that date. For example, two
     * activities with 10 and 5 page views give a pv of 15.
     */
    @Override
    public PvUvVo getPvUvByStore(Integer storeId, LocalDate statisticsDate) {
        Map<String, Object> map =
                this.getMap(
                        new QueryWrapper<ActivityStatisticsDay>()
                                .eq("store_id", storeId)
                                .eq("statistics_date", statisticsDate)
                                .select("ifnull(sum(page_view),0) as pageViews", "ifnull(sum(user_view),0) as userViews"));

        // ifnull makes the sums 0 when no row matches, so the string parses below never see null.
        // The map keys must match the select aliases.
        PvUvVo pvUvVo = new PvUvVo();
        pvUvVo.setPv(new Integer(map.get("pageViews").toString()));
        pvUvVo.setUv(new Integer(map.get("userViews").toString()));
        return pvUvVo;
    }

    /**
     * Sums sale_money and order_num across all of the store's rows for the date. An empty match
     * yields zero money and zero orders.
     */
    @Override
    public ActivitiesStatisticsVo getActivityStatisticsDayByStore(Integer storeId, LocalDate statisticsDate) {

        Map<String, Object> map =
                this.getMap(
                        new QueryWrapper<ActivityStatisticsDay>()
                                .eq("store_id", storeId)
                                .eq("statistics_date", statisticsDate)
                                .select("ifnull(sum(sale_money),0) as saleMoney", "ifnull(sum(order_num),0) as orderNum"));

        ActivitiesStatisticsVo statisticsVo = new ActivitiesStatisticsVo();
        statisticsVo.setSaleMoney(new BigDecimal(map.get("saleMoney").toString()));
        statisticsVo.setOrderNum(new Integer(map.get("orderNum").toString()));
        return statisticsVo;
    }
}
