/*
 * Carries two Integer values, pv and uv, with Lombok-generated accessors; either may be null.
 */
package cn.vallavio.mbpromotion.base.domain.statistics;

import lombok.Data;

@Data
public class PvUvVo {

    private Integer pv;

    private Integer uv;
}
