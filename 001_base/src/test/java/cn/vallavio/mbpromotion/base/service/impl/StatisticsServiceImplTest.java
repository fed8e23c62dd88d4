/*
 * Checks the daily page-view and unique-visitor counters of IStatisticsService, both per store and
 * per activity type within a store. Every count call runs with a request bound to the thread, so
 * visitor() must be called before counting, and unbind() clears the binding after each test. The
 * tests also show what the delete methods do: deleting a store's or a store's activity day key
 * resets the counters and forgets the visitors already seen.
 */
package cn.vallavio.mbpromotion.base.service.impl;

import static org.assertj.core.api.Assertions.assertThat;

import cn.vallavio.mbpromotion.IntegrationTest;
import cn.vallavio.mbpromotion.base.contants.ActivityType;
import cn.vallavio.mbpromotion.base.domain.statistics.PvUvVo;
import cn.vallavio.mbpromotion.base.service.IStatisticsService;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

class StatisticsServiceImplTest extends IntegrationTest {

    @Autowired
    private IStatisticsService statisticsService;

    /** Binds a request from the client address to the thread, as a controller call would. */
    private static void visitor(String ip) {
        MockHttpServletRequest request = new MockHttpServletRequest();
        // The two visitors differ only in this header, so the uv figures show that the counters
        // tell them apart by it.
        request.addHeader("X-Forwarded-For", ip);
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
    }

    @AfterEach
    void unbind() {
        // Without this reset, the request bound by one test would stay on the worker thread and
        // would be seen by the next test.
        RequestContextHolder.resetRequestAttributes();
    }

    private static void assertPvUv(PvUvVo vo, int pv, int uv) {
        assertThat(vo.getPv()).isEqualTo(pv);
        assertThat(vo.getUv()).isEqualTo(uv);
    }

    @Test
    void storeVisitsCountEveryViewAndEachVisitorOncePerDay() {
        int storeId = newStore(false);
        visitor("10.0.0.1");
        // The second argument changes between calls, yet each call still adds one view, and no
        // assertion depends on its value.
        statisticsService.computePvAndUvDayByStore(storeId, 0);
        statisticsService.computePvAndUvDayByStore(storeId, 1);
        visitor("10.0.0.2");
        statisticsService.computePvAndUvDayByStore(storeId, 0);
        assertPvUv(statisticsService.getPvAndUvDayByStore(storeId), 3, 2);
        assertPvUv(statisticsService.getPvAndUvDayByStore(newId()), 0, 0);

        statisticsService.deleteStoreDayStatisticsCacheKey(storeId);
        assertPvUv(statisticsService.getPvAndUvDayByStore(storeId), 0, 0);
        // the visitor list went with the counters: the next view counts a visitor again
        statisticsService.computePvAndUvDayByStore(storeId, 0);
        assertPvUv(statisticsService.getPvAndUvDayByStore(storeId), 1, 1);
        statisticsService.deleteStoreDayStatisticsCacheKey(storeId);
    }

    @Test
    void activityVisitsAreCountedPerActivityTypeOfTheStore() {
        int storeId = newStore(false);
        visitor("10.0.0.1");
        statisticsService.computePvAndUvDayByActivityStore(storeId, ActivityType.SINGLE_PRODUCT_COUPON, 0);
        statisticsService.computePvAndUvDayByActivityStore(storeId, ActivityType.SINGLE_PRODUCT_COUPON, 0);
        statisticsService.computePvAndUvDayByActivityStore(storeId, ActivityType.DEPOSIT_EXPANSION, 0);
        visitor("10.0.0.2");
        statisticsService.computePvAndUvDayByActivityStore(storeId, ActivityType.SINGLE_PRODUCT_COUPON, 1);
        assertPvUv(statisticsService.getPvAndUvDayByActivity(storeId, ActivityType.SINGLE_PRODUCT_COUPON), 3, 2);
        assertPvUv(statisticsService.getPvAndUvDayByActivity(storeId, ActivityType.DEPOSIT_EXPANSION), 1, 1);
        // activity views are not store views
        assertPvUv(statisticsService.getPvAndUvDayByStore(storeId), 0, 0);

        // One delete by store clears the counters of every activity type of that store.
        statisticsService.deleteActivityDayStatisticsCacheKey(storeId);
        assertPvUv(statisticsService.getPvAndUvDayByActivity(storeId, ActivityType.SINGLE_PRODUCT_COUPON), 0, 0);
        assertPvUv(statisticsService.getPvAndUvDayByActivity(storeId, ActivityType.DEPOSIT_EXPANSION), 0, 0);
    }
}
