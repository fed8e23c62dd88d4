/*
 * Lists coupon-tag links with normal status, optionally narrowed to one coupon or one tag.
 */
package cn.vallavio.mbpromotion.base.service.impl;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.CouponTag;
import cn.vallavio.mbpromotion.base.mybatisplus.service.ICouponTagDAO;
import cn.vallavio.mbpromotion.base.service.ICouponTagService;
import cn.vallavio.nbbaby.common.enums.StatusEnum;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;

import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Service;

@Service
public class CouponTagServiceImpl extends AbstractServiceImpl<CouponTag, ICouponTagDAO> implements ICouponTagService {
    @Override
    public List<CouponTag> getCouponTagList(Integer couponId, Integer tagId, int orderBy) {
        // A null or non-positive couponId or tagId drops that filter, so with both absent every
        // normal link is listed; orderBy 0 sorts newest first, and any other value leaves the
        // order to the database.
        LambdaQueryWrapper<CouponTag> queryWrapper = new QueryWrapper<CouponTag>().lambda()
                .eq(Objects.nonNull(couponId) && couponId > 0, CouponTag::getCouponId, couponId)
                .eq(Objects.nonNull(tagId) && tagId > 0, CouponTag::getTagId, tagId)
                .eq(CouponTag::getStatus, StatusEnum.STATUS_NORMAL.getStatus())
                .orderByDesc(orderBy == 0, CouponTag::getCreatedTime);
        return baseDao.list(queryWrapper);
    }
}
