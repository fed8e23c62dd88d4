// Stand-in for the maker's common library (not served by any registry): the HTTP request bound to the current thread.
package cn.vallavio.nbbaby.common.utils;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import javax.servlet.http.HttpServletRequest;

public final class ContextHolderUtils {
    private ContextHolderUtils() {
    }

    /** The current request, or null when the thread serves no HTTP request (jobs, MQ handlers, tests). */
    public static HttpServletRequest getRequest() {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        return attributes instanceof ServletRequestAttributes ? ((ServletRequestAttributes) attributes).getRequest() : null;
    }
}
