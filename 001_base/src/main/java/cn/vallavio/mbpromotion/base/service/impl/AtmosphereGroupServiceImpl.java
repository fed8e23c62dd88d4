/*
 * Supplies the display lines for an activity page: every atmosphere group row is paired with one
 * coupon of the activity, giving the head image, the mobile, and the coupon's name and discount as
 * JSON.
 */
package cn.vallavio.mbpromotion.base.service.impl;

import cn.hutool.core.util.RandomUtil;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.AtmosphereGroup;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Coupon;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IAtmosphereGroupDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.ICouponDAO;
import cn.vallavio.mbpromotion.base.service.AtmosphereGroupService;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AtmosphereGroupServiceImpl extends AbstractServiceImpl<AtmosphereGroup, IAtmosphereGroupDAO> implements AtmosphereGroupService {
    @Autowired
    private ICouponDAO couponDAO;

    @Override
    public List<AtmosphereGroup> getAll() {
        // Unfiltered, so it returns every row of the table.
        return baseDao.list();
    }

    @Override
    public List<JSONObject> getAllByActivity(Integer activityId) {
        List<AtmosphereGroup> atmosphereGroups = getAll();
        List<Coupon> coupons = couponDAO.getCouponByActivity(activityId);
        // With no coupon the result is empty even when groups exist; otherwise hutool's randomEle
        // with limit 1 draws from index 0 only, so the first coupon is always shown.
        if (coupons.isEmpty()) {
            return new ArrayList<>();
        }
        /* 从前1张优惠卷中抽取一张做为展示*/
        Coupon coupon = RandomUtil.randomEle(coupons, 1);

        /*构建返回数据*/
        return atmosphereGroups.parallelStream().map(group -> {
            // Every entry carries the same coupon, and collecting the ordered parallel stream
            // keeps the groups' list order.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("headImg", group.getHeadImg());
            jsonObject.put("mobile", group.getMobile());
            jsonObject.put("singleMinus", coupon.getSingleMinus());
            jsonObject.put("couponName", coupon.getCouponName());
            return jsonObject;
        }).collect(Collectors.toList());
    }
}
