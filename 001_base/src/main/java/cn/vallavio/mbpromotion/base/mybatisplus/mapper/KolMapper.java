/*
 * Provides CRUD for Kol rows, plus a lookup of the latest updateAt value.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.mapper;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.Kol;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import org.apache.ibatis.annotations.Select;

public interface KolMapper extends BaseMapper<Kol> {

    /**
     * MAX returns NULL on an empty table, and ifnull turns that into the empty-string literal, so
     * callers get no null.
     */
    @Select("<script>" +
            "select ifnull(MAX(updateAt), '') from mbp_kol"+
            "</script>")
    String getMaxUpdateAt();

}
