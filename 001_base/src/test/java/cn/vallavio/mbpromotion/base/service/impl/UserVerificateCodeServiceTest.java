/*
 * Integration tests for the pickup-code service, which uses a Redis set shared with other
 * databases. Refresh marks usable codes in_redis and adds their ids to the set, and bindCode pops
 * a member and binds that code to a user. userOrders lists the user's units awaiting pickup in a
 * store, and verificate writes units off through the order service. Because the set is shared, a
 * popped member may belong elsewhere, so bindOneOf retries and puts foreign members back. The
 * first test removes its own ids in a finally block.
 */
package cn.vallavio.mbpromotion.base.service.impl;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import cn.vallavio.exclusive.business.intf.vo.StoreAccountVo;
import cn.vallavio.mbpromotion.IntegrationTest;
import cn.vallavio.mbpromotion.base.domain.order.vo.UserCodeOrderVo;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.order.UserVerificateCode;
import cn.vallavio.mbpromotion.base.service.UserVerificateCodeService;
import cn.vallavio.nbbaby.common.exception.AppRuntimeException;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

class UserVerificateCodeServiceTest extends IntegrationTest {

    /**
     * Members are code ids as strings, as the isMember check on String.valueOf(first) shows.
     */
    private static final String POOL = "mbp:userCodeSet";

    @Autowired
    private UserVerificateCodeService service;

    @Autowired
    private StringRedisTemplate redis;

    /** A code row whose code (a random 9-digit number) is not its id. */
    private int newCode(int userId, int status) {
        // The random code is drawn from 100000000 up to 999999998 (the upper bound is exclusive).
        // The row starts with in_redis 0 so refresh has to pick it up.
        String code = String.valueOf(ThreadLocalRandom.current().nextInt(100_000_000, 999_999_999));
        return (int) insert(jdbc, "insert into mbp_user_verificate_code (code, user_id, status, in_redis) values (?, ?, ?, 0)",
                code, userId, status);
    }

    private Map<String, Object> codeRow(int codeId) {
        return jdbc.queryForMap("select * from mbp_user_verificate_code where code_id = ?", codeId);
    }

    /**
     * Binds until one of the given codes comes out of the shared pool. A member pooled by another
     * database (no row here, so binding it fails) is put back.
     */
    private UserVerificateCode bindOneOf(int userId, Set<Integer> codeIds) {
        // Gives up after 20 binds; codes bound that are not in codeIds stay bound.
        for (int i = 0; i < 20; i++) {
            // The snapshot lets the member that a failed bind removed be found as the difference
            // from the set afterwards.
            Set<String> before = redis.opsForSet().members(POOL);
            try {
                UserVerificateCode bound = service.bindCode(userId);
                if (codeIds.contains(bound.getCodeId())) {
                    return bound;
                }
            } catch (RuntimeException notOurs) {
                before.removeAll(redis.opsForSet().members(POOL));
                // The test's own ids are not put back, so a failed bind of one of them is not
                // retried from the pool.
                before.removeAll(codeIds.stream().map(String::valueOf).collect(Collectors.toList()));
                if (!before.isEmpty()) {
                    redis.opsForSet().add(POOL, before.toArray(new String[0]));
                }
            }
        }
        throw new AssertionError("none of the codes " + codeIds + " came out of the pool");
    }

    @Test
    void refreshPoolsTheUsableCodesAndBindGivesEachUserOneLiveCode() {
        // Codes with user 0 and status 0 are usable. The third has a user and status 1, so refresh
        // leaves it out of the pool.
        int first = newCode(0, 0);
        int second = newCode(0, 0);
        int taken = newCode(newId(), 1);
        try {
            service.userCodeRefresh();
            // Refresh sets in_redis to 1 only on usable codes.
            assertThat(codeRow(first).get("in_redis")).isEqualTo(1);
            assertThat(codeRow(taken).get("in_redis")).isEqualTo(0);
            assertThat(redis.opsForSet().isMember(POOL, String.valueOf(first))).isTrue();

            int userId = newUser().getUserId();
            Set<Integer> mine = new HashSet<>(List.of(first, second));
            UserVerificateCode bound = bindOneOf(userId, mine);
            assertThat(codeRow(bound.getCodeId())).containsEntry("user_id", userId).containsEntry("status", 1);
            assertThat(service.getByCode(bound.getCode()).getUserId()).isEqualTo(userId);

            mine.remove(bound.getCodeId());
            // Binding the same user again makes the new code live (status 1) and retires the
            // previous one to status -1, leaving one live code per user.
            UserVerificateCode next = bindOneOf(userId, mine);
            assertThat(codeRow(next.getCodeId())).containsEntry("user_id", userId).containsEntry("status", 1);
            assertThat(codeRow(bound.getCodeId()).get("status")).isEqualTo(-1);
        } finally {
            redis.opsForSet().remove(POOL, String.valueOf(first), String.valueOf(second));
        }
    }

