package cn.vallavio.mbpromotion.base.domain.activity.vo;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 优惠券实体类，优惠券领取状态等
 */
@Data
@Accessors(chain = true)
public class HaveCouponVo {
    // 优惠券id
    Long userCouponId;

    // 优惠券表id
    Long couponId;

    // 帮助头像
    String helpHeadImg;

    // 帮助昵称
    String helpNickName;

    // 核销状态
    Integer verificationStatus;

    // 领取状态
    Integer status;

}
