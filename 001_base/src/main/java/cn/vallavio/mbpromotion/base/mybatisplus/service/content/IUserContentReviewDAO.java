package cn.vallavio.mbpromotion.base.mybatisplus.service.content;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.content.UserContentReview;

import com.baomidou.mybatisplus.extension.service.IService;

/**
 * 用户内容浏览记录 Service
 *
 */
public interface IUserContentReviewDAO extends IService<UserContentReview> {

}
