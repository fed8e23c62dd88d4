/*
 * Pairs a friend action with a gift coupon id; Lombok setters return the object for chaining.
 */
package cn.vallavio.mbpromotion.base.domain.activity.vo;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class CouponRuleItemVo {
    // 优惠券领取原则id
    private Integer couponRuleItemId;

    // 好友动作
    private String action;

    // 赠品优惠券id
    private Integer couponId;

    private Integer couponRuleId;
}
