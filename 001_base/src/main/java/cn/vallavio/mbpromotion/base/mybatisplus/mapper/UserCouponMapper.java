/*
 * Holds paged and aggregate queries over user coupons. Each query joins mbp_coupon, and sometimes
 * mbp_activity, to filter and order by coupon or activity state. The MyBatis-Plus Page argument
 * supplies the limit and offset and receives the results, and null fields in the query object drop
 * their conditions.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.mapper;

import cn.vallavio.mbpromotion.base.domain.coupon.UserCouponQuery;
import cn.vallavio.mbpromotion.base.domain.statistics.CouponStatisticsVo;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.UserCoupon;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import java.time.LocalDateTime;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * userCouponPager joins mbp_coupon only when couponId is set, and couponStatus is applied in that
 * join's ON clause. Without couponId, couponStatus has no effect. user_coupon_id desc always
 * closes the ORDER BY, so the clause is still valid when only the trailing comma of earlier items
 * remains. A valid orderField with an invalid direction sorts ascending, the SQL default.
 */
public interface UserCouponMapper extends BaseMapper<UserCoupon> {

  // the sort column and direction are spliced in raw, so only plain identifiers and asc/desc are accepted
  @Select("<script>" +
      "select muc.* from mbp_user_coupon muc" +
      "<if test='req.couponId != null'> inner join mbp_coupon mc on mc.coupon_id = muc.coupon_id " +
      "<if test='req.couponStatus != null'> and mc.status = #{req.couponStatus}</if>" +
      "</if>" +
      "<where> " +
      " muc.deleted = 0 " +
      "<if test='req.couponId != null'> and muc.coupon_id = #{req.couponId} </if>" +
      "<if test='req.status != null'> and muc.status = #{req.status} </if>" +
      "<if test='req.userId != null'> and muc.user_id = #{req.userId} </if>" +
      "</where> " +
      " order by " +
      "<if test='req.couponId != null'> mc.end_time asc,</if>" +
      "<if test='req.orderField != null and req.orderField.matches(\"[A-Za-z0-9_.]+\")'> ${req.orderField} " +
      "<if test='req.orderBy != null and (req.orderBy.equalsIgnoreCase(\"asc\") or req.orderBy.equalsIgnoreCase(\"desc\"))'>${req.orderBy}</if>,</if>" +
      "user_coupon_id desc " +
      "</script>")
  Page<UserCoupon> userCouponPager(Page<UserCoupon> page, @Param("req") UserCouponQuery couponQuery);

  /**
   * Lists only coupons whose mbp_coupon status is 1 and which have not expired. expire_time is
   * used when set, otherwise the coupon's end_time. The AND after </where> is valid because the
   * where block always holds muc.deleted = 0. Results are ordered soonest-ending first.
   */
  @Select("<script>" +
      "select muc.* from mbp_user_coupon muc " +
      "inner join mbp_coupon mc on mc.coupon_id = muc.coupon_id and mc.status = 1" +
      "<where> " +
      " muc.deleted = 0 " +
      "<if test='req.status != null'> and muc.status = #{req.status} </if>" +
      "<if test='req.userId != null'> and muc.user_id = #{req.userId} </if>" +
      "</where> " +
      " and IFNULL(muc.expire_time, mc.end_time) > now() " +
      " order by mc.end_time asc, muc.user_coupon_id desc " +
      "</script>")
  Page<UserCoupon> myCoupons(Page<UserCoupon> page, @Param("req") UserCouponQuery couponQuery);

  /**
   * Despite the name, usage status is filtered only when req.status is set. Deleted rows are not
   * excluded here. Activities with status -1 are dropped, and the rest sort by activity status
   * ascending, then newest coupon first.
   */
  @Select("<script>" +
      "SELECT muc.* FROM mbp_user_coupon muc " +
      "INNER JOIN mbp_coupon mc ON muc.coupon_id = mc.coupon_id " +
      "INNER JOIN mbp_activity ma ON ma.activity_id = mc.activity_id " +
      "<where> " +
      " ma.status != -1 " +
      "<if test='req.storeId != null'> and muc.store_id = #{req.storeId} </if>" +
      "<if test='req.userId != null'> and muc.user_id = #{req.userId} </if>" +
      "<if test='req.status != null'> and muc.status = #{req.status} </if>" +
      "</where> " +
      " ORDER BY ma.status ASC,muc.created_time DESC " +
      "</script>")
  Page<UserCoupon> selectUnusedCoupons(Page<UserCoupon> page, @Param("req") UserCouponQuery req);
  
  /**
   * Aggregates a store's user coupons with status 1 whose verificate_time falls in the inclusive
   * BETWEEN range. ifnull makes saleMoney 0 rather than null when no rows match, and the aliases
   * fill the CouponStatisticsVo fields of the same names.
   */
  @Select("<script>" +
		  "SELECT ifnull(count(user_coupon_id),0) as orderNum,ifnull(sum(payment),0) as saleMoney," + 
		  "ifnull(count(distinct user_id),0) as launchNum  FROM mbp_user_coupon <where> "+
		  " store_id=#{storeId} " +
		  " and verificate_time between #{beginTime} and #{endTime} and status=1"+
		  "</where> "+
		  "</script>")
  CouponStatisticsVo getStatisticsByDay(@Param("storeId")Integer storeId,@Param("beginTime")LocalDateTime beginTime,@Param("endTime")LocalDateTime endTime);

}
