// Stand-in for the maker's common library (not served by any registry): the code/message/data envelope of service answers.
package cn.vallavio.nbbaby.common.rest;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Objects;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class RespResult<T> {
    private Integer code;
    private String message;
    private T data;

    public static <T> RespResult<T> build(RespCode respCode, String message, T data) {
        return new RespResult<>(respCode.getCode(), message, data);
    }

    public static <T> RespResult<T> success() {
        return build(RespCode.SUCCESS, RespCode.SUCCESS.getMessage(), null);
    }

    public static <T> RespResult<T> success(T data) {
        return build(RespCode.SUCCESS, RespCode.SUCCESS.getMessage(), data);
    }

    public static <T> RespResult<T> error(RespCode respCode, String message) {
        return build(respCode, message, null);
    }

    public static <T> RespResult<T> errorParam(String message) {
        return build(RespCode.PARAM_ERROR, message, null);
    }

    /** True when the result is missing or its code is not the success code. */
    public static boolean notOk(RespResult<?> result) {
        return result == null || !Objects.equals(result.getCode(), RespCode.SUCCESS.getCode());
    }
}
