// Stand-in for the maker's common library (not served by any registry): HTML escaping of user text.
package cn.vallavio.nbbaby.common.utils;

import org.springframework.web.util.HtmlUtils;

public final class EncodeUtils {
    private EncodeUtils() {
    }

    public static String encodeForHTML(String text) {
        return text == null ? null : HtmlUtils.htmlEscape(text, "UTF-8");
    }
}
