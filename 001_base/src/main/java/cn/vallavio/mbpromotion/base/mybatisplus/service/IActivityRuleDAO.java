package cn.vallavio.mbpromotion.base.mybatisplus.service;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityRule;

import com.baomidou.mybatisplus.extension.service.IService;

/**
 * 活动优惠券领取规则(ActivityRule)表服务接口
 *
 */
public interface IActivityRuleDAO extends IService<ActivityRule> {

}
