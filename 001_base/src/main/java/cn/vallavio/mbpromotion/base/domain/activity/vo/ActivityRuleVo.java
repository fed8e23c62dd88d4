/*
 * Holds the rules of one promotion activity as a mutable value object: payment time windows, money
 * limits, the SKU, stock counts and a list of nested invite rules. Each setter returns the same
 * instance, so callers can build one in a single chained expression. Sold stock is not read from
 * its own field but worked out from total and remaining stock whenever it is asked for. Equality,
 * hash code and text form are built field by field from the getters, and the nested rule class
 * repeats the same pattern over its own five values.
 */
package cn.vallavio.mbpromotion.base.domain.activity.vo;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Objects;

/**
 * 活动规则值对象
 */
public class ActivityRuleVo {
    //活动编号
    private Integer activityId;
    //定金支付开始时间
    private LocalDateTime prepayStartTime;
    //定金支付结束时间
    private LocalDateTime prepayEndTime;
    //尾款支付开始时间
    private LocalDateTime restPayStartTime;
    //尾款支付结束时间
    private LocalDateTime restPayEndTime;
    //配送类型
    private String deliveryType;
    //最大优惠券金额
    private BigDecimal maxCouponAmount;
    //定金金额
    private BigDecimal prepayAmount;
    //尾款最小支付金额
    private BigDecimal minRestPayAmount;
    //最小支付金额
    private BigDecimal minPayAmount;
    //最大补贴金额
    private BigDecimal maxGivenAmount;
    //活动SKU金额
    private BigDecimal skuAmount;
    //skuId
    private Integer skuId;
    //需邀请好友数量
    private Integer needHelpNum;
    //剩余库存
    private Integer restStock;
    //总库存
    private Integer totalStock;
    //已售库存
    private Integer soldStock;
    //定金邀请规则
    private List<DepositInviteRule> depositInviteRules;

    //已售库存由总库存减剩余库存得出，任一为空时返回null
    public Integer getSoldStock() {
        if (Objects.nonNull(restStock) && Objects.nonNull(totalStock)) {
            // Plain int subtraction on the unboxed values, so with totalStock 100 and restStock 30
            // this gives 70; if restStock is larger than totalStock the result comes out negative
            // rather than being clamped.
            return totalStock - restStock;
        }
        // Reached when either count is missing, so callers must null-check the result before
        // unboxing it into an int.
        return null;
    }

    /**
     * One tier of the invite rules: how many helpers are needed and the money figures that apply
     * once that count is reached. It is static, so it can be built on its own and does not hold a
     * reference to an outer ActivityRuleVo. Its fields have no access modifier, so code in the
     * same package can read or write them without the accessors below.
     */
    public static class DepositInviteRule {
        //好友助力数量（邀请好友数量）
        Integer inviteTimes;
        //优惠比例
        BigDecimal factor;
        //尾款金额
        BigDecimal restPayAmount;
        //优惠金额
        BigDecimal givenAmount;
        //实际支付金额
        BigDecimal actualPayAmount;

        public Integer getInviteTimes() {
            return inviteTimes;
        }

        public BigDecimal getFactor() {
            return factor;
        }

        public BigDecimal getRestPayAmount() {
            return restPayAmount;
        }

        public BigDecimal getGivenAmount() {
            return givenAmount;
        }

        public BigDecimal getActualPayAmount() {
            return actualPayAmount;
        }

        /**
         * Like every setter here, this returns the same instance, so a tier can be built in one
         * expression, for example new DepositInviteRule().setInviteTimes(3).setFactor(f).
         */
        public DepositInviteRule setInviteTimes(Integer inviteTimes) {
            this.inviteTimes = inviteTimes;
            return this;
        }

        public DepositInviteRule setFactor(BigDecimal factor) {
            this.factor = factor;
            return this;
        }

        public DepositInviteRule setRestPayAmount(BigDecimal restPayAmount) {
            this.restPayAmount = restPayAmount;
            return this;
        }

        public DepositInviteRule setGivenAmount(BigDecimal givenAmount) {
            this.givenAmount = givenAmount;
            return this;
        }

