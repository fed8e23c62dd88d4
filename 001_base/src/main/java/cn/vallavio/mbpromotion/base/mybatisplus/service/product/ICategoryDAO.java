/*
 * Category access contract that adds nothing to the generic IService methods.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.service.product;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.product.Category;

import com.baomidou.mybatisplus.extension.service.IService;

public interface ICategoryDAO extends IService<Category> {


}
