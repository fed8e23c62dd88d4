/*
 * Declares category lookups over Category entities: a no-argument options list, a default level-2
 * CategoryVo built from an alias id, a lookup by category id, and a sync method.
 */
package cn.vallavio.mbpromotion.base.service;

import cn.vallavio.mbpromotion.base.domain.category.CategoryVo;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.product.Category;
import cn.vallavio.mbpromotion.base.mybatisplus.service.product.ICategoryDAO;

import java.util.List;

public interface CategoryService extends AbstractService<Category, ICategoryDAO> {

    List<CategoryVo> listCategoryOptions();

    CategoryVo buildDefaultLevel2CategoryVo(Integer aliasId);

    CategoryVo findCategoryVoById(Integer categoryId);

    /**
     * 将分类ID，名称，块级标签ID，同步分类表中
     */
    void syncTagIdToCategory();

}
