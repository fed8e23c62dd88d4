package cn.vallavio.mbpromotion.base.domain.share.vo;

import cn.vallavio.mbpromotion.base.domain.activity.vo.ActivityCouponConfigVo;
import cn.vallavio.mbpromotion.base.domain.activity.vo.ActivityRuleVo;
import cn.vallavio.mbpromotion.base.domain.frontuser.vo.FrontUserVo;
import cn.vallavio.mbpromotion.base.domain.product.vo.ProductVO;

import lombok.Data;
import lombok.experimental.Accessors;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

/**
 * 助力页活动信息：活动、门店、分享人与当前用户的助力状态
 */
@Data
@Accessors(chain = true)
public class HelpActivityVo {

    //活动ID
    private Integer activityId;
    //活动名称
    private String activityName;
    //活动类型
    private Integer activityType;
    //门店ID
    private Integer storeId;
    //门店名称
    private String storeName;
    //开始时间
    private LocalDateTime beginTime;
    //结束时间
    private LocalDateTime endTime;
    //状态
    private Integer status;
    //图片数组
    private List<String> images;
    //优惠券名称
    private String couponName;
    //单次减免
    private BigDecimal singleMinus;
    //设置规则
    private ActivityRuleVo rule;
    //商品信息
    private ProductVO product;
    //发起用户信息
    private FrontUserVo launchUser;
    //分享人头像
    private String shareHeadImg;
    //分享人昵称
    private String shareNickName;
    //助力状态
    private Integer helpStatus;
    //优惠券配置
    private ActivityCouponConfigVo couponConfig;
}
