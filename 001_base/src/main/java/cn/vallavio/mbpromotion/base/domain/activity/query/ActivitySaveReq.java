/*
 * Holds a merchant's request to create or edit a promotion activity and validates it before
 * saving. check() sends requests with an activityId to checkForUpdate and the rest to checkForAdd.
 * Each returns null when the request passes, or an error message to show the user. Both paths look
 * up Spring beans through SpringCtxUtils to query the store wallet, existing coupons and activity
 * rules, the SKU and the tags. Validation also writes back into the request: skuAmount gets the
 * SKU price, and on update activityType is replaced by the stored value, which in turn changes
 * what getBeginTime and getEndTime return.
 */
package cn.vallavio.mbpromotion.base.domain.activity.query;

import cn.vallavio.exclusive.business.intf.vo.StoreAccountVo;
import cn.vallavio.mbpromotion.base.config.SpringCtxUtils;
import cn.vallavio.mbpromotion.base.contants.activity.ActivityConstant;
import cn.vallavio.mbpromotion.base.contants.activity.ActivityRuleConstant;
import cn.vallavio.mbpromotion.base.contants.tag.TagTypeEnum;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Activity;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityRule;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ProductSku;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Tag;
import cn.vallavio.mbpromotion.base.mybatisplus.service.impl.ActivityDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.impl.ActivityRuleDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.impl.ProductSkuDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.impl.TagDAOImpl;
import cn.vallavio.mbpromotion.base.service.ActivityRuleService;
import cn.vallavio.mbpromotion.base.service.CouponService;
import cn.vallavio.mbpromotion.base.util.ActivityUtil;
import cn.vallavio.nbbaby.common.rest.Checker;
import cn.vallavio.nbbaby.common.rest.RespCode;
import cn.vallavio.nbbaby.common.rest.RespResult;
import cn.vallavio.nbbaby.common.utils.CollectionUtils;
import cn.vallavio.nbbaby.common.utils.LocalDateTimeUtil;
import cn.vallavio.order.common.vo.StoreWalletVo;
import cn.vallavio.order.intf.api.MbStoreWalletService;
import lombok.Data;
import lombok.ToString;
import lombok.experimental.Accessors;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * 活动保存请求
 */
@Data
@Accessors(chain = true)
@ToString
public class ActivitySaveReq {

    /**
     * A null id means create and any other value means update; on update the same id is used to
     * load both the Activity and the ActivityRule.
     */
    private Integer activityId;

    private String activityName;
    /**
     * Discount for single-product activities; it must be above zero and strictly below the SKU
     * price.
     */
    private BigDecimal singleMinus;
    /**
     * For deposit activities this field is overwritten by the getter with prepayStartDate, so
     * client-supplied values are lost there.
     */
    private LocalDate beginTime;
    private LocalDate endTime;
    /**
     * Read through getRemainNum, which turns null into -1.
     */
    private Integer remainNum;

    private List<String> activeImages;

    /**
     * Must be above zero and must name a SKU owned by the current user's store.
     */
    private Integer skuId;
    /**
     * Optional; when non-empty the ids must be distinct, number at most 100, all exist, and any
     * customization tags must belong to the current store.
     */
    private List<Integer> tagIds;

    /**
     * Required for deposit activities, and every entry must appear in
     * ActivityRuleConstant.DELIVERY_TYPE_LIST.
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
     * Deposit activities only; it must be above zero and strictly below the SKU price.
     */
    private BigDecimal maxCouponAmount;

    /**
     * Filled by validation from the SKU price, so any client value is replaced once a check passes
     * that point.
     */
    private BigDecimal skuAmount;

    /**
     * Both activity types accept 0 to 9999 inclusive; the greaterThan -1 rule is how zero is
     * allowed.
     */
    private Integer restStock;

    /**
     * Must be set before check runs, since every path reads its store id for the wallet, coupon
     * and ownership checks, and a null here throws NullPointerException.
     */
    private StoreAccountVo curUser;

    /**
     * Dispatches on activityId alone; activityType is not consulted here.
     */
    public String check() {
        return !Objects.isNull(getActivityId()) ? checkForUpdate() : checkForAdd();
    }

