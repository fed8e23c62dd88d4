/*
 * Spring data-access bean for AtmosphereGroup rows; with an empty body, it relies entirely on
 * MyBatis-Plus ServiceImpl and AtmosphereGroupMapper for its CRUD operations.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.service.impl;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.AtmosphereGroup;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.AtmosphereGroupMapper;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IAtmosphereGroupDAO;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import org.springframework.stereotype.Service;

@Service
public class AtmosphereGroupDAO extends ServiceImpl<AtmosphereGroupMapper, AtmosphereGroup> implements IAtmosphereGroupDAO {

}
