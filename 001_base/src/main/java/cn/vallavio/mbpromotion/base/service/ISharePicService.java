/*
 * Declares two share-picture lookups, one by product id and one by activity id, each throwing
 * Exception.
 */
package cn.vallavio.mbpromotion.base.service;

import cn.vallavio.mbpromotion.base.domain.share.vo.SharePicVo;

public interface ISharePicService {

    SharePicVo getProductSharePic(Integer productId) throws Exception;

    SharePicVo getActivitySharePic(Integer activityId) throws Exception;


}