    /**
     * Validates a new activity in stages that return early: wallet, shared field rules,
     * type-specific dates, duplicate coupon or rule, SKU ownership, tags, and finally the price
     * comparison.
     */
    public String checkForAdd() {
        // The wallet lookup runs before any field validation, so a store without the secondary
        // account is turned away whatever else is wrong.
        if(Objects.equals(getActivityType(), ActivityConstant.TYPE_DEPOSIT)){
            MbStoreWalletService mbStoreWalletService = SpringCtxUtils.getBean(MbStoreWalletService.class);
            // 判断是否开通二级账号
            RespResult<StoreWalletVo> walletResult = mbStoreWalletService.getByStoreId(this.getCurUser().getStoreId());
            // Both a missing response and any non-success code count as no account.
            if(Objects.isNull(walletResult) || !Objects.equals(RespCode.SUCCESS.getCode(), walletResult.getCode())){
                return "创建定金膨胀活动失败：未开通二级商户账号";
            }
        }

        // The Checker collects rule failures without returning; they only surface where result()
        // is read.
        Checker checker = Checker.build()
                .notBlank("activityName", this.getActivityName())
                .greaterThan("skuId", this.getSkuId(), 0)
                .contains("activityType", this.getActivityType(), ActivityConstant.ACTIVITY_TYPES)
                .notEmptyTip("活动图片不能为空", this.getActiveImages());
        if (Objects.equals(this.getActivityType(), ActivityConstant.TYPE_SINGLE_PRODUCT)) {
            // With restStock -1 or 10000 the request is rejected, while 0 and 9999 pass.
            checker.notNull("restStock", this.getRestStock()).greaterThan("restStock", this.restStock, -1).lessEqualThan("restStock", this.restStock, 9999);
            // Returning here also surfaces any name, SKU, type or image failure, so the date and
            // coupon checks below never run on those errors.
            if (Objects.nonNull(checker.result())) {
                return checker.result();
            }

            if (Objects.isNull(this.getBeginTime())) {
                return "活动开始日期必填";
            }
            if (Objects.isNull(this.getEndTime())) {
                return "活动截止日期必填";
            }

            // A begin date of today passes; only dates before today are rejected.
            if (LocalDate.now().isAfter(this.getBeginTime())) {
                return "活动开始日期必须大于等于当前日期";
            }

            if (this.getBeginTime().isAfter(this.getEndTime())) {
                return "活动开始日期不能大于活动截止日期";
            }
            // 判断立得券是否存在
            CouponService couponService = SpringCtxUtils.getBean(CouponService.class);
            // 先检查同名优惠券是否存在
            boolean existCoupon = couponService.isExistsForSingleProduct(this.getCurUser().getStoreId(), this.getActivityName(), this.getSingleMinus(), LocalDateTimeUtil.minLocalDateTimeParse(this.getBeginTime()), LocalDateTimeUtil.maxLocalDateTimeParse(this.getEndTime()), this.getRestStock(), null);
            // The add path passes null as the last argument, where checkForUpdate passes the
            // activity id.
            if(existCoupon){
                return "该优惠券已存在";
            }
            // This rule is only added to the checker, so its failure is returned at the shared
            // result check after the deposit block.
            checker.greaterThan("singleMinus", this.getSingleMinus(), BigDecimal.ZERO);

        }
        if (Objects.equals(this.getActivityType(), ActivityConstant.TYPE_DEPOSIT)) {
            // The deposit fields are checked together, and the date comparisons below rely on this
            // result check having passed, because they dereference all four dates.
            checker.notNull("maxCouponAmount", this.getMaxCouponAmount())
                    .greaterThan("maxCouponAmount", this.getMaxCouponAmount(), BigDecimal.ZERO)
                    .notNull("prepayStartTime", this.getPrepayStartDate())
                    .notNull("prepayEndTime", this.getPrepayEndDate())
                    .notNull("restPayStartTime", this.getRestPayStartDate())
                    .notNull("restPayEndTime", this.getRestPayEndDate())
                    .notNull("restStock", this.getRestStock())
                    .greaterThan("restStock", this.restStock, -1)
                    .lessEqualThan("restStock", this.restStock, 9999);
            if (Objects.nonNull(checker.result())) {
                return checker.result();
            }

            // As with the single-product begin date, a prepay start of today is allowed.
            if (LocalDate.now().isAfter(this.getPrepayStartDate())) {
                return "订金支付起始日期必须大于等于当前日期";
            }

            if (this.getPrepayStartDate().isAfter(this.getPrepayEndDate())) {
                return "订金支付截止日期必须大于等于订金支付起始日期";
            }

            // Rest payment must start strictly after the prepay window: a prepay end on the 10th
            // rejects a rest start on the 10th but accepts the 11th.
            if (!this.getPrepayEndDate().isBefore(this.getRestPayStartDate())) {
                return "尾款支付起始日期必须大于订金支付截止日期";
            }

            if (this.getRestPayStartDate().isAfter(this.getRestPayEndDate())) {
                return "尾款支付截止日期必须大于等于尾款支付起始日期";
            }
            // until counts whole days without the end date, so a prepay start on the 1st and a
            // rest end on the 31st of the same month gives 30 and passes, while the 1st of the
            // next month gives 31 and fails.
            if(this.getPrepayStartDate().until(this.getRestPayEndDate(), ChronoUnit.DAYS) > 30){
                return "订金支付起始日期与尾款支付的截止日期间隔不能超过30天";
            }
            if(CollectionUtils.isEmpty(this.getDeliveryTypeArr())){
                return "快递方式必选";
            }
            for (Integer deliveryType : this.getDeliveryTypeArr()) {
                if(!ActivityRuleConstant.DELIVERY_TYPE_LIST.contains(deliveryType)){
                    return "快递方式数据异常";
                }
            }

            ActivityRuleService ruleService = SpringCtxUtils.getBean(ActivityRuleService.class);
            // The whole request is passed, so the service sees the dates validated above through
            // the getters.
            boolean exist = ruleService.activityExist(this);
            if(exist){
                return "存在商品、活动时间相同的活动，请勿重复创建活动";
            }
        }

        // Surfaces failures added after the last result check, such as the singleMinus rule.
        if (Objects.nonNull(checker.result())) {
            return checker.result();
        }
        ProductSkuDAO productSkuDAO = SpringCtxUtils.getBean(ProductSkuDAO.class);
        ProductSku productSku = productSkuDAO.getById(this.getSkuId());
        if (Objects.isNull(productSku)) {
            return "未查到该商品";
        }
        // A SKU from another store is rejected even if it exists.
        if (!Objects.equals(productSku.getStoreId(), this.getCurUser().getStoreId())) {
            return "您无权操作该商品";
        }
        //验证标签
        if (CollectionUtils.isNotEmpty(this.getTagIds())) {
            // Duplicates are found by comparing the distinct count with the size: [1, 2, 2] gives
            // 2 distinct against 3 entries and is rejected.
            long count = this.getTagIds().stream().distinct().count();
            if (count < this.getTagIds().size()) {
                return "标签数据异常：标签重复";
            }
            if (this.getTagIds().size() > 100) {
                return "设置的标签不能超过100个";
            }

            TagDAOImpl tagDAO = SpringCtxUtils.getBean(TagDAOImpl.class);
            List<Tag> tags = tagDAO.listByIds(this.getTagIds());
            for (Tag tag : tags) {
                // Only customization tags are tied to a store; tags of other types pass whatever
                // their storeId.
                if (tag.getTagType() == TagTypeEnum.CUSTOMIZATION_TAG.getType()
                        && !Objects.equals(this.getCurUser().getStoreId(), tag.getStoreId())) {
                    return "标签数据异常：部分标签越权";
                }
            }
            List<Integer> existTagIds = tags.stream().map(Tag::getTagId).collect(Collectors.toList());
            // Ids the lookup did not return are missing: requesting [1, 2, 3] when only 1 and 3
            // are found leaves [2] and fails.
            List<Integer> notExistTIds = this.getTagIds().stream().filter(tid -> !existTagIds.contains(tid)).collect(Collectors.toList());
            if (CollectionUtils.isNotEmpty(notExistTIds)) {
                return "标签数据异常：部分标签不存在";
            }
        }
        if (Objects.equals(this.getActivityType(), ActivityConstant.TYPE_SINGLE_PRODUCT)) {
            // The discount must be strictly below the price; with a price of 100, 100 is rejected
            // and 99.99 accepted.
            if (this.getSingleMinus().compareTo(productSku.getPrice()) >= 0) {
                return "最大优惠金额必须小于商品售价";
            }
        } else if (Objects.equals(this.getActivityType(), ActivityConstant.TYPE_DEPOSIT)) {
            if (this.getMaxCouponAmount().compareTo(productSku.getPrice()) >= 0) {
                return "最大优惠金额必须小于商品售价";
            }
        }

        // Later code that reads skuAmount gets the price from this lookup.
        this.setSkuAmount(productSku.getPrice());
        if(Objects.equals(this.getActivityType(), ActivityConstant.TYPE_DEPOSIT)){
            ActivityUtil.calMaxLegalCouponAmount(this.getSkuAmount(), this.getMaxCouponAmount());
            // 校验输入的优惠金额
            ActivityUtil.checkMinLegalCouponAmount(this.getMaxCouponAmount());
        }
        // Null tells the caller the request is valid.
        return null;
    }


