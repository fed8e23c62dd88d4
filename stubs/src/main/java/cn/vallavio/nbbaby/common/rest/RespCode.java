// Stand-in for the maker's common library (not served by any registry): response codes of RespResult.
package cn.vallavio.nbbaby.common.rest;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum RespCode {
    SUCCESS(200, "成功"),
    PARAM_ERROR(400, "参数错误"),
    ERROR(500, "系统错误");

    private final int code;
    private final String message;
}
