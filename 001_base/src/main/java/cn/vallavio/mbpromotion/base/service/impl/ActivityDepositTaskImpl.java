package cn.vallavio.mbpromotion.base.service.impl;

import cn.vallavio.mbpromotion.base.contants.PrePayStatus;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityDepositTask;
import cn.vallavio.mbpromotion.base.mybatisplus.service.impl.ActivityDepositTaskDAO;
import cn.vallavio.mbpromotion.base.service.IActivityDepositTaskService;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
public class ActivityDepositTaskImpl extends AbstractServiceImpl<ActivityDepositTask, ActivityDepositTaskDAO> implements IActivityDepositTaskService {
    @Override
    public List<Integer> getHasPrePayUserIdsByActivityId(Integer activityId) {
        LambdaQueryWrapper<ActivityDepositTask> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(ActivityDepositTask::getActivityId, activityId)
                .eq(ActivityDepositTask::getPrepayStatus, PrePayStatus.ALREADY_PAID);
        return baseDao.list(queryWrapper).stream().map(ActivityDepositTask::getUserId).collect(Collectors.toList());
    }

    @Override
    public ActivityDepositTask getByPrePayOrderId(Long prepayOrderId) {
        LambdaQueryWrapper<ActivityDepositTask> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(ActivityDepositTask::getPrepayOrderId, prepayOrderId);
        return baseDao.getOne(queryWrapper);
    }
}