    /**
     * Mirrors checkForAdd with edit-specific rules: it loads the stored activity and rule,
     * requires the same store, takes the type from the stored activity, and allows edits only
     * before the stored start date, with new start dates strictly after today.
     */
    public String checkForUpdate() {
        // This wallet check uses the client-supplied activityType, before it is replaced from the
        // stored activity further down.
        if(Objects.equals(this.getActivityType(), ActivityConstant.TYPE_DEPOSIT)){
            MbStoreWalletService mbStoreWalletService = SpringCtxUtils.getBean(MbStoreWalletService.class);
            // 判断是否开通二级账号
            RespResult<StoreWalletVo> walletResult = mbStoreWalletService.getByStoreId(this.getCurUser().getStoreId());
            if(Objects.isNull(walletResult) || !Objects.equals(RespCode.SUCCESS.getCode(), walletResult.getCode())){
                return "更新定金膨胀活动失败：未开通二级商户账号";
            }
        }

        Checker checker = Checker.build()
                .notBlank("activityName", this.getActivityName())
                .greaterThan("skuId", this.getSkuId(), 0)
                .predictFalse(Objects.nonNull(this.getRestStock()) && this.getRestStock() < 0, "库存数不能小于0")
                .notEmptyTip("活动图片不能为空", this.getActiveImages());
        ActivityDAO activityDAO = SpringCtxUtils.getBean(ActivityDAO.class);
        Activity activity = activityDAO.getById(this.getActivityId());
        if(Objects.isNull(activity)){
            return "未查询到活动";
        }
        ActivityRuleDAO activityRuleDAO = SpringCtxUtils.getBean(ActivityRuleDAO.class);
        // The rule is loaded with the activity id and is only dereferenced in the deposit branch.
        ActivityRule rule = activityRuleDAO.getById(this.getActivityId());
        if(!Objects.equals(this.getCurUser().getStoreId(),activity.getStoreId())){
            return "您无权修改";
        }
        // Taking the type from the stored activity means a client cannot switch types on edit; it
        // also makes getBeginTime and getEndTime follow the stored type.
        this.setActivityType(activity.getActivityType());
        if (Objects.equals(this.getActivityType(), ActivityConstant.TYPE_SINGLE_PRODUCT)) {
            checker.notNull("restStock", this.getRestStock()).greaterThan("restStock", this.restStock, -1).lessEqualThan("restStock", this.restStock, 9999);
            if (Objects.nonNull(checker.result())) {
                return checker.result();
            }

            if (Objects.isNull(this.getBeginTime())) {
                return "活动开始日期必填";
            }
            if (Objects.isNull(this.getEndTime())) {
                return "活动截止日期必填";
            }

            // An activity whose stored begin date is today or earlier has started and is locked:
            // with a stored begin of today the edit is rejected.
            if (!LocalDate.now().isBefore(activity.getBeginTime().toLocalDate())) {
                return "活动时间不是未开始状态，无法编辑";
            }

            // Unlike the add path, today is rejected; the new begin must be tomorrow or later.
            if (!LocalDate.now().isBefore(this.getBeginTime())) {
                return "活动开始日期必须大于当前日期";
            }

            if (this.getBeginTime().isAfter(this.getEndTime())) {
                return "活动开始日期不能大于活动截止日期";
            }

            // 判断立得券是否存在
            CouponService couponService = SpringCtxUtils.getBean(CouponService.class);
            // 先检查同名优惠券是否存在
            boolean existCoupon = couponService.isExistsForSingleProduct(this.getCurUser().getStoreId(), this.getActivityName(), this.getSingleMinus(), LocalDateTimeUtil.minLocalDateTimeParse(this.getBeginTime()), LocalDateTimeUtil.maxLocalDateTimeParse(this.getEndTime()), this.getRestStock(), this.getActivityId());
            // Passing the activity id here separates the edit from the add call, which passes
            // null.
            if(existCoupon){
                return "该优惠券已存在";
            }
            checker.greaterThan("singleMinus", this.getSingleMinus(), BigDecimal.ZERO);
        }
        if (Objects.equals(this.getActivityType(), ActivityConstant.TYPE_DEPOSIT)) {
            checker.greaterThan("maxCouponAmount", this.getMaxCouponAmount(), BigDecimal.ZERO)
                    .notNull("prepayStartTime", this.getPrepayStartDate())
                    .notNull("prepayEndTime", this.getPrepayEndDate())
                    .notNull("restPayStartTime", this.getRestPayStartDate())
                    .notNull("restPayEndTime", this.getRestPayEndDate())
                    .notNull("restStock", this.getRestStock())
                    .greaterThan("restStock", this.restStock, -1).lessEqualThan("restStock", this.restStock, 9999);
            // The chain above has no notNull for maxCouponAmount, so a null value gets its own
            // message.
            if(Objects.isNull(this.getMaxCouponAmount())){
                checker.addResult("请填写最大优惠金额");
            }
            if (Objects.nonNull(checker.result())) {
                return checker.result();
            }

            // The lock is based on the stored rule's prepay start, not on the new dates in the
            // request.
            if (!LocalDate.now().isBefore(rule.getPrepayStartTime().toLocalDate())) {
                return "活动时间不是未开始状态，无法编辑";
            }

            // A prepay start of today is rejected here, where the add path accepts it.
            if (!LocalDate.now().isBefore(this.getPrepayStartDate())) {
                return "订金支付起始日期必须大于当前日期";
            }

            if (this.getPrepayStartDate().isAfter(this.getPrepayEndDate())) {
                return "订金支付截止日期必须大于等于订金支付起始日期";
            }

            if (!this.getPrepayEndDate().isBefore(this.getRestPayStartDate())) {
                return "尾款支付起始日期必须大于订金支付截止日期";
            }

            if (this.getRestPayStartDate().isAfter(this.getRestPayEndDate())) {
                return "尾款支付截止日期必须大于等于尾款支付起始日期";
            }
            if(this.getPrepayStartDate().until(this.getRestPayEndDate(), ChronoUnit.DAYS) > 30){
                return "订金支付起始日期与尾款支付的截止日期间隔不能超过30天";
            }
            if(CollectionUtils.isEmpty(this.getDeliveryTypeArr())){
                return "快递方式必选";
            }
            for (Integer deliveryType : this.getDeliveryTypeArr()) {
                if(!ActivityRuleConstant.DELIVERY_TYPE_LIST.contains(deliveryType)){
                    return "快递方式数据异常";
                }
            }
            // The add path's duplicate-window check runs again for the edited values.
            ActivityRuleService ruleService = SpringCtxUtils.getBean(ActivityRuleService.class);
            boolean exist = ruleService.activityExist(this);
            if(exist){
                return "存在商品、活动时间相同的活动，请检查";
            }
        }

        // Surfaces the singleMinus rule and anything else added after the last result check.
        if (Objects.nonNull(checker.result())) {
            return checker.result();
        }
        ProductSkuDAO productSkuDAO = SpringCtxUtils.getBean(ProductSkuDAO.class);
        ProductSku productSku = productSkuDAO.getById(this.getSkuId());
        if (Objects.isNull(productSku)) {
            return "未查到该商品";
        }
        if (!Objects.equals(productSku.getStoreId(), this.getCurUser().getStoreId())) {
            return "您无权操作该商品";
        }
        //验证标签
        if (CollectionUtils.isNotEmpty(this.getTagIds())) {
            long count = this.getTagIds().stream().distinct().count();
            if (count < this.getTagIds().size()) {
                return "标签数据异常：标签重复";
            }
            if (this.getTagIds().size() > 100) {
                return "设置的标签不能超过100个";
            }

            // The tag rules are the same as on add: distinct, at most 100, existing, and
            // store-owned when customization tags.
            TagDAOImpl tagDAO = SpringCtxUtils.getBean(TagDAOImpl.class);
            List<Tag> tags = tagDAO.listByIds(this.getTagIds());
            for (Tag tag : tags) {
                if (tag.getTagType() == TagTypeEnum.CUSTOMIZATION_TAG.getType()
                        && !Objects.equals(this.getCurUser().getStoreId(), tag.getStoreId())) {
                    return "标签数据异常: 部分标签越权";
                }
            }
            List<Integer> existTagIds = tags.stream().map(Tag::getTagId).collect(Collectors.toList());
            List<Integer> notExistTIds = this.getTagIds().stream().filter(tid -> !existTagIds.contains(tid)).collect(Collectors.toList());
            if (CollectionUtils.isNotEmpty(notExistTIds)) {
                return "标签数据异常：部分标签不存在";
            }
        }
        // The same strict price comparison as on add, chosen by the stored activity type.
        if (Objects.equals(this.getActivityType(), ActivityConstant.TYPE_SINGLE_PRODUCT)) {
            if (this.getSingleMinus().compareTo(productSku.getPrice()) >= 0) {
                return "最大优惠金额必须小于商品售价";
            }
        } else if (Objects.equals(this.getActivityType(), ActivityConstant.TYPE_DEPOSIT)) {
            if (this.getMaxCouponAmount().compareTo(productSku.getPrice()) >= 0) {
                return "最大优惠金额必须小于商品售价";
            }
        }
        // skuAmount is refreshed from the current SKU price on every edit.
        this.setSkuAmount(productSku.getPrice());
        if(Objects.equals(this.getActivityType(), ActivityConstant.TYPE_DEPOSIT)) {
            ActivityUtil.calMaxLegalCouponAmount(productSku.getPrice(), this.getMaxCouponAmount());
            // 校验输入的优惠金额
            ActivityUtil.checkMinLegalCouponAmount(this.getMaxCouponAmount());
        }
        return null;
    }

    /**
     * Callers get -1 instead of null when no remaining count was given.
     */
    public Integer getRemainNum() {
        return remainNum == null ? -1 : remainNum;
    }

    /**
     * For deposit activities each call copies prepayStartDate into the beginTime field before
     * returning it. Lombok's generated toString and equals go through this getter too, so they
     * trigger the same copy.
     */
    public LocalDate getBeginTime() {
        if (Objects.equals(ActivityConstant.TYPE_DEPOSIT, this.getActivityType())) {
            this.beginTime = this.prepayStartDate;
        }
        return beginTime;
    }

    /**
     * For deposit activities the end of the whole activity is the rest-payment end date, copied
     * into endTime on each call.
     */
    public LocalDate getEndTime() {
        if (Objects.equals(ActivityConstant.TYPE_DEPOSIT, this.getActivityType())) {
            this.endTime = this.restPayEndDate;
        }
        return endTime;
    }

    public static void main(String[] args) {

    }
}