        public DepositInviteRule setActualPayAmount(BigDecimal actualPayAmount) {
            this.actualPayAmount = actualPayAmount;
            return this;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof ActivityRuleVo.DepositInviteRule)) return false;
            final ActivityRuleVo.DepositInviteRule other = (ActivityRuleVo.DepositInviteRule) o;
            // Asks the other object whether it accepts this one too. A subclass that overrides
            // canEqual to reject plain instances therefore cannot be equal to one in either
            // direction, which keeps equals symmetric.
            if (!other.canEqual(this)) return false;
            final Object this$inviteTimes = this.getInviteTimes();
            final Object other$inviteTimes = other.getInviteTimes();
            if (this$inviteTimes == null ? other$inviteTimes != null : !this$inviteTimes.equals(other$inviteTimes))
                return false;
            final Object this$factor = this.getFactor();
            final Object other$factor = other.getFactor();
            if (this$factor == null ? other$factor != null : !this$factor.equals(other$factor)) return false;
            final Object this$restPayAmount = this.getRestPayAmount();
            final Object other$restPayAmount = other.getRestPayAmount();
            if (this$restPayAmount == null ? other$restPayAmount != null : !this$restPayAmount.equals(other$restPayAmount))
                return false;
            final Object this$givenAmount = this.getGivenAmount();
            final Object other$givenAmount = other.getGivenAmount();
            if (this$givenAmount == null ? other$givenAmount != null : !this$givenAmount.equals(other$givenAmount))
                return false;
            final Object this$actualPayAmount = this.getActualPayAmount();
            final Object other$actualPayAmount = other.getActualPayAmount();
            if (this$actualPayAmount == null ? other$actualPayAmount != null : !this$actualPayAmount.equals(other$actualPayAmount))
                return false;
            return true;
        }

        /**
         * Kept separate from instanceof in equals so that a subclass can narrow what it counts as
         * comparable by overriding only this method.
         */
        protected boolean canEqual(Object other) {
            return other instanceof ActivityRuleVo.DepositInviteRule;
        }

        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final Object $inviteTimes = this.getInviteTimes();
            result = result * PRIME + ($inviteTimes == null ? 43 : $inviteTimes.hashCode());
            final Object $factor = this.getFactor();
            result = result * PRIME + ($factor == null ? 43 : $factor.hashCode());
            final Object $restPayAmount = this.getRestPayAmount();
            result = result * PRIME + ($restPayAmount == null ? 43 : $restPayAmount.hashCode());
            final Object $givenAmount = this.getGivenAmount();
            result = result * PRIME + ($givenAmount == null ? 43 : $givenAmount.hashCode());
            final Object $actualPayAmount = this.getActualPayAmount();
            result = result * PRIME + ($actualPayAmount == null ? 43 : $actualPayAmount.hashCode());
            return result;
        }

        @Override
        public String toString() {
            // Reads values through the getters, so this text shows the same values that equals and
            // hashCode use.
            return "ActivityRuleVo.DepositInviteRule(inviteTimes=" + this.getInviteTimes() + ", factor=" + this.getFactor() + ", restPayAmount=" + this.getRestPayAmount() + ", givenAmount=" + this.getGivenAmount() + ", actualPayAmount=" + this.getActualPayAmount() + ")";
        }
    }

    /**
     * These getters return the stored references as they are. Changing a returned list from
     * outside also changes this object, including its equality and hash.
     */
    public Integer getActivityId() {
        return activityId;
    }

    public LocalDateTime getPrepayStartTime() {
        return prepayStartTime;
    }

    public LocalDateTime getPrepayEndTime() {
        return prepayEndTime;
    }

    public LocalDateTime getRestPayStartTime() {
        return restPayStartTime;
    }

    public LocalDateTime getRestPayEndTime() {
        return restPayEndTime;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public BigDecimal getMaxCouponAmount() {
        return maxCouponAmount;
    }

    public BigDecimal getPrepayAmount() {
        return prepayAmount;
    }

    public BigDecimal getMinRestPayAmount() {
        return minRestPayAmount;
    }

    public BigDecimal getMinPayAmount() {
        return minPayAmount;
    }

    public BigDecimal getMaxGivenAmount() {
        return maxGivenAmount;
    }

    public BigDecimal getSkuAmount() {
        return skuAmount;
    }

    public Integer getSkuId() {
        return skuId;
    }

    public Integer getNeedHelpNum() {
        return needHelpNum;
    }

    public Integer getRestStock() {
        return restStock;
    }

    public Integer getTotalStock() {
        return totalStock;
    }

    /**
     * May return null when no rules were set, and the list keeps whatever order the caller gave
     * it.
     */
    public List<DepositInviteRule> getDepositInviteRules() {
        return depositInviteRules;
    }

    /**
     * All setters below return this for chaining and do no checks, so nulls, negative amounts or
     * an end time before a start time are all accepted.
     */
    public ActivityRuleVo setActivityId(Integer activityId) {
        this.activityId = activityId;
        return this;
    }

    public ActivityRuleVo setPrepayStartTime(LocalDateTime prepayStartTime) {
        this.prepayStartTime = prepayStartTime;
        return this;
    }

    public ActivityRuleVo setPrepayEndTime(LocalDateTime prepayEndTime) {
        this.prepayEndTime = prepayEndTime;
        return this;
    }

    public ActivityRuleVo setRestPayStartTime(LocalDateTime restPayStartTime) {
        this.restPayStartTime = restPayStartTime;
        return this;
    }

    public ActivityRuleVo setRestPayEndTime(LocalDateTime restPayEndTime) {
        this.restPayEndTime = restPayEndTime;
        return this;
    }

    public ActivityRuleVo setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
        return this;
    }

    public ActivityRuleVo setMaxCouponAmount(BigDecimal maxCouponAmount) {
        this.maxCouponAmount = maxCouponAmount;
        return this;
    }

    public ActivityRuleVo setPrepayAmount(BigDecimal prepayAmount) {
        this.prepayAmount = prepayAmount;
        return this;
    }

    public ActivityRuleVo setMinRestPayAmount(BigDecimal minRestPayAmount) {
        this.minRestPayAmount = minRestPayAmount;
        return this;
    }

    public ActivityRuleVo setMinPayAmount(BigDecimal minPayAmount) {
        this.minPayAmount = minPayAmount;
        return this;
    }

    public ActivityRuleVo setMaxGivenAmount(BigDecimal maxGivenAmount) {
        this.maxGivenAmount = maxGivenAmount;
        return this;
    }

    public ActivityRuleVo setSkuAmount(BigDecimal skuAmount) {
        this.skuAmount = skuAmount;
        return this;
    }

    public ActivityRuleVo setSkuId(Integer skuId) {
        this.skuId = skuId;
        return this;
    }

    public ActivityRuleVo setNeedHelpNum(Integer needHelpNum) {
        this.needHelpNum = needHelpNum;
        return this;
    }

    public ActivityRuleVo setRestStock(Integer restStock) {
        this.restStock = restStock;
        return this;
    }

    public ActivityRuleVo setTotalStock(Integer totalStock) {
        this.totalStock = totalStock;
        return this;
    }

    public ActivityRuleVo setSoldStock(Integer soldStock) {
        this.soldStock = soldStock;
        return this;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list are seen
     * by equals, hashCode and toString here.
     */
    public ActivityRuleVo setDepositInviteRules(List<DepositInviteRule> depositInviteRules) {
        this.depositInviteRules = depositInviteRules;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ActivityRuleVo)) return false;
        final ActivityRuleVo other = (ActivityRuleVo) o;
        // Same symmetric check as in the nested class: both sides must accept each other before
        // any field is compared.
        if (!other.canEqual(this)) return false;
        final Object this$activityId = this.getActivityId();
        final Object other$activityId = other.getActivityId();
        if (this$activityId == null ? other$activityId != null : !this$activityId.equals(other$activityId))
            return false;
        final Object this$prepayStartTime = this.getPrepayStartTime();
        final Object other$prepayStartTime = other.getPrepayStartTime();
        if (this$prepayStartTime == null ? other$prepayStartTime != null : !this$prepayStartTime.equals(other$prepayStartTime))
            return false;
        final Object this$prepayEndTime = this.getPrepayEndTime();
        final Object other$prepayEndTime = other.getPrepayEndTime();
        if (this$prepayEndTime == null ? other$prepayEndTime != null : !this$prepayEndTime.equals(other$prepayEndTime))
            return false;
        final Object this$restPayStartTime = this.getRestPayStartTime();
        final Object other$restPayStartTime = other.getRestPayStartTime();
        if (this$restPayStartTime == null ? other$restPayStartTime != null : !this$restPayStartTime.equals(other$restPayStartTime))
            return false;
        final Object this$restPayEndTime = this.getRestPayEndTime();
        final Object other$restPayEndTime = other.getRestPayEndTime();
        if (this$restPayEndTime == null ? other$restPayEndTime != null : !this$restPayEndTime.equals(other$restPayEndTime))
            return false;
        final Object this$deliveryType = this.getDeliveryType();
        final Object other$deliveryType = other.getDeliveryType();
        if (this$deliveryType == null ? other$deliveryType != null : !this$deliveryType.equals(other$deliveryType))
            return false;
        final Object this$maxCouponAmount = this.getMaxCouponAmount();
        final Object other$maxCouponAmount = other.getMaxCouponAmount();
        if (this$maxCouponAmount == null ? other$maxCouponAmount != null : !this$maxCouponAmount.equals(other$maxCouponAmount))
            return false;
        final Object this$prepayAmount = this.getPrepayAmount();
        final Object other$prepayAmount = other.getPrepayAmount();
        if (this$prepayAmount == null ? other$prepayAmount != null : !this$prepayAmount.equals(other$prepayAmount))
            return false;
        final Object this$minRestPayAmount = this.getMinRestPayAmount();
        final Object other$minRestPayAmount = other.getMinRestPayAmount();
        if (this$minRestPayAmount == null ? other$minRestPayAmount != null : !this$minRestPayAmount.equals(other$minRestPayAmount))
            return false;
        final Object this$minPayAmount = this.getMinPayAmount();
        final Object other$minPayAmount = other.getMinPayAmount();
        if (this$minPayAmount == null ? other$minPayAmount != null : !this$minPayAmount.equals(other$minPayAmount))
            return false;
        final Object this$maxGivenAmount = this.getMaxGivenAmount();
        final Object other$maxGivenAmount = other.getMaxGivenAmount();
        if (this$maxGivenAmount == null ? other$maxGivenAmount != null : !this$maxGivenAmount.equals(other$maxGivenAmount))
            return false;
        final Object this$skuAmount = this.getSkuAmount();
        final Object other$skuAmount = other.getSkuAmount();
        if (this$skuAmount == null ? other$skuAmount != null : !this$skuAmount.equals(other$skuAmount)) return false;
        final Object this$skuId = this.getSkuId();
        final Object other$skuId = other.getSkuId();
        if (this$skuId == null ? other$skuId != null : !this$skuId.equals(other$skuId)) return false;
        final Object this$needHelpNum = this.getNeedHelpNum();
        final Object other$needHelpNum = other.getNeedHelpNum();
        if (this$needHelpNum == null ? other$needHelpNum != null : !this$needHelpNum.equals(other$needHelpNum))
            return false;
        final Object this$restStock = this.getRestStock();
        final Object other$restStock = other.getRestStock();
        if (this$restStock == null ? other$restStock != null : !this$restStock.equals(other$restStock)) return false;
        final Object this$totalStock = this.getTotalStock();
        final Object other$totalStock = other.getTotalStock();
        if (this$totalStock == null ? other$totalStock != null : !this$totalStock.equals(other$totalStock))
            return false;
        // Goes through the derived getter, so two objects with the same total and remaining stock
        // compare equal here whatever is stored in the soldStock field.
        final Object this$soldStock = this.getSoldStock();
        final Object other$soldStock = other.getSoldStock();
        if (this$soldStock == null ? other$soldStock != null : !this$soldStock.equals(other$soldStock)) return false;
        final Object this$depositInviteRules = this.getDepositInviteRules();
        final Object other$depositInviteRules = other.getDepositInviteRules();
        // List.equals compares element by element in order, using DepositInviteRule.equals, so the
        // same tiers in a different order make two objects unequal.
        if (this$depositInviteRules == null ? other$depositInviteRules != null : !this$depositInviteRules.equals(other$depositInviteRules))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof ActivityRuleVo;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $activityId = this.getActivityId();
        result = result * PRIME + ($activityId == null ? 43 : $activityId.hashCode());
        final Object $prepayStartTime = this.getPrepayStartTime();
        result = result * PRIME + ($prepayStartTime == null ? 43 : $prepayStartTime.hashCode());
        final Object $prepayEndTime = this.getPrepayEndTime();
        result = result * PRIME + ($prepayEndTime == null ? 43 : $prepayEndTime.hashCode());
        final Object $restPayStartTime = this.getRestPayStartTime();
        result = result * PRIME + ($restPayStartTime == null ? 43 : $restPayStartTime.hashCode());
        final Object $restPayEndTime = this.getRestPayEndTime();
        result = result * PRIME + ($restPayEndTime == null ? 43 : $restPayEndTime.hashCode());
        final Object $deliveryType = this.getDeliveryType();
        result = result * PRIME + ($deliveryType == null ? 43 : $deliveryType.hashCode());
        final Object $maxCouponAmount = this.getMaxCouponAmount();
        result = result * PRIME + ($maxCouponAmount == null ? 43 : $maxCouponAmount.hashCode());
        final Object $prepayAmount = this.getPrepayAmount();
        result = result * PRIME + ($prepayAmount == null ? 43 : $prepayAmount.hashCode());
        final Object $minRestPayAmount = this.getMinRestPayAmount();
        result = result * PRIME + ($minRestPayAmount == null ? 43 : $minRestPayAmount.hashCode());
        final Object $minPayAmount = this.getMinPayAmount();
        result = result * PRIME + ($minPayAmount == null ? 43 : $minPayAmount.hashCode());
        final Object $maxGivenAmount = this.getMaxGivenAmount();
        result = result * PRIME + ($maxGivenAmount == null ? 43 : $maxGivenAmount.hashCode());
        final Object $skuAmount = this.getSkuAmount();
        result = result * PRIME + ($skuAmount == null ? 43 : $skuAmount.hashCode());
        final Object $skuId = this.getSkuId();
        result = result * PRIME + ($skuId == null ? 43 : $skuId.hashCode());
        final Object $needHelpNum = this.getNeedHelpNum();
        result = result * PRIME + ($needHelpNum == null ? 43 : $needHelpNum.hashCode());
        final Object $restStock = this.getRestStock();
        result = result * PRIME + ($restStock == null ? 43 : $restStock.hashCode());
        final Object $totalStock = this.getTotalStock();
        result = result * PRIME + ($totalStock == null ? 43 : $totalStock.hashCode());
        // Uses the derived sold stock, matching equals; a null total or remaining stock makes this
        // step add 43.
        final Object $soldStock = this.getSoldStock();
        result = result * PRIME + ($soldStock == null ? 43 : $soldStock.hashCode());
        // The list hash is built from each element's hashCode, so it changes whenever a tier
        // inside the list is changed.
        final Object $depositInviteRules = this.getDepositInviteRules();
        result = result * PRIME + ($depositInviteRules == null ? 43 : $depositInviteRules.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // The nested rules print through the list's own toString, which calls each tier's
        // toString, so the output shows every tier inline. Sold stock shows the derived value, or
        // null when either stock count is missing.
        return "ActivityRuleVo(activityId=" + this.getActivityId() + ", prepayStartTime=" + this.getPrepayStartTime() + ", prepayEndTime=" + this.getPrepayEndTime() + ", restPayStartTime=" + this.getRestPayStartTime() + ", restPayEndTime=" + this.getRestPayEndTime() + ", deliveryType=" + this.getDeliveryType() + ", maxCouponAmount=" + this.getMaxCouponAmount() + ", prepayAmount=" + this.getPrepayAmount() + ", minRestPayAmount=" + this.getMinRestPayAmount() + ", minPayAmount=" + this.getMinPayAmount() + ", maxGivenAmount=" + this.getMaxGivenAmount() + ", skuAmount=" + this.getSkuAmount() + ", skuId=" + this.getSkuId() + ", needHelpNum=" + this.getNeedHelpNum() + ", restStock=" + this.getRestStock() + ", totalStock=" + this.getTotalStock() + ", soldStock=" + this.getSoldStock() + ", depositInviteRules=" + this.getDepositInviteRules() + ")";
    }
}
