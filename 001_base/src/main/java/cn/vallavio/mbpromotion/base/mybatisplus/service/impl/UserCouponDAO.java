/*
 * Reads user coupon rows for paging, counting and per-day statistics, on top of MyBatis-Plus's
 * generic service, which supplies baseMapper, count, list and getById. Paged methods build a Page
 * from a page number and size, run either a custom mapper query or a lambda condition chain
 * against it, then turn the filled page into a PagerResult. Each counting method builds a fresh
 * LambdaQueryWrapper whose conditions are combined with AND. No state is kept between calls, so
 * the methods can be called in any order.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.service.impl;

import cn.vallavio.mbpromotion.base.domain.coupon.UserCouponQuery;
import cn.vallavio.mbpromotion.base.domain.statistics.CouponStatisticsVo;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.UserCoupon;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.UserCouponMapper;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IUserCouponDAO;
import cn.vallavio.nbbaby.common.rest.PagerResult;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 用户优惠券表 服务实现类
 * </p>
 */
@Service
public class UserCouponDAO extends ServiceImpl<UserCouponMapper, UserCoupon> implements IUserCouponDAO {

    @Override
    public PagerResult<UserCoupon> userCouponPager(UserCouponQuery query) {
        // The page object is handed to the mapper and then read back, so the result depends on the
        // mapper's paged query writing its records and total into this same object.
        Page<UserCoupon> page = new Page<>(query.getPageNo(), query.getPageSize());
        baseMapper.userCouponPager(page, query);
        return PagerResult.build(page);
    }

    @Override
    public PagerResult<UserCoupon> myCoupons(UserCouponQuery query) {
        Page<UserCoupon> page = new Page<>(query.getPageNo(), query.getPageSize());
        // The mapper call's return value is ignored here too; the page itself is what gets
        // converted.
        baseMapper.myCoupons(page, query);
        return PagerResult.build(page);
    }

    @Override
    public Integer getUserOwnCouponNum(Integer userId, Integer status) {
        LambdaQueryWrapper<UserCoupon> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(UserCoupon::getUserId,userId);
        queryWrapper.eq(UserCoupon::getStatus, status);
        // Only coupons whose expiry is at or after the current server time are counted, so a
        // coupon expiring at exactly this moment is still included.
        queryWrapper.ge(UserCoupon::getExpireTime, LocalDateTime.now());
        return this.count(queryWrapper);
    }

    @Override
    public int countByStatus(Integer storeId, Integer couponId, int status) {
        LambdaQueryWrapper<UserCoupon> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(UserCoupon::getStoreId, storeId);
        queryWrapper.eq(UserCoupon::getCouponId, couponId);
        // Counts across all users of this coupon in one store; countByCoupon is the same query
        // without the status condition.
        queryWrapper.eq(UserCoupon::getStatus, status);
        return this.count(queryWrapper);
    }

    @Override
    public List<UserCoupon> getByStatus(Integer storeId, Integer couponId, int status) {
        LambdaQueryWrapper<UserCoupon> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(UserCoupon::getStoreId, storeId);
        queryWrapper.eq(UserCoupon::getCouponId, couponId);
        queryWrapper.eq(UserCoupon::getStatus, status);

        return baseMapper.selectList(queryWrapper);
    }

    @Override
    public int countByCoupon(Integer storeId, Integer couponId) {
        LambdaQueryWrapper<UserCoupon> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(UserCoupon::getCouponId, couponId);
        queryWrapper.eq(UserCoupon::getStoreId, storeId);

        return this.count(queryWrapper);
    }

    @Override
    public Integer countUsedUserByCoupon(Integer storeId, Integer couponId, int status) {
        LambdaQueryWrapper<UserCoupon> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(UserCoupon::getStoreId, storeId);
        queryWrapper.eq(UserCoupon::getCouponId, couponId);
        queryWrapper.eq(UserCoupon::getStatus, status);

        //按用户分组，分组数即不同用户数
        queryWrapper.groupBy(UserCoupon::getUserId);

        // Grouping makes the query return one row per user, and all of those rows are loaded just
        // to take the list size; when nothing matches, the result is 0.
        return list(queryWrapper).size();
    }

    @Override
    public CouponStatisticsVo countStatisticsByStoreDay(Integer storeId, LocalDate date) {
        LocalDateTime beginTime = LocalDateTime.of(date, LocalTime.of(0, 0, 0));
        // For any date D the range runs from D 00:00:00 to D 23:59:59 with no fractional seconds,
        // so a time such as 23:59:59.5 lies after endTime; whether the bounds are inclusive is
        // decided by the mapper's statistics query.
        LocalDateTime endTime = LocalDateTime.of(date, LocalTime.of(23, 59, 59));

        return baseMapper.getStatisticsByDay(storeId, beginTime, endTime);
    }

    @Override
    public UserCoupon getOneByUserCouponId(Integer userCouponId) {
        return this.getById(userCouponId);
    }

    @Override
    public PagerResult<UserCoupon> getUsedCoupons(Integer storeId, Integer userId, Integer status, Integer pageSize, Integer pageNo) {
        // The signature takes pageSize before pageNo, while Page takes the page number first, so
        // callers must follow the method's own argument order.
        Page<UserCoupon> page = new Page<>(pageNo, pageSize);

        LambdaQueryWrapper<UserCoupon> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(UserCoupon::getStoreId, storeId)
                .eq(UserCoupon::getUserId, userId)
                .eq(UserCoupon::getStatus, status)
                .orderByDesc(UserCoupon::getVerificateTime);
        return PagerResult.build(baseMapper.selectPage(page, queryWrapper));
    }

    @Override
    public PagerResult<UserCoupon> getUnusedCoupons(Integer storeId, Integer userId, Integer status, Integer pageSize, Integer pageNo) {
        Page<UserCoupon> page = new Page<>(pageNo, pageSize);
        UserCouponQuery query = new UserCouponQuery();
        // Only store, user and status are set on the query; paging comes solely from the Page
        // object, and the filtering is done by the mapper's own query.
        query.setStoreId(storeId).setUserId(userId).setStatus(status);

        return PagerResult.build(baseMapper.selectUnusedCoupons(page, query));
    }


    public int countCouponByUser(Integer userId, Integer couponId) {
        LambdaQueryWrapper<UserCoupon> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(UserCoupon::getUserId, userId);
        queryWrapper.eq(UserCoupon::getCouponId, couponId);
        return this.count(queryWrapper);
    }

}
