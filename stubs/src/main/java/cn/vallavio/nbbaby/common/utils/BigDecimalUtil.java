// Stand-in for the maker's common library (not served by any registry): small BigDecimal helpers.
package cn.vallavio.nbbaby.common.utils;

import java.math.BigDecimal;

public final class BigDecimalUtil {
    private BigDecimalUtil() {
    }

    public static BigDecimal build(String value) {
        return new BigDecimal(value);
    }

    /** True when a is strictly less than b. */
    public static boolean less(BigDecimal a, BigDecimal b) {
        return a.compareTo(b) < 0;
    }

    public static BigDecimal subtract(BigDecimal a, BigDecimal b) {
        return a.subtract(b);
    }

    public static BigDecimal multiply(BigDecimal a, BigDecimal b) {
        return a.multiply(b);
    }
}
