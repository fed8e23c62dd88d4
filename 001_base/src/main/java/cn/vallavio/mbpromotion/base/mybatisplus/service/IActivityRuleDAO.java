/*
 * Adds stock writes and an existence count to IService for ActivityRule, each returning an int.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.service;

import cn.vallavio.mbpromotion.base.domain.activity.query.ActivitySaveReq;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityRule;

import com.baomidou.mybatisplus.extension.service.IService;

/**
 * 活动优惠券领取规则(ActivityRule)表服务接口
 *
 */
public interface IActivityRuleDAO extends IService<ActivityRule> {

    /**
     * The three rest-stock methods share one signature, with activityId first and restStock
     * second.
     */
    int updateRestStock(Integer activityId, Integer restStock);

    int rollbackRestStock(Integer activityId, Integer restStock);

    int configRestStock(Integer activityId, Integer restStock);

    int countExist(ActivitySaveReq req);
}
