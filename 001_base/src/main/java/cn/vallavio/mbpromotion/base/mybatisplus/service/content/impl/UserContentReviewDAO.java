package cn.vallavio.mbpromotion.base.mybatisplus.service.content.impl;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.content.UserContentReview;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.content.UserContentReviewMapper;
import cn.vallavio.mbpromotion.base.mybatisplus.service.content.IUserContentReviewDAO;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import org.springframework.stereotype.Service;

/**
 * 用户内容浏览记录 Service
 *
 */
@Service
public class UserContentReviewDAO extends ServiceImpl<UserContentReviewMapper, UserContentReview> implements IUserContentReviewDAO {


}
