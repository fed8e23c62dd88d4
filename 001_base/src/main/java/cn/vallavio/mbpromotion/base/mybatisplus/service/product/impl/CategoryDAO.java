/*
 * Spring service that gives categories only the CRUD and query methods inherited from MyBatis-Plus
 * ServiceImpl, with no queries of its own.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.service.product.impl;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.product.Category;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.product.CategoryMapper;
import cn.vallavio.mbpromotion.base.mybatisplus.service.product.ICategoryDAO;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import org.springframework.stereotype.Service;

@Service
public class CategoryDAO extends ServiceImpl<CategoryMapper, Category> implements ICategoryDAO {
}
