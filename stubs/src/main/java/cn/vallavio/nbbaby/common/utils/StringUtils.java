// Stand-in for the maker's common library (not served by any registry): null-safe string checks and joining.
package cn.vallavio.nbbaby.common.utils;

import java.util.Collection;
import java.util.Objects;
import java.util.stream.Collectors;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isBlank(String text) {
        return text == null || text.isBlank();
    }

    public static boolean isNotBlank(String text) {
        return !isBlank(text);
    }

    /** Elements' text joined by separator (a null element as an empty string); null for a null collection. */
    public static String join(Collection<?> items, String separator) {
        return items == null ? null : items.stream().map(item -> Objects.toString(item, ""))
                .collect(Collectors.joining(separator == null ? "" : separator));
    }
}
