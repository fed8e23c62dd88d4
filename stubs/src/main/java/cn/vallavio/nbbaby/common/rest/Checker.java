// Stand-in for the maker's common library (not served by any registry): fluent request validator that collects
// problem messages. Comparison, range and length rules skip null values (the notNull/notBlank rules report those);
// result() is the first problem found, or null when there is none.
package cn.vallavio.nbbaby.common.rest;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Checker {
    private final List<String> results = new ArrayList<>();

    public static Checker build() {
        return new Checker();
    }

    public Checker notNull(String field, Object value) {
        return predictFalse(value == null, field + "不能为空");
    }

    public Checker notBlank(String field, String value) {
        return predictFalse(value == null || value.isBlank(), field + "不能为空");
    }

    public Checker notEmptyTip(String tip, Collection<?> value) {
        return predictFalse(value == null || value.isEmpty(), tip);
    }

    public Checker maxLength(String tip, String value, int maxLength) {
        return predictFalse(value != null && value.length() > maxLength, tip);
    }

    public Checker greaterThan(String field, Integer value, int min) {
        return predictFalse(value != null && value <= min, field + "必须大于" + min);
    }

    public Checker greaterThan(String field, BigDecimal value, BigDecimal min) {
        return predictFalse(value != null && value.compareTo(min) <= 0, field + "必须大于" + min.toPlainString());
    }

    public Checker lessEqualThan(String field, Integer value, int max) {
        return predictFalse(value != null && value > max, field + "不能大于" + max);
    }

    public Checker contains(String field, Object value, Collection<?> allowed) {
        return predictFalse(value != null && !allowed.contains(value), field + "的取值不在允许范围内");
    }

    /** The contains rule applied only when the condition holds. */
    public Checker contains(boolean when, String field, Object value, Collection<?> allowed) {
        return when ? contains(field, value, allowed) : this;
    }

    /** Records tip when the condition is true (the condition is expected to be false). */
    public Checker predictFalse(boolean condition, String tip) {
        if (condition) {
            results.add(tip);
        }
        return this;
    }

    public Checker addResult(String tip) {
        results.add(tip);
        return this;
    }

    public boolean hasResult() {
        return !results.isEmpty();
    }

    public String result() {
        return results.isEmpty() ? null : results.get(0);
    }
}
