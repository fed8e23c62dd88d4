package cn.vallavio.mbpromotion.base.mybatisplus.mapper;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityDepositTask;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <p>
 * 定金预售情况表 Mapper 接口
 * </p>
 *
 */
public interface ActivityDepositTaskMapper extends BaseMapper<ActivityDepositTask> {

}
