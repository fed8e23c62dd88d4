package cn.vallavio.mbpromotion.base.mybatisplus.service;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.Tag;

import com.baomidou.mybatisplus.extension.service.IService;

/**
 * 标签表(Tag)表服务接口
 *
 */
public interface ITagDAO extends IService<Tag> {

}
