package cn.vallavio.mbpromotion.base.mybatisplus.service.impl;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.FrontUser;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.FrontUserMapper;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IFrontUserDAO;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import org.springframework.stereotype.Service;

/**
 * 
 * 描述：c端用户表服务实现类
 */
@Service
public class FrontUserDAO extends ServiceImpl<FrontUserMapper, FrontUser> implements IFrontUserDAO {

}
