// Stand-in for the maker's common library (not served by any registry): the shared row status values.
package cn.vallavio.nbbaby.common.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum StatusEnum {
    STATUS_NORMAL(1);

    private final int status;
}
