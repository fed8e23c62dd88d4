/*
 * Integration tests for the visit-history service. saveVisitHistory records a visit on another
 * thread and keeps one row per user and store, refreshing updated_time. getUserStoreVisit returns
 * the store whose row was updated last, or null when there is none. createOrUpdate upserts on
 * user, store and activity type, and its second argument becomes createdId on insert or updatedId
 * on update.
 */
package cn.vallavio.mbpromotion.base.service.impl;

import static org.assertj.core.api.Assertions.assertThat;

import cn.vallavio.mbpromotion.IntegrationTest;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.FrontUser;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.UserVisitHistory;
import cn.vallavio.mbpromotion.base.service.UserVisitHistoryService;

import java.time.LocalDateTime;


import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class UserVisitHistoryServiceTest extends IntegrationTest {

    @Autowired
    private UserVisitHistoryService visitHistoryService;

    /**
     * Counts the user's rows in a store that were updated after a cutoff.
     */
    private static final String RECENT = "select count(*) from mbp_user_visit_history where user_id = ? and store_id = ?"
            + " and updated_time > ?";

    /** saveVisitHistory runs on another thread: waits until the visit's row is there and fresh. */
    private void awaitVisit(int userId, int storeId) throws InterruptedException {
        // Polls every 100 ms for up to 10 seconds, then asserts exactly one fresh row.
        long deadline = System.currentTimeMillis() + 10_000;
        // The cutoff is 10 minutes back, so a row pushed an hour into the past by visitedAnHourAgo
        // is not fresh until a new visit refreshes it.
        LocalDateTime recent = LocalDateTime.now().minusMinutes(10);
        while (jdbc.queryForObject(RECENT, Integer.class, userId, storeId, recent) == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
        }
        assertThat(jdbc.queryForObject(RECENT, Integer.class, userId, storeId, recent)).isEqualTo(1);
    }

    /**
     * Backdating the first store's row makes the second store clearly the latest visit.
     */
    private void visitedAnHourAgo(int userId, int storeId) {
        jdbc.update("update mbp_user_visit_history set updated_time = ? where user_id = ? and store_id = ?",
                LocalDateTime.now().minusHours(1), userId, storeId);
    }

    @Test
    void visitsAreRecordedOncePerStoreAndTheLatestStoreIsFound() throws Exception {
        FrontUser user = newUser();
        int userId = user.getUserId();
        int first = newStore(false);
        int second = newStore(false);
        assertThat(visitHistoryService.getUserStoreVisit(userId)).isNull();

        visitHistoryService.saveVisitHistory(first, userId);
        awaitVisit(userId, first);
        visitedAnHourAgo(userId, first);
        visitHistoryService.saveVisitHistory(second, userId);
        awaitVisit(userId, second);
        assertThat(visitHistoryService.getUserStoreVisit(userId)).isEqualTo(second);

        // The FrontUser overload takes the store second. Visiting the first store again refreshes
        // its row rather than adding one, so the user keeps two rows.
        visitHistoryService.saveVisitHistory(user, first);
        awaitVisit(userId, first);
        assertThat(visitHistoryService.getUserStoreVisit(userId)).isEqualTo(first);
        assertThat(jdbc.queryForObject("select count(*) from mbp_user_visit_history where user_id = ?", Integer.class, userId)).isEqualTo(2);
    }

    @Test
    void createOrUpdateKeepsOneRowPerUserStoreAndActivityType() {
        int userId = newUser().getUserId();
        int storeId = newStore(false);
        int staff = newId();
        // On insert, the operator argument becomes createdId.
        UserVisitHistory created = visitHistoryService.createOrUpdate(
                new UserVisitHistory().setUserId(userId).setStoreId(storeId).setActivityType(1).setDeleted(0), userId);
        assertThat(created.getCreatedId()).isEqualTo(userId);

        // The same user, store and activity type hits the existing row, whose updatedId becomes
        // the new operator.
        UserVisitHistory again = visitHistoryService.createOrUpdate(
                new UserVisitHistory().setUserId(userId).setStoreId(storeId).setActivityType(1).setDeleted(0), staff);
        assertThat(again.getId()).isEqualTo(created.getId());
        assertThat(visitHistoryService.getById(created.getId()).getUpdatedId()).isEqualTo(staff);

        // A different activity type makes a separate row.
        UserVisitHistory otherType = visitHistoryService.createOrUpdate(
                new UserVisitHistory().setUserId(userId).setStoreId(storeId).setActivityType(2).setDeleted(0), userId);
        assertThat(otherType.getId()).isNotEqualTo(created.getId());
    }
}
