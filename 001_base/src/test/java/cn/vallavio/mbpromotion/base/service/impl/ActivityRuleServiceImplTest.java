/*
 * Checks the rule arithmetic of ActivityRuleService and its stock counters. The first test derives
 * a deposit rule for a 100 sku with at most 40 off: a prepay of 10, 3 helps, and one tier per
 * help. The second test walks rest and total stock through subtracting, rolling back and
 * configuring.
 */
package cn.vallavio.mbpromotion.base.service.impl;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;

import cn.vallavio.mbpromotion.IntegrationTest;
import cn.vallavio.mbpromotion.base.domain.activity.query.ActivityRuleCalculateReq;
import cn.vallavio.mbpromotion.base.domain.activity.vo.ActivityRuleVo;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityRule;
import cn.vallavio.mbpromotion.base.service.ActivityRuleService;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class ActivityRuleServiceImplTest extends IntegrationTest {

    @Autowired
    private ActivityRuleService activityRuleService;

    @Test
    void depositRuleIsCalculatedWithOneTierPerHelper() {
        ActivityRuleVo vo = activityRuleService.calculateActivityRule(new ActivityRuleCalculateReq().setActivityType(2)
                .setSkuAmount(new BigDecimal("100")).setMaxCouponAmount(new BigDecimal("40")));
        assertThat(vo.getNeedHelpNum()).isEqualTo(3);
        assertThat(vo.getPrepayAmount()).isEqualByComparingTo("10");
        assertThat(vo.getMaxGivenAmount()).isEqualByComparingTo("40");
        // The minimum rest pay is 100 − 40 = 60, and the minimum paid in all adds the 10 deposit,
        // giving 70.
        assertThat(vo.getMinRestPayAmount()).isEqualByComparingTo("60");
        assertThat(vo.getMinPayAmount()).isEqualByComparingTo("70");
        // Tier 1 gives 20.00, which leaves 100 − 20 = 80.00 to pay and 80 + 10 deposit = 90.00
        // paid in all. Each factor is the help count over 3 cut to two places, and the last tier
        // keeps the scale of the inputs (40, 60).
        assertThat(vo.getDepositInviteRules()).extracting(ActivityRuleVo.DepositInviteRule::getInviteTimes,
                r -> r.getFactor().toPlainString(), r -> r.getGivenAmount().toPlainString(),
                r -> r.getRestPayAmount().toPlainString(), r -> r.getActualPayAmount().toPlainString())
                .containsExactly(tuple(1, "0.33", "20.00", "80.00", "90.00"),
                        tuple(2, "0.66", "30.00", "70.00", "80.00"),
                        tuple(3, "1.00", "40", "60", "70.00"));

        ActivityRuleVo single = activityRuleService.calculateActivityRule(new ActivityRuleCalculateReq().setActivityType(1)
                .setSkuAmount(new BigDecimal("100")).setMaxCouponAmount(new BigDecimal("40")));
        // A type 1 activity gets none of the deposit fields.
        assertThat(single.getPrepayAmount()).isNull();
        assertThat(single.getDepositInviteRules()).isNull();
    }

    @Test
    void stockIsSubtractedOnlyWhileLeftRolledBackAndConfigured() {
        int id = newId();
        // Rest stock 1 of 5, so the second subtraction meets an empty counter.
        activityRuleService.saveOrUpdate(new ActivityRule().setActivityId(id).setActivityType(2).setRestStock(1).setTotalStock(5));
        String stock = "select concat(rest_stock, '/', total_stock) from mbp_activity_rule where activity_id = ?";

        // The result is 1 when the stock was taken and 0 when it was not.
        assertThat(activityRuleService.subtractRestStock(id, 1)).isEqualTo(1);
        assertThat(activityRuleService.subtractRestStock(id, 1)).isZero();
        assertThat(jdbc.queryForObject(stock, String.class, id)).isEqualTo("0/5");
        assertThat(activityRuleService.rollbackRestStock(id, 1)).isEqualTo(1);
        assertThat(jdbc.queryForObject(stock, String.class, id)).isEqualTo("1/5");
        // more than is left is not taken at all
        assertThat(activityRuleService.subtractRestStock(id, 2)).isZero();
        assertThat(jdbc.queryForObject(stock, String.class, id)).isEqualTo("1/5");
        // a new rest stock moves the total by the same difference
        activityRuleService.configRestStock(id, 4);
        // Going from 1/5 to a rest of 4 adds the same 3 to the total, giving 4/8.
        assertThat(jdbc.queryForObject(stock, String.class, id)).isEqualTo("4/8");
        // This call takes 3 from the rest and leaves the total alone: 4 − 3 = 1.
        assertThat(activityRuleService.updateActivityRuleRestStock(id, 3)).isTrue();
        assertThat(jdbc.queryForObject(stock, String.class, id)).isEqualTo("1/8");
    }
}
