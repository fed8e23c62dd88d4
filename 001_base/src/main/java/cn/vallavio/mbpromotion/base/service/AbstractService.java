package cn.vallavio.mbpromotion.base.service;

import com.baomidou.mybatisplus.extension.service.IService;

import java.io.Serializable;
import java.util.List;

/**
 * T is the entity type and M its DAO type. M is not used by any method declared here.
 */
public interface AbstractService<T, M extends IService<T>> {
    /**
     * This takes the primary key of whatever entity T is.
     */
    T getById(Serializable id);

    boolean saveOrUpdate(T param);

    /**
     * The field is named by a string, so the compiler does not catch a renamed entity field.
     */
    List<T> getByField(String fieldName, Object val);

    boolean removeById(Serializable id);
}
