package cn.vallavio.mbpromotion.base.mybatisplus.service;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.AtmosphereGroup;

import com.baomidou.mybatisplus.extension.service.IService;

/**
 * 预热分组(AtmosphereGroup)表服务接口
 *
 */
public interface IAtmosphereGroupDAO extends IService<AtmosphereGroup> {

}
