package cn.vallavio.mbpromotion.base.domain.activity.vo;

import lombok.Data;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

/**
 * 客户端活动首页列表项：活动基本信息由分页查询填入，商品、优惠券、定金规则由服务补齐
 */
@Data
public class ActivityIndexVo {

    //活动ID
    private Integer activityId;
    //活动名称
    private String activityName;
    //开始时间
    private LocalDateTime beginTime;
    //结束时间
    private LocalDateTime endTime;
    //活动结束时间
    private LocalDateTime activityEndTime;
    //图片数组
    private List<String> images;
    //单次减免
    private BigDecimal singleMinus;
    //领取后有效天数
    private Integer expireDay;
    //领取完成度
    private BigDecimal completionPercent;
    //商品名称
    private String productName;
    //商品价格
    private BigDecimal productPrice;
    //商品图片
    private String productUrl;
    //用户已领取数量
    private Integer hasCouponNum;
    //订金
    private BigDecimal prepayAmount;
    //最大优惠金额
    private BigDecimal maxCouponAmount;
    //最大助力金额
    private BigDecimal maxGivenAmount;
    //商品金额
    private BigDecimal skuAmount;
}
