/*
 * Data-access bean for ActivityImage rows that inherits the MyBatis-Plus CRUD methods and adds one
 * lookup, which fetches the images tied to a given activity through the mapper's generic
 * selectList.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.service.impl;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityImage;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.ActivityImageMapper;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IActivityImageDAO;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ActivityImageDAO extends ServiceImpl<ActivityImageMapper, ActivityImage> implements IActivityImageDAO {

    @Override
    public List<ActivityImage> getByActivityId(Integer activityId) {
        LambdaQueryWrapper<ActivityImage> wrapper = new LambdaQueryWrapper<>();
        // Builds the condition from the getter reference, so the column name follows the entity
        // mapping rather than a hard-coded string.
        wrapper.eq(ActivityImage::getActivityId, activityId);
        // Returns all matching rows; when no row matches, the result is an empty list.
        return baseMapper.selectList(wrapper);
    }
}
