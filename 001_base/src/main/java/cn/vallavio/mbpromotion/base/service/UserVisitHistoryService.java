/*
 * Declares user store-visit records on top of AbstractService: create-or-update of a record, the
 * last visited store of a user, and saving a visit.
 */
package cn.vallavio.mbpromotion.base.service;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.FrontUser;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.UserVisitHistory;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IUserVisitHistoryDAO;

/**
 * <p>
 * 用户访问记录 服务类
 * </p>
 */
public interface UserVisitHistoryService extends AbstractService<UserVisitHistory, IUserVisitHistoryDAO> {

    UserVisitHistory createOrUpdate(UserVisitHistory userVisitHistory, Integer userId);

    /**
     * 获取用户最后一次浏览门店id
     */
    Integer getUserStoreVisit(Integer userId);

    /**
     * 保存用户门店浏览记录
     */
    void saveVisitHistory(Integer storeId, Integer userId);

    /**
     * Overload taking the FrontUser itself; parameters run user first, store second, the reverse
     * of the Integer overload.
     */
    void saveVisitHistory(FrontUser curUser, Integer storeId);
}