    /**
     * Each sku id becomes one unit to write off, so a repeated id asks for several units of that
     * sku.
     */
    private UserCodeOrderVo units(long orderId, int... skuIds) {
        UserCodeOrderVo vo = new UserCodeOrderVo();
        vo.setOrderAttachedId(orderId);
        vo.setProductList(Arrays.stream(skuIds).mapToObj(skuId -> {
            UserCodeOrderVo.OrderItemVo unit = new UserCodeOrderVo.OrderItemVo();
            unit.setSkuId(skuId);
            return unit;
        }).collect(Collectors.toList()));
        return vo;
    }

    @Test
    void theCodeListsTheUsersUnitsAwaitingPickupAndVerifyWritesThemOff() {
        int storeId = newStore(false);
        int userId = newUser().getUserId();
        UserVerificateCode code = service.getById(newCode(userId, 1));
        int skuA = newId();
        OrderRows rows = new OrderRows(jdbc);
        // Only the first item of this order is expected in the listing. Its quantity of 2 expands
        // into two units numbered 1 and 2. The other item, the other orders, and the order of
        // another store are all filtered out by the checks below.
        long open = rows.order(userId, storeId, 1, 4, "80.00");
        rows.item(open, skuA, "40.00", "40.00", 2, 0);
        rows.item(open, newId(), "40.00", "40.00", 1, 1);
        rows.item(rows.order(userId, storeId, 1, 4, "40.00"), skuA, "40.00", "40.00", 1, 4);
        rows.item(rows.order(userId, storeId, 1, 5, "40.00"), skuA, "40.00", "40.00", 1, 0);
        rows.item(rows.order(userId, newStore(false), 1, 4, "40.00"), skuA, "40.00", "40.00", 1, 0);

        // Each order comes back as JSON whose productList holds one entry per unit awaiting
        // pickup.
        List<JSONObject> orders = service.userOrders(storeId, service.getByCode(code.getCode())).getRsList();
        assertThat(orders).extracting(o -> o.get("orderAttachedId")).containsExactly(open);
        List<JSONObject> units = (List<JSONObject>) orders.get(0).get("productList");
        assertThat(units).extracting(u -> u.get("skuId")).containsExactly(skuA, skuA);
        assertThat(units).extracting(u -> u.get("serialNumber")).containsExactly(1, 2);

        StoreAccountVo staff = account(storeId);
        // More units than are left: the order service refuses, the refusal is raised and nothing changes.
        assertThatThrownBy(() -> service.verificate(staff, List.of(units(open, skuA, skuA, skuA))))
                .isInstanceOf(AppRuntimeException.class);
        // The order stays at status 4 after the refusal.
        assertThat(jdbc.queryForObject("select status from mbp_order_attached where order_attached_id = ?", Integer.class, open)).isEqualTo(4);

        // Asking for exactly the two remaining units succeeds. The stub order row records status 5
        // and the staff employee id, the attached order moves to 5, and the code then lists
        // nothing.
        service.verificate(staff, List.of(units(open, skuA, skuA)));
        assertThat(jdbc.queryForMap("select status, verified_by from stub_order where order_attached_id = ?", open))
                .containsEntry("status", 5).containsEntry("verified_by", staff.getEmployeeId());
        assertThat(jdbc.queryForObject("select status from mbp_order_attached where order_attached_id = ?", Integer.class, open)).isEqualTo(5);
        assertThat(service.userOrders(storeId, code).getRsList()).isEmpty();
    }
}
