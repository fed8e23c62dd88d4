/*
 * Holds the detail of one activity as returned to the client: identity, schedule, status flags,
 * coupon data, payment amounts and statuses, help records, product, launching user and delivery
 * mode. It has no logic of its own; Lombok generates the accessors, equals, hashCode and toString.
 */
package cn.vallavio.mbpromotion.base.domain.activity.vo;

import cn.vallavio.mbpromotion.base.domain.coupon.CouponInfoCVo;
import cn.vallavio.mbpromotion.base.domain.frontuser.vo.FrontUserVo;
import cn.vallavio.mbpromotion.base.domain.product.vo.ProductVO;

import com.alibaba.fastjson.JSONObject;

import lombok.Data;
import lombok.experimental.Accessors;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

/**
 * Chained accessors make each setter return this, as in new
 * ActivityDetailCVo().setActivityId(1).setStoreId(2). The primitive boolean fields showExtCoupon
 * and subscribed default to false and get isShowExtCoupon and isSubscribed getters. The Boolean
 * wrappers onShelve and verificationUsed stay null until set.
 */
@Data
@Accessors(chain = true)
public class ActivityDetailCVo {

    //活动ID
    private Integer activityId;
    //门店ID
    private Integer storeId;
    //活动Name
    private String activityName;
    //活动类型
    private Integer activityType;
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
    //优惠券信息
    private CouponInfoCVo couponInfo;
    //已拥有优惠券
    private List<HaveCouponVo> haveCoupons;
    //售后单
    private List<JSONObject> afterServiceArr;
    //助力信息
    private List<ActivityHelpVo> helpInfoArr;
    //下发金额
    private BigDecimal givenAmount;
    //剩余支付金额
    private BigDecimal restPayAmount;
    //设置规则
    private ActivityRuleVo rule;
    //参与活动人数
    private Integer joinUserCount;
    //二维码地址
    private String qrCodeUrl;
    //小程序码
    private String wxCodeUrl;
    //验证码是否使用
    private Boolean verificationUsed;
    //单次减免
    private BigDecimal singleMinus;
    // 预付款状态
    private Integer prepayStatus;
    // 剩余支付状态
    private Integer restPayStatus;
    //退款状态
    private Integer refundStatus;
    //退款方式
    private Integer refundType;
    //优惠券名称
    private String couponName;
    //活动规定人数
    private Integer maxNumPerson;
    //商品信息
    private ProductVO product;
    //发起用户信息
    private FrontUserVo launchUser;
    //助力状态
    private Integer helpStatus;
    //优惠券配置
    private ActivityCouponConfigVo couponConfig;
    //是否展示额外优惠券
    private boolean showExtCoupon;
    //是否已订阅
    private boolean subscribed;
    //预付款订单ID
    private String prepayOrderId;
    //发货方式
    private Integer deliveryMode;
}
