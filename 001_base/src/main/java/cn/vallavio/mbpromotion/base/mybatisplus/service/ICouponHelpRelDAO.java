/*
 * Adds help-relation queries to IService for CouponHelpRel, keyed by activity and source user.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.service;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.CouponHelpRel;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;

/**
 * 用户助力表(CouponHelpRel)表服务接口
 *
 */
public interface ICouponHelpRelDAO extends IService<CouponHelpRel> {

    int countUserByActivity(Integer activityId);

    List<CouponHelpRel> listByActivityIdAndSourceUserId(Integer activityId,Integer sourceUserId);

    /**
     * Takes activityId, sourceUserId and userId in that order and returns a primitive boolean.
     */
    boolean hadHelp(Integer activityId, Integer sourceUserId, Integer userId);
}
