package cn.vallavio.mbpromotion.base.domain.activity.vo;

import lombok.Data;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

/**
 * 客户端单个活动及其优惠券信息
 */
@Data
public class CActivityVo {

    //活动ID
    private Integer activityId;
    //门店ID
    private Integer storeId;
    //优惠券名称
    private String couponName;
    //单次减免
    private BigDecimal singleMinus;
    //每人最多助力人数
    private Integer maxNumPerson;
    //开始时间
    private LocalDateTime beginTime;
    //结束时间
    private LocalDateTime endTime;
    //状态
    private Integer status;
    //是否上架
    private Boolean onShelve;
    //图片数组
    private List<String> images;
    //已拥有优惠券
    private List<HaveCouponVo> haveCoupons;
}
