package cn.vallavio.mbpromotion.base.mybatisplus.mapper;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityImage;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <p>
 * 活动图片表 Mapper 接口
 * </p>
 *
 */
public interface ActivityImageMapper extends BaseMapper<ActivityImage> {

}
