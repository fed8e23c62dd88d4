// Stand-in for the maker's common library (not served by any registry): first and last instant of a day.
package cn.vallavio.nbbaby.common.utils;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;

public final class LocalDateTimeUtil {
    private LocalDateTimeUtil() {
    }

    /** 00:00:00 of the day; null for null. */
    public static LocalDateTime minLocalDateTimeParse(LocalDate date) {
        return date == null ? null : date.atStartOfDay();
    }

    /** 23:59:59 of the day; null for null. */
    public static LocalDateTime maxLocalDateTimeParse(LocalDate date) {
        return date == null ? null : date.atTime(LocalTime.of(23, 59, 59));
    }
}
