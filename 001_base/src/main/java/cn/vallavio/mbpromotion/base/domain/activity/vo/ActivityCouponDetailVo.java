package cn.vallavio.mbpromotion.base.domain.activity.vo;

import cn.vallavio.mbpromotion.common.vo.CouponVo;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

/**
 * 活动优惠券详情 VO
 *
 */
@Accessors(chain=true)
@Data
@ToString
@EqualsAndHashCode
public class ActivityCouponDetailVo {

    /**
     * helpCoupon 助力满减优惠券
     */
    private CouponVo helpCoupon;

}
