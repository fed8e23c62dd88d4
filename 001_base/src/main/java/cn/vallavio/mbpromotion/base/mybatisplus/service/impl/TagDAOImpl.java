/*
 * Spring data-access bean for Tag rows that relies entirely on MyBatis-Plus ServiceImpl and
 * TagMapper, with no methods of its own.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.service.impl;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.Tag;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.TagMapper;
import cn.vallavio.mbpromotion.base.mybatisplus.service.ITagDAO;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import org.springframework.stereotype.Service;

@Service
public class TagDAOImpl extends ServiceImpl<TagMapper, Tag> implements ITagDAO {

}
