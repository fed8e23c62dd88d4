/*
 * Checks whether a store already has a coupon identical to the one being saved. The query joins
 * the activity and coupon tables and matches name, single_minus, begin and end times and remaining
 * number. It returns the first matching joined row as a JSONObject, or null when none exists.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.mapper;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.Coupon;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * Pass notActivityId when editing, so the activity's own coupon does not count as a duplicate;
 * when it is null every activity is considered. The <> operator sits in CDATA because the
 * statement is parsed as XML inside the script tag.
 */
public interface CouponMapper extends BaseMapper<Coupon> {


    /**
     * 获取相同的优惠券信息
     * @param storeId 商户ID
     * @param couponName 优惠券名称
     * @param singleMinus 单品金额
     * @param beginTime 开始时间
     * @param endTime 结束时间
     * @param remainNum 剩余数量
     * @param notActivityId 所排除的活动ID
     * @return
     */
    @Select("<script>" +
            "select * from mbp_activity ma, mbp_coupon mc WHERE ma.activity_id = mc.activity_id AND ma.store_id = #{storeId} and mc.coupon_name = #{couponName} " +
            "AND ma.deleted = 0 AND mc.deleted = 0 " +
            " and mc.single_minus = #{singleMinus} and mc.begin_time = #{beginTime} and mc.end_time = #{endTime} and mc.remain_num = #{remainNum}" +
            "<if test='notActivityId != null'> and mc.activity_id <![CDATA[<>]]> #{notActivityId} </if> " +
            "limit 1" +
            "</script>")
    JSONObject getExistsInfoForSingleProductActivity(@Param("storeId") Integer storeId, @Param("couponName") String couponName,
                                                     @Param("singleMinus") BigDecimal singleMinus, @Param("beginTime") LocalDateTime beginTime,
                                                     @Param("endTime") LocalDateTime endTime, @Param("remainNum") Integer remainNum, @Param("notActivityId") Integer notActivityId);

}
