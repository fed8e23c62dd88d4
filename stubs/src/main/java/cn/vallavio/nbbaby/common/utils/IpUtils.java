// Stand-in for the maker's common library (not served by any registry): this machine's IP and a request's client IP.
package cn.vallavio.nbbaby.common.utils;

import javax.servlet.http.HttpServletRequest;
import java.net.InetAddress;
import java.net.UnknownHostException;

public final class IpUtils {
    private static final String LOOPBACK = "127.0.0.1";

    private IpUtils() {
    }

    public static String getIp() {
        try {
            return InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException e) {
            return LOOPBACK;
        }
    }

    /**
     * The caller's address: the first entry of X-Forwarded-For, else X-Real-IP, else the socket peer.
     * Without a request (jobs, tests) this machine's IP.
     */
    public static String getClientIp(HttpServletRequest request) {
        if (request == null) {
            return getIp();
        }
        String forwarded = request.getHeader("X-Forwarded-For");
        if (forwarded != null && !forwarded.isBlank() && !"unknown".equalsIgnoreCase(forwarded.trim())) {
            return forwarded.split(",")[0].trim();
        }
        String realIp = request.getHeader("X-Real-IP");
        if (realIp != null && !realIp.isBlank() && !"unknown".equalsIgnoreCase(realIp.trim())) {
            return realIp.trim();
        }
        return request.getRemoteAddr();
    }
}
