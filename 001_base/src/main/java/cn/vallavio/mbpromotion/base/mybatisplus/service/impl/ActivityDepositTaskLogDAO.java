/*
 * Spring-managed data-access bean for ActivityDepositTaskLog rows; it declares no methods of its
 * own, so every operation it offers comes from MyBatis-Plus ServiceImpl working through
 * ActivityDepositTaskLogMapper.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.service.impl;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityDepositTaskLog;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.ActivityDepositTaskLogMapper;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IActivityDepositTaskLogDAO;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import org.springframework.stereotype.Service;

@Service
public class ActivityDepositTaskLogDAO extends ServiceImpl<ActivityDepositTaskLogMapper, ActivityDepositTaskLog> implements IActivityDepositTaskLogDAO {

}
