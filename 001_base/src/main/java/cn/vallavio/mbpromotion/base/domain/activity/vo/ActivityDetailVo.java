/*
 * Value object for one activity's full details: IDs, name, type, time window, rules text, status
 * and shelf flag, plus nested rule, tag, image, discounted-product and coupon data. Lombok
 * generates getters, equals, hashCode and toString, and setters that return the object itself so
 * calls can be chained.
 */
package cn.vallavio.mbpromotion.base.domain.activity.vo;

import cn.vallavio.mbpromotion.base.domain.coupon.CouponInfoBVo;
import cn.vallavio.mbpromotion.base.domain.coupon.info.DiscountProductVo;
import cn.vallavio.mbpromotion.base.domain.tag.TagVo;
import lombok.Data;
import lombok.experimental.Accessors;

import java.time.LocalDateTime;
import java.util.List;

@Data
@Accessors(chain = true)
public class ActivityDetailVo {
    private Integer activityId;

    private Integer storeId;

    private String activityName;

    private Integer activityType;

    private LocalDateTime beginTime;

    private LocalDateTime endTime;

    private String rules;

    private Integer status;

    private Boolean onShelve;

    private ActivityRuleVo activityRule;

    private List<TagVo> tags;

    private List<String> activityImages;

    private DiscountProductVo discountProduct;

    private CouponInfoBVo couponInfo;
}
