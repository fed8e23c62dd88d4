/*
 * Validates a request to create or update a store's promotional activity tied to one product SKU,
 * returning a Chinese error message on the first failed rule or null when every rule passes.
 * check() picks the update path when an activity id is present and the add path otherwise. Both
 * paths fetch Spring beans on demand through SpringCtxUtils to reach product, tag, activity and
 * coupon data. Simple field checks gather in a Checker, while date, ownership, tag and price
 * checks return at once. A successful check also writes the product's price into skuAmount, so
 * callers should read that field only after check() returns null.
 */
package cn.vallavio.mbpromotion.base.domain.activity;

import cn.vallavio.exclusive.business.intf.vo.StoreAccountVo;
import cn.vallavio.mbpromotion.base.config.SpringCtxUtils;
import cn.vallavio.mbpromotion.base.contants.activity.ActivityRuleConstant;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Activity;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.CouponTag;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ProductSku;
import cn.vallavio.mbpromotion.base.mybatisplus.service.impl.ActivityDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.impl.CouponTagDAOImpl;
import cn.vallavio.mbpromotion.base.mybatisplus.service.impl.ProductSkuDAO;
import cn.vallavio.mbpromotion.base.service.CouponService;
import cn.vallavio.nbbaby.common.rest.Checker;
import cn.vallavio.nbbaby.common.utils.CollectionUtils;
import lombok.Data;
import lombok.experimental.Accessors;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Lombok generates accessors and chained setters, but the hand-written getRemainNum, getBeginTime
 * and getEndTime below replace the generated ones, so every read through those getters sees their
 * default and deposit-date mapping.
 */
@Data
@Accessors(chain = true)
public class ActivitySaveReq {

    /**
     * A non-null value sends check() to the update path; otherwise the request is treated as a new
     * activity.
     */
    private Integer activityId;

    /**
     * 活动名称
     */
    private String activityName;

    /**
     * 单品满减
     */
    private BigDecimal singleMinus;

    /**
     * 开始时间
     */
    private LocalDate beginTime;

    /**
     * 结束时间
     */
    private LocalDate endTime;


    /**
     * 发布数量(单品活动)
     */
    private Integer remainNum;


    /**
     * 活动图片
     */
    private List<String> activeImages;

    /**
     * 商品id
     */
    private Integer skuId;


    /**
     * 标签集合
     */
    private List<Integer> tagIds;

    /**
     * 快递方式
     */
    private List<Integer> deliveryTypeArr;


    /**
     * 活动类型
     */
    private Integer activityType;

    /**
     * 定金支付起始日期
     */
    private LocalDate prepayStartDate;

    /**
     * 定金支付截止日期
     */
    private LocalDate prepayEndDate;

    /**
     * 尾款支付起始日期
     */
    private LocalDate restPayStartDate;

    /**
     * 尾款支付截止日期
     */
    private LocalDate restPayEndDate;

    /**
     * 最大优惠金额
     */
    private BigDecimal maxCouponAmount;

    /**
     * 商品售价
     */
    private BigDecimal skuAmount;

    /**
     * 当前操作用户
     */
    private StoreAccountVo curUser;

    /**
     * 校验 1.专属商品 2.标签 3.活动类型 4.时间
     */
    public String check() {
        // Null means valid; any non-null return is the message to show the user.
        return !Objects.isNull(this.getActivityId()) ? checkForUpdate() : checkForAdd();
    }

