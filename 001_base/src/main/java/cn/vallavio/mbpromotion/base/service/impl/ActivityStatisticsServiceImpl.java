/*
 * Builds activity statistics in two ways. The scheduled activityStatisticsTask walks every ongoing
 * activity page by page and calls updateActivityStatistics for each one. That method merges the
 * Redis view and share counters with coupon help, claim and use counts from the database, and
 * saves one ActivityStatistics row per activity id. The store-level methods instead add up
 * ActivityStatisticsDay rows of one activity type over a date range, then derive average order
 * value and conversion rate from the sums.
 */
package cn.vallavio.mbpromotion.base.service.impl;

import cn.vallavio.mbpromotion.base.contants.ActivityStatisticsCacheKey;
import cn.vallavio.mbpromotion.base.contants.ActivityType;
import cn.vallavio.mbpromotion.base.contants.activity.ActivityConstant;
import cn.vallavio.mbpromotion.base.domain.activity.query.ActivityQuery;
import cn.vallavio.mbpromotion.base.domain.statistics.ActivitiesStatisticsVo;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Activity;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityStatistics;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityStatisticsDay;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Coupon;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ProductSku;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.UserCoupon;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IActivityDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IActivityStatisticsDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IActivityStatisticsDayDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.ICouponDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.ICouponHelpRelDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IProductSkuDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IUserCouponDAO;
import cn.vallavio.mbpromotion.base.service.ActivityStatisticsService;
import cn.vallavio.nbbaby.common.redis.RedisClient;
import cn.vallavio.nbbaby.common.rest.PagerResult;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ActivityStatisticsServiceImpl extends AbstractServiceImpl<ActivityStatistics, IActivityStatisticsDAO>
        implements ActivityStatisticsService {

    @Autowired
    private IActivityDAO activityDAO;
    @Autowired
    private ICouponHelpRelDAO couponHelpRelDAO;
    @Autowired
    private IUserCouponDAO userCouponDAO;
    @Autowired
    private ICouponDAO couponDAO;
    @Autowired
    private IProductSkuDAO productSkuDAO;
    @Autowired
    private IActivityStatisticsDayDAO activityStatisticsDayDAO;

    @Override
    public void activityStatisticsTask() {
        // The first call only learns the page count; the loop then reads each page, starting again
        // at page 1.
        PagerResult<Activity> activityPagerResult = activityDAO.activityPager(
                new ActivityQuery()
                        .setStatus(ActivityConstant.GOING_STATUS)
                        .setPageNo(1)
                        .setPageSize(100)
        );
        int totalPage = activityPagerResult.getTotalPage();
        // Example: 250 ongoing activities at 100 per page give totalPage 3, so pages 1 to 3 are
        // read.
        for (int pageNo = 1; pageNo <= totalPage; pageNo++) {
            activityPagerResult = activityDAO.activityPager(
                    new ActivityQuery()
                            .setStatus(ActivityConstant.GOING_STATUS)
                            .setPageNo(pageNo)
                            .setPageSize(100)
            );
            List<Activity> activities = activityPagerResult.getRsList();
            // Each activity is updated and saved on its own, so one page's rows are written before
            // the next page is read.
            for (Activity activity : activities) {
                updateActivityStatistics(activity);
            }
        }
    }

    @Override
    public void updateActivityStatistics(Activity activity) {
        /*B端数据更新，从缓存中读取*/
        Integer pv = (Integer) RedisClient.get(ActivityStatisticsCacheKey.getActivityPvKey(activity.getActivityId()));
        Integer uv = (Integer) RedisClient.get(ActivityStatisticsCacheKey.getActivityUvKey(activity.getActivityId()));
        Integer shareUser = (Integer) RedisClient.get(ActivityStatisticsCacheKey.getActivityShareUserKey(activity.getActivityId()));
        Integer shareNum = (Integer) RedisClient.get(ActivityStatisticsCacheKey.getActivityShareNumKey(activity.getActivityId()));

        // Statistics rows use the activity id as primary key, so each activity has at most one
        // row.
        ActivityStatistics activityStatistics = baseDao.getById(activity.getActivityId());
        if (Objects.isNull(activityStatistics)) {
            activityStatistics = new ActivityStatistics();
            activityStatistics.setActivityId(activity.getActivityId());
            activityStatistics.setCreatedTime(LocalDateTime.now());
            // A new row is marked as created by the scheduled task.
            activityStatistics.setCreatedBy("cronTask");
        }
        activityStatistics.setPerView(pv);
        activityStatistics.setUserView(uv);
        activityStatistics.setShareNum(shareNum);
        activityStatistics.setShareUser(shareUser);
        /*只取活动的第一张优惠卷*/
        Coupon coupon = couponDAO.getCouponByActivity(activity.getActivityId()).stream().findFirst().orElse(null);

        /* 助力人数 */
        activityStatistics.setHelpNum(couponHelpRelDAO.countUserByActivity(activity.getActivityId()));
        /* 定金膨胀活动没有优惠卷，只更新以上数据 */
        if (Objects.isNull(coupon)) {
            // Without a coupon, only the Redis counters and the help count are saved.
            activityStatistics.setUpdatedTime(LocalDateTime.now());
            baseDao.saveOrUpdate(activityStatistics);
            return;
        }
        /* 优惠卷领取人数 */
        activityStatistics.setGetNum(userCouponDAO.countByCoupon(activity.getStoreId(), coupon.getCouponId()));
        /* 优惠卷核销人数 */
        activityStatistics.setVerificationUser(userCouponDAO.countUsedUserByCoupon(activity.getStoreId(), coupon.getCouponId(), 1));
        /* 优惠卷核销个数 */
        activityStatistics.setVerificationNum(userCouponDAO.countByStatus(activity.getStoreId(), coupon.getCouponId(), 1));

        // Status 1 selects the used coupons; the same status is passed to the two counts above.
        List<UserCoupon> userCoupons = userCouponDAO.getByStatus(activity.getStoreId(), coupon.getCouponId(), 1);
        // Sku ids are made distinct first so each SKU is loaded once.
        List<ProductSku> productSkuList = userCoupons.parallelStream().map(UserCoupon::getSkuId).collect(Collectors.toSet())
                .parallelStream().map(productSkuDAO::getById).collect(Collectors.toList());
        /*取第一个SKU的价格来计算所有核销优惠卷的销售额*/
        ProductSku productSku = productSkuList.parallelStream().findFirst().orElse(null);
        // Sale money is counted per used coupon, at the first loaded SKU's price minus the
        // coupon's single discount: a price of 99, a discount of 20 and 3 used coupons give 237.
        BigDecimal saleMoney = new BigDecimal("0");
        for (UserCoupon userCoupon : userCoupons) {
            saleMoney = saleMoney.add(productSku.getPrice().subtract(coupon.getSingleMinus()));
        }
        /* 销售额 */
        activityStatistics.setSaleMoney(saleMoney);
        // The update time is set on both save paths before saveOrUpdate.
        activityStatistics.setUpdatedTime(LocalDateTime.now());
        baseDao.saveOrUpdate(activityStatistics);
    }

    /**
     * 店铺单品优惠券活动在日期范围内（含首尾两天）的统计，按活动每日统计表合计
     */
    @Override
    public ActivitiesStatisticsVo getCouponActivitiesStatisticsByStore(Integer storeId, LocalDate startDate, LocalDate endDate) {
        // Same aggregation as the deposit variant, filtered to the single-product coupon type.
        return sumActivitiesStatisticsByStore(storeId, ActivityType.SINGLE_PRODUCT_COUPON, startDate, endDate);
    }

    /**
     * 店铺定金膨胀活动在日期范围内（含首尾两天）的统计，按活动每日统计表合计
     */
    @Override
    public ActivitiesStatisticsVo getDepositActivitiesStatisticsByStore(Integer storeId, LocalDate startDate, LocalDate endDate) {
        // Filtered to the deposit expansion type.
        return sumActivitiesStatisticsByStore(storeId, ActivityType.DEPOSIT_EXPANSION, startDate, endDate);
    }

    /**
     * Adds up the store's daily rows of one activity type (written by the store statistics task).
     * 笔均价 = sale money / orders, 转化率 = orders / visitors as a percentage, both to 2 decimals;
     * no orders or no visitors give 0.00 and 0.00%.
     */
    private ActivitiesStatisticsVo sumActivitiesStatisticsByStore(Integer storeId, Integer activityType, LocalDate startDate, LocalDate endDate) {
        // All five sums come back in one row; ifnull turns a sum over no rows into 0, so every map
        // value read below is present.
        Map<String, Object> map = activityStatisticsDayDAO.getMap(new QueryWrapper<ActivityStatisticsDay>()
                .eq("store_id", storeId)
                .eq("activity_type", activityType)
                .between("statistics_date", startDate, endDate)
                .select("ifnull(sum(sale_money),0) as saleMoney",
                        "ifnull(sum(order_num),0) as orderNum",
                        "ifnull(sum(launch_num),0) as launchNum",
                        "ifnull(sum(page_view),0) as pageView",
                        "ifnull(sum(user_view),0) as userView"));
        // The sum is read through its text form, so whatever numeric type the driver returns
        // converts.
        BigDecimal saleMoney = new BigDecimal(map.get("saleMoney").toString()).setScale(2, RoundingMode.HALF_UP);
        Integer orderNum = Integer.valueOf(map.get("orderNum").toString());
        // Counts are parsed from text because the sum's driver type may not be Integer.
        Integer userView = Integer.valueOf(map.get("userView").toString());

        // Example: sale money of 1000.00 over 3 orders gives 333.33; 3 orders from 40 visitors
        // give 7.50%.
        ActivitiesStatisticsVo statisticsVo = new ActivitiesStatisticsVo();
        statisticsVo.setSaleMoney(saleMoney);
        statisticsVo.setOrderNum(orderNum);
        statisticsVo.setLaunchNum(Integer.valueOf(map.get("launchNum").toString()));
        statisticsVo.setPageView(Integer.valueOf(map.get("pageView").toString()));
        statisticsVo.setUserView(userView);
        /* 笔均价 */
        statisticsVo.setPerOrderPrice(orderNum == 0 ? "0.00"
                : saleMoney.divide(BigDecimal.valueOf(orderNum), 2, RoundingMode.HALF_UP).toPlainString());
        /* 转化率 */
        statisticsVo.setTransformRate((userView == 0 ? BigDecimal.ZERO.setScale(2)
                : BigDecimal.valueOf(orderNum).multiply(BigDecimal.valueOf(100))
                .divide(BigDecimal.valueOf(userView), 2, RoundingMode.HALF_UP)).toPlainString() + "%");
        return statisticsVo;
    }
}
