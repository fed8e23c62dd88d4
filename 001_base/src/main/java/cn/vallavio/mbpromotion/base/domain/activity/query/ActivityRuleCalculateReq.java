/*
 * Carries the inputs for an activity rule calculation and validates them, returning the checker's
 * result text.
 */
package cn.vallavio.mbpromotion.base.domain.activity.query;

import cn.vallavio.mbpromotion.base.contants.activity.ActivityConstant;
import cn.vallavio.mbpromotion.base.domain.activity.vo.ActivityRuleVo;
import cn.vallavio.nbbaby.common.rest.Checker;
import cn.vallavio.nbbaby.common.utils.BigDecimalUtil;
import lombok.Data;
import lombok.experimental.Accessors;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;

/**
 * ActivityRuleCalculateReq
 *
 */
@Data
@Accessors(chain = true)
public class ActivityRuleCalculateReq {
    /**
     * 类型
     * @see ActivityConstant#ACTIVITY_TYPES
     */
    private Integer activityType;
    /**
     * 商品售价
     */
    private BigDecimal skuAmount;
    /**
     * 最大优惠金额
     */
    private BigDecimal maxCouponAmount;
    /**
     * 发放规则
     */
    private List<ActivityRuleVo.DepositInviteRule> depositInviteRules;

    /**
     * 校验
     *
     * @return resultStr
     */
    public String check () {
        // The type must be present and must be one of the listed activity types.
        Checker checker = Checker.build().notNull("activityType", getActivityType())
                .contains("activityType", getActivityType(), ActivityConstant.ACTIVITY_TYPES);

        // Only deposit activities need the amount checks; other types are judged by the type
        // checks alone.
        if (Objects.equals(ActivityConstant.TYPE_DEPOSIT, getActivityType())) {
            // The last rule reads hasResult first, so the price comparison is skipped once an
            // earlier amount check has recorded a problem. For example, a price of 100 with a
            // maximum of 100 is not less, so the message is raised.
            checker.notNull("skuAmount", skuAmount)
                    .greaterThan("skuAmount", skuAmount, BigDecimal.ZERO)
                    .notNull("maxCouponAmount", maxCouponAmount)
                    .greaterThan("maxCouponAmount", maxCouponAmount, BigDecimal.ZERO)
                    .predictFalse(!checker.hasResult() && !BigDecimalUtil.less(this.getMaxCouponAmount(), this.getSkuAmount()), "最大优惠金额必须小于商品售价");
        }
        return checker.result();
    }

}