    /**
     * For a new activity the type comes from the request itself, and the steps run in order:
     * per-type rules, collected Checker errors, product lookup and ownership, tag existence, then
     * discount against price.
     */
    public String checkForAdd() {

        // Checker collects failures without stopping, and its result() is read later, so an error
        // found here only surfaces after the type-specific checks below have had their chance to
        // return first.
        Checker checker = Checker.build()
                .notBlank("activityName", this.getActivityName())
                .greaterThan("skuId", this.getSkuId(), 0)
                .notEmptyTip("活动图片不能为空", this.getActiveImages());
        if (Objects.equals(this.getActivityType(), Activity.TYPE_SINGLE_PRODUCT)) {
            // 单品活动

            // 判断优惠券是否存在
            CouponService couponService = SpringCtxUtils.getBean(CouponService.class);
            // Duplicate detection uses the store plus name, discount, dates and remaining count;
            // the count arrives as -1 when unset because of getRemainNum.
            if (couponService.isExistsV1_2(this.getCurUser().getStoreId(), this.getActivityName(),
                    this.getSingleMinus(), this.getBeginTime(), this.getEndTime(), this.getRemainNum())) {
                return "该优惠券已存在";
            }

            if (Objects.isNull(this.getBeginTime())) {
                return "活动开始日期必填";
            }
            if (Objects.isNull(this.getEndTime())) {
                return "活动截止日期必填";
            }
            if (this.getBeginTime().compareTo(this.getEndTime()) > 0) {
                return "活动开始日期不能大于活动截止日期";
            }
            checker.greaterThan("singleMinus", this.getSingleMinus(), BigDecimal.ZERO);
        }
        if (Objects.equals(this.getActivityType(), Activity.TYPE_DEPOSIT)) {
            checker.notNull("maxCouponAmount", this.getMaxCouponAmount())
                    .greaterThan("maxCouponAmount", this.getMaxCouponAmount(), BigDecimal.ZERO)
                    .notNull("prepayStartTime", this.getPrepayStartDate())
                    .notNull("prepayEndTime", this.getPrepayEndDate())
                    .notNull("restPayStartTime", this.getRestPayStartDate())
                    .notNull("restPayEndTime", this.getRestPayEndDate());

            // Returns any collected error, including the name, sku and image ones, before the
            // comparisons below dereference the deposit dates.
            if (!Objects.isNull(checker.result())) {
                // 上面的 判空
                return checker.result();
            }

            // Required order is prepay start ≤ prepay end < rest-pay start ≤ rest-pay end: equal
            // days are allowed within a phase, but the rest-pay phase must begin strictly after
            // the prepay phase ends.
            if (this.getPrepayEndDate().compareTo(this.getPrepayStartDate()) < 0) {
                return "定金支付起始日期必须小于等于定金支付截止日期";
            }

            if (this.getRestPayStartDate().compareTo(this.getPrepayEndDate()) <= 0) {
                return "尾款支付起始日期必须大于定金支付截止日期";
            }
            if (this.getRestPayEndDate().compareTo(this.getRestPayStartDate()) < 0) {
                return "尾款支付起始日期必须大于等于尾款支付截止日期";
            }
            // until counts whole days from prepay start to rest-pay end: starting on day 0 and
            // ending on day 30 gives 30 and passes, while ending on day 31 gives 31 and is
            // rejected.
            if (this.getPrepayStartDate().until(this.getRestPayEndDate(), ChronoUnit.DAYS) > 30) {
                return "定金支付起始日期与尾款支付的截止日期间隔不能超过30天";
            }
            if (CollectionUtils.isEmpty(this.getDeliveryTypeArr())) {
                return "快递方式必选";
            }
            // Each selected delivery type must appear in the allowed list; the first unknown one
            // rejects the request.
            for (Integer deliveryType : this.getDeliveryTypeArr()) {
                if (!ActivityRuleConstant.DELIVERY_TYPE_LIST.contains(deliveryType)) {
                    return "快递方式数据异常";
                }
            }
        }

        // 运行到了 不为空结果的时候 直接返回
        if (!Objects.isNull(checker.result())) {
            return checker.result();
        }

        // 专属商品
        ProductSkuDAO productSkuDAO = SpringCtxUtils.getBean(ProductSkuDAO.class);
        // The product must exist and belong to the same store as the current user.
        ProductSku productSku = productSkuDAO.getById(this.getSkuId());
        if (Objects.isNull(productSku)) {
            return "未查到该商品";
        }

        if (!Objects.equals(productSku.getStoreId(), this.getCurUser().getStoreId())) {
            return "您无权操作该商品";
        }

        // 校验标签
        if (CollectionUtils.isEmpty(this.getTagIds())) {
            return "请填写标签";
        }
        CouponTagDAOImpl couponTagDAO = SpringCtxUtils.getBean(CouponTagDAOImpl.class);
        // Requested ids missing from the lookup result are collected; a duplicate id in tagIds
        // passes as long as that tag exists once.
        List<CouponTag> tags = couponTagDAO.listByIds(this.getTagIds());

        List<Integer> existTagIds = tags.stream().map(CouponTag::getId).collect(Collectors.toList());
        List<Integer> notExistTIds = this.getTagIds().stream().filter(tid -> !existTagIds.contains(tid))
                .collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(notExistTIds)) {
            return "标签数据异常";
        }

