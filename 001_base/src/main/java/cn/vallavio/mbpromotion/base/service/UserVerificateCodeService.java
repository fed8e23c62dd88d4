/*
 * Declares the verification-code operations on top of the generic AbstractService over
 * UserVerificateCode and its DAO: looking up a code, listing the holder's pending orders at a
 * store, verifying orders as a store account, binding a code to a user and maintaining the code
 * pool.
 */
package cn.vallavio.mbpromotion.base.service;

import cn.vallavio.exclusive.business.intf.vo.StoreAccountVo;
import cn.vallavio.mbpromotion.base.domain.order.vo.UserCodeOrderVo;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.order.UserVerificateCode;
import cn.vallavio.mbpromotion.base.mybatisplus.service.order.IUserVerificateCodeDAO;
import cn.vallavio.nbbaby.common.rest.PagerResult;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * <p>
 * 用户核销码 服务类
 * </p>
 */
public interface UserVerificateCodeService extends AbstractService<UserVerificateCode, IUserVerificateCodeDAO> {

    /**
     * Takes the raw code string; the record it returns is the form userOrders expects.
     */
    UserVerificateCode getByCode(String code);

    /**
     * 核销码对应用户在门店的待核销订单
     */
    PagerResult<JSONObject> userOrders(Integer storeId, UserVerificateCode verificateCode);

    /**
     * 核销订单
     */
    void verificate(StoreAccountVo curUser, List<UserCodeOrderVo> orderVoList);

    /**
     * 为用户绑定一个核销码
     */
    UserVerificateCode bindCode(Integer userId);

    List<UserVerificateCode> usableCodes();

    /**
     * 刷新核销码池
     */
    void userCodeRefresh();

    List<UserVerificateCode> list();
}
