package cn.vallavio.mbpromotion.base.service.impl;

import cn.vallavio.mbpromotion.base.contants.ActivityStatisticsCacheKey;
import cn.vallavio.mbpromotion.base.domain.activity.query.ActivityQuery;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Activity;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityStatistics;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Coupon;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ProductSku;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.UserCoupon;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IActivityDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IActivityStatisticsDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.ICouponDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.ICouponHelpRelDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IProductSkuDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IUserCouponDAO;
import cn.vallavio.mbpromotion.base.service.ActivityStatisticsService;
import cn.vallavio.nbbaby.common.redis.RedisClient;
import cn.vallavio.nbbaby.common.rest.PagerResult;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;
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

    @Override
    public void activityStatisticsTask() {
        PagerResult<Activity> activityPagerResult = activityDAO.activityPager(
                new ActivityQuery()
                        .setStatus(1)
                        .setPageNo(1)
                        .setPageSize(100)
        );
        int totalPage = activityPagerResult.getTotalPage();
        for (int pageNo = 1; pageNo <= totalPage; pageNo++) {
            activityPagerResult = activityDAO.activityPager(
                    new ActivityQuery()
                            .setStatus(1)
                            .setPageNo(pageNo)
                            .setPageSize(100)
            );
            List<Activity> activities = activityPagerResult.getRsList();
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

        ActivityStatistics activityStatistics = baseDao.getById(activity.getActivityId());
        if (Objects.isNull(activityStatistics)) {
            activityStatistics = new ActivityStatistics();
            activityStatistics.setActivityId(activity.getActivityId());
            activityStatistics.setCreatedTime(LocalDateTime.now());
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
        /* 优惠卷领取人数 */
        activityStatistics.setGetNum(userCouponDAO.countByCoupon(activity.getStoreId(), coupon.getCouponId()));
        /* 优惠卷核销人数 */
        activityStatistics.setVerificationUser(userCouponDAO.countUsedUserByCoupon(activity.getStoreId(), coupon.getCouponId(), 1));
        /* 优惠卷核销个数 */
        activityStatistics.setVerificationNum(userCouponDAO.countByStatus(activity.getStoreId(), coupon.getCouponId(), 1));

        List<UserCoupon> userCoupons = userCouponDAO.getByStatus(activity.getStoreId(), coupon.getCouponId(), 1);
        List<ProductSku> productSkuList = userCoupons.parallelStream().map(UserCoupon::getSkuId).collect(Collectors.toSet())
                .parallelStream().map(productSkuDAO::getById).collect(Collectors.toList());
        /*取第一个SKU的价格来计算所有核销优惠卷的销售额*/
        ProductSku productSku = productSkuList.parallelStream().findFirst().orElse(null);
        BigDecimal saleMoney = new BigDecimal("0");
        for (UserCoupon userCoupon : userCoupons) {
            BigDecimal subtract = productSku.getPrice().subtract(coupon.getSingleMinus());
            saleMoney = saleMoney.add(subtract);
        }
        /* 销售额 */
        activityStatistics.setSaleMoney(saleMoney);
        activityStatistics.setUpdatedTime(LocalDateTime.now());
        baseDao.saveOrUpdate(activityStatistics);
    }
}
