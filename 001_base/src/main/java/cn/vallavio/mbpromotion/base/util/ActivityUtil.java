/*
 * Derives the deposit-expansion amounts of an activity rule from the SKU price, the maximum
 * deduction and the number of helpers, and checks the maximum deduction against the price.
 * transformToRule clamps the help count, takes the deposit from prepayAmount and the current
 * deduction from givenAmount, subtracts them from the price, and returns every figure together in
 * an ActivityRuleDTO.
 */
package cn.vallavio.mbpromotion.base.util;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityRule;
import cn.vallavio.nbbaby.common.exception.AppRuntimeException;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Objects;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 定金膨胀活动金额计算
 * <p>
 * 商家填写商品售价 skuAmount 与每单最高抵扣金额 maxCouponAmount（需邀请 needHelpNum 位好友助力）。
 * 定金 prepayAmount = maxCouponAmount / (needHelpNum + 1)，向下取到分；
 * 定金在尾款时抵扣 givenAmount：无人助力时等于定金，每多一位好友助力，增加 (maxCouponAmount - 定金) / needHelpNum，
 * 助力满 needHelpNum 位时达到 maxGivenAmount = maxCouponAmount；
 * 尾款 restPayAmount = skuAmount - givenAmount，最低尾款 minRestPayAmount = skuAmount - maxGivenAmount，
 * 最低实付 minPayAmount = prepayAmount + minRestPayAmount。
 */
public class ActivityUtil {

    /**
     * 新建活动默认需要助力的人数
     */
    public static final int DEFAULT_NEED_HELP_NUM = 3;

    private static final BigDecimal CENT = new BigDecimal("0.01");

    @Data
    @Accessors(chain = true)
    public static class ActivityRuleDTO {
        private BigDecimal skuAmount;
        private BigDecimal maxCouponAmount;
        private Integer needHelpNum;
        /** 定金 */
        private BigDecimal prepayAmount;
        /** 当前助力次数下定金抵扣金额 */
        private BigDecimal givenAmount;
        /** 助力满时定金抵扣金额 */
        private BigDecimal maxGivenAmount;
        /** 当前助力次数下尾款 */
        private BigDecimal restPayAmount;
        /** 最低实付金额（定金 + 最低尾款） */
        private BigDecimal minPayAmount;
        /** 最低尾款 */
        private BigDecimal minRestPayAmount;
    }

    public static ActivityRuleDTO transformToRule(ActivityRule rule, Integer activityType, Integer helpCount) {
        return transformToRule(rule, helpCount);
    }

    public static ActivityRuleDTO transformToRule(ActivityRule rule, Integer helpCount) {
        // A null or non-positive needHelpNum falls back to 3, which also keeps the divisions below
        // away from zero.
        int needHelpNum = Objects.nonNull(rule.getNeedHelpNum()) && rule.getNeedHelpNum() > 0
                ? rule.getNeedHelpNum() : DEFAULT_NEED_HELP_NUM;
        // helpCount is clamped to the range 0 to needHelpNum: null or -2 gives 0, and 5 with a
        // need of 3 gives 3.
        int helps = Math.max(0, Math.min(Objects.isNull(helpCount) ? 0 : helpCount, needHelpNum));
        BigDecimal sku = rule.getSkuAmount();
        BigDecimal max = rule.getMaxCouponAmount();
        BigDecimal prepay = prepayAmount(max, needHelpNum);
        BigDecimal given = givenAmount(max, prepay, needHelpNum, helps);
        // For example, sku 120, max 100 and need 3 give a prepay of 25.00, a minimum rest of 20
        // and a minimum pay of 45.00; with 1 help, given is 50.00 and rest is 70.
        BigDecimal minRestPay = sku.subtract(max);
        return new ActivityRuleDTO()
                .setSkuAmount(sku)
                .setMaxCouponAmount(max)
                .setNeedHelpNum(needHelpNum)
                .setPrepayAmount(prepay)
                .setGivenAmount(given)
                .setMaxGivenAmount(max)
                .setRestPayAmount(sku.subtract(given))
                .setMinRestPayAmount(minRestPay)
                .setMinPayAmount(prepay.add(minRestPay));
    }

    /**
     * 某一助力次数下定金抵扣金额
     */
    public static BigDecimal givenAmount(BigDecimal maxCouponAmount, BigDecimal prepayAmount, int needHelpNum, int helps) {
        // When every needed help is in, the maximum is returned exactly, without the truncation of
        // the step formula.
        if (helps >= needHelpNum) {
            return maxCouponAmount;
        }
        // Truncated to cents: max 100 and need 6 give a prepay of 14.28, and 1 help gives 85.72 ×
        // 1 / 6 = 14.2866, truncated to 14.28, so given is 28.56.
        BigDecimal step = maxCouponAmount.subtract(prepayAmount)
                .multiply(BigDecimal.valueOf(helps))
                .divide(BigDecimal.valueOf(needHelpNum), 2, RoundingMode.DOWN);
        return prepayAmount.add(step);
    }

    private static BigDecimal prepayAmount(BigDecimal maxCouponAmount, int needHelpNum) {
        // Rounding down keeps the deposit at or below the exact share, so 100 over 7 gives 14.28.
        return maxCouponAmount.divide(BigDecimal.valueOf(needHelpNum + 1L), 2, RoundingMode.DOWN);
    }

    /**
     * 合法的最高抵扣金额：须留至少 0.01 元尾款；超过时抛出异常
     *
     * @return 该售价下允许的最高抵扣金额
     */
    public static BigDecimal calMaxLegalCouponAmount(BigDecimal skuAmount, BigDecimal maxCouponAmount) {
        // For example, sku 50.00 allows 49.99, and a max of 50 throws. The returned value is this
        // ceiling, not the requested amount.
        BigDecimal legalMax = skuAmount.subtract(CENT);
        if (maxCouponAmount.compareTo(legalMax) > 0) {
            throw new AppRuntimeException(null, "最大优惠金额不能超过" + legalMax + "元");
        }
        return legalMax;
    }

    /**
     * 最高抵扣金额须保证定金不低于 0.01 元；低于时抛出异常
     */
    public static void checkMinLegalCouponAmount(BigDecimal maxCouponAmount) {
        // The floor uses the default helper count, giving 0.04, so splitting into four shares
        // leaves a deposit of at least 0.01.
        BigDecimal legalMin = CENT.multiply(BigDecimal.valueOf(DEFAULT_NEED_HELP_NUM + 1L));
        if (maxCouponAmount.compareTo(legalMin) < 0) {
            throw new AppRuntimeException(null, "最大优惠金额不能低于" + legalMin + "元");
        }
    }
}
