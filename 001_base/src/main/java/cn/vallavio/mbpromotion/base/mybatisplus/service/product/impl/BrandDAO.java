/*
 * Implements IBrandDAO with chained lambda queries from ServiceImpl.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.service.product.impl;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.product.Brand;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.product.BrandMapper;
import cn.vallavio.mbpromotion.base.mybatisplus.service.product.IBrandDAO;
import cn.vallavio.nbbaby.common.enums.StatusEnum;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class BrandDAO extends ServiceImpl<BrandMapper, Brand> implements IBrandDAO {
    @Override
    public List<Brand> listByStoreId(Integer storeId) {
        // Only brands whose status equals StatusEnum.STATUS_NORMAL are returned; a store with none
        // yields an empty list.
        return lambdaQuery()
                .eq(Brand::getStoreId,storeId)
                .eq(Brand::getStatus, StatusEnum.STATUS_NORMAL.getStatus())
                .list();
    }

    @Override
    public Brand findByCname(String cname) {
        // limit 1 keeps one() from failing when several brands share a cname. With no ordering,
        // the row returned is whichever the database gives first, and the result is null when none
        // match.
        return lambdaQuery()
                .eq(Brand::getCname, cname)
                .last(" limit 1")
                .one();
    }
}
