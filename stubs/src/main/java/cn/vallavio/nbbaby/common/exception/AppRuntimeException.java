// Stand-in for the maker's common library (not served by any registry): business failure carrying an optional error code.
package cn.vallavio.nbbaby.common.exception;

import lombok.Getter;

@Getter
public class AppRuntimeException extends RuntimeException {
    private final String code;

    public AppRuntimeException(String message) {
        this(null, message);
    }

    public AppRuntimeException(String code, String message) {
        super(message);
        this.code = code;
    }
}
