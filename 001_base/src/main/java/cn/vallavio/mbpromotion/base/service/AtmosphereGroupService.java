/*
 * Declares queries for AtmosphereGroup records on top of the inherited by-id and by-field
 * operations backed by IAtmosphereGroupDAO.
 */
package cn.vallavio.mbpromotion.base.service;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.AtmosphereGroup;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IAtmosphereGroupDAO;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * <p>
 * 营销气氛组表 服务类
 * </p>
 */
public interface AtmosphereGroupService extends AbstractService<AtmosphereGroup, IAtmosphereGroupDAO> {
    List<AtmosphereGroup> getAll();

    /**
     * Takes an activity id and returns untyped fastjson objects rather than AtmosphereGroup
     * entities.
     */
    List<JSONObject> getAllByActivity(Integer activityId);
}
