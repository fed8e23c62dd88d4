package cn.vallavio.mbpromotion.base.mybatisplus.mapper;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityDepositTaskLog;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <p>
 * 定金预售情况日志表 Mapper 接口
 * </p>
 *
 */
public interface ActivityDepositTaskLogMapper extends BaseMapper<ActivityDepositTaskLog> {

}
