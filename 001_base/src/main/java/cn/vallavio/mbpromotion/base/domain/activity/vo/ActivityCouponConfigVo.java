package cn.vallavio.mbpromotion.base.domain.activity.vo;

import cn.vallavio.mbpromotion.common.vo.CouponVo;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

import java.util.List;

/**
 * 活动优惠券配置 VO
 *
 */
@Accessors(chain=true)
@Data
@ToString
@EqualsAndHashCode
public class ActivityCouponConfigVo {

    /**
     * help-coupon-arr 支持助力优惠券
     */
    private List<CouponVo> helpCouponArr;

    /**
     * helpFullCoupon 助力满减优惠券
     */
    private CouponVo helpFullCoupon;

}
