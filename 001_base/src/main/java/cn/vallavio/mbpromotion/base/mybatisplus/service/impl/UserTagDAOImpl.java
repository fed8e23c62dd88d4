package cn.vallavio.mbpromotion.base.mybatisplus.service.impl;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.UserTag;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.UserTagMapper;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IUserTagDAO;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 用户标签关联表 服务实现类
 * </p>
 */
@Service
public class UserTagDAOImpl extends ServiceImpl<UserTagMapper, UserTag> implements IUserTagDAO {

}
