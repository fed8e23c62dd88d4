/*
 * Checks that AtmosphereGroupService lists every group row and, for an activity, pairs each group
 * with that activity's coupon name and single minus as JSON. Two groups with fresh mobile numbers
 * are inserted by SQL, and a coupon is saved through ICouponDAO for a new activity id.
 */
package cn.vallavio.mbpromotion.base.service.impl;

import static org.assertj.core.api.Assertions.assertThat;

import cn.vallavio.mbpromotion.IntegrationTest;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.AtmosphereGroup;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Coupon;
import cn.vallavio.mbpromotion.base.mybatisplus.service.ICouponDAO;
import cn.vallavio.mbpromotion.base.service.AtmosphereGroupService;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class AtmosphereGroupServiceTest extends IntegrationTest {

    @Autowired
    private AtmosphereGroupService atmosphereGroupService;

    @Autowired
    private ICouponDAO couponDAO;

    @Test
    void everyGroupIsShownWithTheActivitysCoupon() {
        // The fresh id in each mobile number tells these groups apart from rows already in the
        // table.
        String mobileA = "139" + newId();
        String mobileB = "138" + newId();
        String group = "insert into mbp_atmosphere_group (head_img, mobile) values (?, ?)";
        jdbc.update(group, "http://127.0.0.1/a.png", mobileA);
        jdbc.update(group, "http://127.0.0.1/b.png", mobileB);
        int activityId = newId();
        couponDAO.save(new Coupon().setActivityId(activityId).setCouponName("c" + activityId).setSingleMinus(new BigDecimal("5.00")).setRemainNum(10));

        assertThat(atmosphereGroupService.getAll()).extracting(AtmosphereGroup::getMobile).contains(mobileA, mobileB);
        // Only this test's two groups are kept, since getAllByActivity also returns other groups
        // in the table.
        List<JSONObject> shown = atmosphereGroupService.getAllByActivity(activityId).stream()
                .filter(json -> List.of(mobileA, mobileB).contains(json.getString("mobile"))).collect(Collectors.toList());
        assertThat(shown).hasSize(2).allSatisfy(json -> {
            assertThat(json.getString("couponName")).isEqualTo("c" + activityId);
            // 5.00 is compared by value, so the scale the JSON keeps does not matter.
            assertThat(json.getBigDecimal("singleMinus")).isEqualByComparingTo("5");
        });
        assertThat(shown).extracting(json -> json.getString("headImg")).containsExactlyInAnyOrder("http://127.0.0.1/a.png", "http://127.0.0.1/b.png");
        // an activity without coupons has nothing to show
        assertThat(atmosphereGroupService.getAllByActivity(newId())).isEmpty();
    }
}
