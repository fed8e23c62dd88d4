/*
 * Integration tests that drive FrontUserService against the test database supplied by
 * IntegrationTest. One test walks a customer's addresses through adds, updates and a removal, and
 * after each step checks which address carries the default flag. The other test inserts coupon,
 * order and refund rows directly with jdbc and checks the per-user pending counts. Each test
 * creates its own user, and the lists and counts are requested for that user only.
 */
package cn.vallavio.mbpromotion.base.service.impl;

import static org.assertj.core.api.Assertions.assertThat;

import cn.vallavio.mbpromotion.IntegrationTest;
import cn.vallavio.mbpromotion.base.domain.frontuser.vo.UserAddressVo;
import cn.vallavio.mbpromotion.base.domain.statistics.UserPendingStatisticsVo;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.UserAddress;
import cn.vallavio.mbpromotion.base.service.FrontUserService;

import java.time.LocalDateTime;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class FrontUserServiceTest extends IntegrationTest {

    @Autowired
    private FrontUserService frontUserService;

    /** Saves an address (id 0 for a new one) as the mini-program does, naming the user's current default. */
    private int save(int userId, int addressId, int isDefault, Integer currentDefault) {
        // Chained setters build the entity, and the callers pass 0 as the id for a new address.
        // The returned int is the saved address id, as the asserts on home and office rely on.
        UserAddress address = new UserAddress().setUserAddressId(addressId).setUserId(userId).setIsDefault(isDefault);
        return frontUserService.saveOrUpdateUserAddress(address, currentDefault);
    }

    /**
     * Reads the stored flag back by id, so each assertion sees the database state after the save
     * rather than the entity just built.
     */
    private int isDefault(int addressId) {
        return frontUserService.getAddressByAddressId(addressId).getIsDefault();
    }

    @Test
    void customerKeepsOneDefaultAddressAcrossAddsUpdatesAndRemovals() {
        int userId = newUser().getUserId();
        // The first address has no current default; it is saved with the flag set and a positive
        // id comes back.
        int home = save(userId, 0, 1, null);
        assertThat(home).isPositive();
        // Adding office as default while naming home as the current default makes home lose the
        // flag.
        int office = save(userId, 0, 1, home);
        assertThat(isDefault(home)).isZero();
        assertThat(isDefault(office)).isEqualTo(1);
        // A non-default add leaves office as the default, and the list puts the default address
        // first.
        int shop = save(userId, 0, 0, office);
        assertThat(isDefault(office)).isEqualTo(1);
        assertThat(frontUserService.getUserAddressList(userId)).extracting(UserAddressVo::getUserAddressId).first().isEqualTo(office);

        // Updating an existing address returns its own id, and switching the default back to home
        // clears office.
        assertThat(save(userId, home, 1, office)).isEqualTo(home);
        assertThat(isDefault(office)).isZero();
        // Saving home as default while naming itself as current keeps it the default instead of
        // clearing it.
        assertThat(save(userId, home, 1, home)).isEqualTo(home);
        assertThat(isDefault(home)).isEqualTo(1);
        assertThat(frontUserService.getUserAddressList(userId)).extracting(UserAddressVo::getUserAddressId)
                .containsExactlyInAnyOrder(home, shop, office).first().isEqualTo(home);

        // After removal the address is gone by id and the list shrinks from three to two.
        assertThat(frontUserService.removeUserAddress(office)).isTrue();
        assertThat(frontUserService.getAddressByAddressId(office)).isNull();
        assertThat(frontUserService.getUserAddressList(userId)).hasSize(2);
    }

    @Test
    void pendingCountsCoverUnusedCouponsOrdersAndRefundsOfTheUserOnly() {
        int userId = newUser().getUserId();
        int storeId = newStore(false);
        LocalDateTime now = LocalDateTime.now();
        // Of the three coupons only the first has status 0 and an expiry in the future, and the
        // expected coupon count is 1.
        String coupon = "insert into mbp_user_coupon (user_id, store_id, coupon_id, status, expire_time) values (?, ?, ?, ?, ?)";
        jdbc.update(coupon, userId, storeId, newId(), 0, now.plusDays(1));
        jdbc.update(coupon, userId, storeId, newId(), 0, now.minusDays(1));
        jdbc.update(coupon, userId, storeId, newId(), 1, now.plusDays(1));
        String order = "insert into mbp_order_attached (order_attached_id, user_id, store_id, status, delivery_mode) values (?, ?, ?, ?, ?)";
        // Order ids start from nanoTime so that repeated runs are unlikely to reuse an explicit
        // primary key.
        long orderId = System.nanoTime();
        // Of this user's orders, one has status 0 (expected to-pay 1) and one has status 4 with
        // delivery mode 2 (expected to-delivery 1). Two have status 4 with delivery mode 1
        // (expected to-verify 2), and the status-5 row matches none of these counts.
        jdbc.update(order, orderId, userId, storeId, 0, 1);
        jdbc.update(order, orderId + 1, userId, storeId, 4, 2);
        jdbc.update(order, orderId + 2, userId, storeId, 4, 1);
        jdbc.update(order, orderId + 3, userId, storeId, 4, 1);
        jdbc.update(order, orderId + 4, userId, storeId, 5, 1);
        // This is another user's status-0 order; the to-pay count staying at 1 shows it is left
        // out.
        jdbc.update(order, orderId + 5, newUser().getUserId(), storeId, 0, 1);
        // These are copies of the first three orders in stub_order, the table the refund rows
        // refer to by order id.
        for (int i = 0; i < 3; i++) {
            jdbc.update("insert into stub_order (order_attached_id, user_id, store_id, status) values (?, ?, ?, 4)", orderId + i, userId, storeId);
        }
        String refund = "insert into stub_order_refund (order_attached_id, status) values (?, ?)";
        // Refund rows get statuses 1, 2 and 3, and the expected refund count of 2 leaves one of
        // them out.
        jdbc.update(refund, orderId, 1);
        jdbc.update(refund, orderId + 1, 2);
        jdbc.update(refund, orderId + 2, 3);

        UserPendingStatisticsVo pending = frontUserService.getUserStatistics(userId);
        assertThat(pending.getCouponNum()).isEqualTo(1);
        assertThat(pending.getToPayOrderNum()).isEqualTo(1);
        assertThat(pending.getToDeliveryNUm()).isEqualTo(1);
        assertThat(pending.getToVerOrderNum()).isEqualTo(2);
        assertThat(pending.getToRefundNum()).isEqualTo(2);
    }
}
