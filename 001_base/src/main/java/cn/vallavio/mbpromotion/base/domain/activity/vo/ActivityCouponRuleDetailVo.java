package cn.vallavio.mbpromotion.base.domain.activity.vo;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

import java.util.List;

/**
 * 活动优惠券规则详情 VO
 *
 */
@Accessors(chain=true)
@Data
@ToString
@EqualsAndHashCode
public class ActivityCouponRuleDetailVo {

    /**
     * 优惠券规则主键
     */
    private Integer couponRuleId;

    /**
     * 优惠券规则所属馆
     */
    private Integer storeId;

    /**
     * 优惠券规则作用范围
     */
    private Integer activityType;

    /**
     * 优惠券规则状态
     */
    private Integer status;

    /**
     * 优惠券规则项
     */
    private List<CouponRuleItemVo> ruleItems;

}
