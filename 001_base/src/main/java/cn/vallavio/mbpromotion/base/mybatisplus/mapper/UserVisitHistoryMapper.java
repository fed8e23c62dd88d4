/*
 * Exposes MyBatis-Plus's inherited CRUD operations for UserVisitHistory rows, with no custom
 * queries.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.mapper;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.UserVisitHistory;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface UserVisitHistoryMapper extends BaseMapper<UserVisitHistory> {

}
