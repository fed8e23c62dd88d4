/*
 * Generic base for the service classes: each subclass names its entity T and a MyBatis-Plus
 * IService M, and these methods forward to that injected M. Subclasses reuse the same baseDao
 * field for their own queries.
 */
package cn.vallavio.mbpromotion.base.service.impl;

import cn.vallavio.mbpromotion.base.service.AbstractService;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.IService;

import java.io.Serializable;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@SuppressWarnings("unchecked")
public class AbstractServiceImpl<T, M extends IService<T>> implements AbstractService<T, M> {
    private static final Logger log = LoggerFactory.getLogger(AbstractServiceImpl.class);

    /**
     * Injection is optional, so with no bean of type M this field stays null.
     */
    @Autowired(required = false)
    protected M baseDao;

    @Override
    public T getById(Serializable id) {
        return baseDao.getById(id);
    }

    @Override
    public boolean saveOrUpdate(T entity) {
        return baseDao.saveOrUpdate(entity);
    }

    @Override
    public List<T> getByField(String column, Object value) {
        // column is a database column name, not a property; the equality match returns every
        // matching row, or an empty list.
        QueryWrapper<T> query = new QueryWrapper<>();
        query.eq(column, value);
        return baseDao.list(query);
    }

    @Override
    public boolean removeById(Serializable id) {
        return baseDao.removeById(id);
    }
}
