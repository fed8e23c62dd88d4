package cn.vallavio.mbpromotion.base.mybatisplus.service.impl;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.UserVisitHistory;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.UserVisitHistoryMapper;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IUserVisitHistoryDAO;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 用户访问记录接口 服务实现类
 * </p>
 */
@Service
public class UserVisitHistoryDAO extends ServiceImpl<UserVisitHistoryMapper, UserVisitHistory> implements IUserVisitHistoryDAO {

}