        // 优惠金额
        if (Objects.equals(this.getActivityType(), Activity.TYPE_SINGLE_PRODUCT)) {
            // The discount must be strictly below the SKU price: with a price of 100, a discount
            // of 100 is rejected and 99.99 passes. Types other than single product and deposit
            // skip this comparison.
            if (this.getSingleMinus().compareTo(productSku.getPrice()) >= 0) {
                return "最大优惠金额必须小于商品售价";
            }
        } else if (Objects.equals(this.getActivityType(), Activity.TYPE_DEPOSIT)) {
            if (this.getMaxCouponAmount().compareTo(productSku.getPrice()) >= 0) {
                return "最大优惠金额必须小于商品售价";
            }
        }
        // Reached only when every rule passed; the price is copied for the caller to use after
        // validation.
        this.setSkuAmount(productSku.getPrice());
        return null;
    }


    /**
     * Update validation matches the add path with these differences: it loads the stored activity
     * and requires the same store, takes the type from the stored record, skips the
     * duplicate-coupon check, and for deposits also requires the prepay start to be today or
     * later.
     */
    public String checkForUpdate() {
        Checker checker = Checker.build()
                .notBlank("activityName", this.getActivityName())
                .greaterThan("skuId", this.getSkuId(), 0)
                .notEmptyTip("活动图片不能为空", this.getActiveImages());
        ActivityDAO activityDAO = SpringCtxUtils.getBean(ActivityDAO.class);
        Activity activity = activityDAO.getById(this.getActivityId());
        if (Objects.isNull(activity)) {
            return "未查询到活动";
        }

        if (!Objects.equals(this.getCurUser().getStoreId(), activity.getStoreId())) {
            return "您无权修改";
        }
        // Overwrites any type sent by the client, so the rules below follow the saved activity;
        // this also changes what getBeginTime and getEndTime return.
        this.activityType = activity.getActivityType();
        if (Objects.equals(this.getActivityType(), Activity.TYPE_SINGLE_PRODUCT)) {
            // 单品活动
            if (Objects.isNull(this.getBeginTime())) {
                return "活动开始日期必填";
            }
            if (Objects.isNull(this.getEndTime())) {
                return "活动截止日期必填";
            }
            if (this.getBeginTime().compareTo(this.getEndTime()) > 0) {
                return "活动开始日期不能大于活动截止日期";
            }
            checker.greaterThan("singleMinus", this.getSingleMinus(), BigDecimal.ZERO);
        }
        if (Objects.equals(this.getActivityType(), Activity.TYPE_DEPOSIT)) {
            checker.greaterThan("maxCouponAmount", this.getMaxCouponAmount(), BigDecimal.ZERO)
                    .notNull("prepayStartTime", this.getPrepayStartDate())
                    .notNull("prepayEndTime", this.getPrepayEndDate())
                    .notNull("restPayStartTime", this.getRestPayStartDate())
                    .notNull("restPayEndTime", this.getRestPayEndDate());

            // Adds an explicit message for a missing maximum amount alongside whatever the
            // Checker's greaterThan recorded.
            if (Objects.isNull(this.getMaxCouponAmount())) {
                checker.addResult("请填写最大优惠金额");
            }
            if (!Objects.isNull(checker.result())) {
                // 上面的 判空
                return checker.result();
            }

            // Compared against the server's current local date, so a deposit activity whose prepay
            // start is already in the past cannot pass this path.
            if (this.getPrepayStartDate().compareTo(LocalDate.now()) < 0) {
                return "定金支付起始日期必须大于等于当前日期";
            }
            if (this.getPrepayEndDate().compareTo(this.getPrepayStartDate()) < 0) {
                return "定金支付起始日期必须小于等于定金支付截止日期";
            }

            if (this.getRestPayStartDate().compareTo(this.getPrepayEndDate()) <= 0) {
                return "尾款支付起始日期必须大于定金支付截止日期";
            }
            if (this.getRestPayEndDate().compareTo(this.getRestPayStartDate()) < 0) {
                return "尾款支付起始日期必须大于等于尾款支付截止日期";
            }
            if (this.getPrepayStartDate().until(this.getRestPayEndDate(), ChronoUnit.DAYS) > 30) {
                return "定金支付起始日期与尾款支付的截止日期间隔不能超过30天";
            }
            if (CollectionUtils.isEmpty(this.getDeliveryTypeArr())) {
                return "快递方式必选";
            }
            for (Integer deliveryType : this.getDeliveryTypeArr()) {
                if (!ActivityRuleConstant.DELIVERY_TYPE_LIST.contains(deliveryType)) {
                    return "快递方式数据异常";
                }
            }
        }

        // 运行到了 不为空结果的时候 直接返回
        if (!Objects.isNull(checker.result())) {
            return checker.result();
        }

        // 专属商品
        ProductSkuDAO productSkuDAO = SpringCtxUtils.getBean(ProductSkuDAO.class);
        ProductSku productSku = productSkuDAO.getById(this.getSkuId());
        // skuId 是否存在
        if (Objects.isNull(productSku)) {
            return "未查到该商品";
        }
        // 商品是否属于当前店铺
        if (!Objects.equals(productSku.getStoreId(), this.getCurUser().getStoreId())) {
            return "您无权操作该商品";
        }

        // 校验标签
        if (CollectionUtils.isEmpty(this.getTagIds())) {
            return "请填写标签";
        }
        // 标签是否存在
        CouponTagDAOImpl couponTagDAO = SpringCtxUtils.getBean(CouponTagDAOImpl.class);
        List<CouponTag> tags = couponTagDAO.listByIds(this.getTagIds());

        List<Integer> existTagIds = tags.stream().map(CouponTag::getId).collect(Collectors.toList());
        List<Integer> notExistTIds = this.getTagIds().stream().filter(tid -> !existTagIds.contains(tid))
                .collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(notExistTIds)) {
            return "标签数据异常";
        }

        // 优惠金额应该小于商品售价
        if (Objects.equals(this.getActivityType(), Activity.TYPE_SINGLE_PRODUCT)) {
            if (this.getSingleMinus().compareTo(productSku.getPrice()) >= 0) {
                return "最大优惠金额必须小于商品售价";
            }
        } else if (Objects.equals(this.getActivityType(), Activity.TYPE_DEPOSIT)) {
            if (this.getMaxCouponAmount().compareTo(productSku.getPrice()) >= 0) {
                return "最大优惠金额必须小于商品售价";
            }
        }
        this.setSkuAmount(productSku.getPrice());
        return null;
    }


    /**
     * 库存
     * 未设置时为 -1
     */
    public Integer getRemainNum() {
        // -1 stands for an unset count; the add path's duplicate-coupon check receives it.
        return this.remainNum == null ? -1 : this.remainNum;
    }

    public LocalDate getBeginTime() {
        // For deposit activities the field is overwritten with the prepay start date on every
        // call, so the overall activity window begins with the prepay phase.
        if (Activity.TYPE_DEPOSIT == this.getActivityType()) {
            beginTime = prepayStartDate;
        }
        return beginTime;
    }

    public LocalDate getEndTime() {
        // Same mapping for the end: a deposit activity's window closes when the rest-pay phase
        // ends.
        if (Activity.TYPE_DEPOSIT == this.getActivityType()) {
            endTime = restPayEndDate;
        }
        return endTime;
    }
}
