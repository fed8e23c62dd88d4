package cn.vallavio.mbpromotion.base.mybatisplus.mapper;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.SkuImage;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <p>
 * SKU图片表 Mapper 接口
 * </p>
 *
 */
public interface SkuImageMapper extends BaseMapper<SkuImage> {

}
