/*
 * Manages user verification codes and the verification of the orders tied to them. A Redis set
 * holds a pool of code ids: userCodeRefresh fills it from the database, and bindCode pops one id
 * to assign a code to a user. userOrders calls the order service and lists one JSON entry per
 * remaining unit of each non-refunded item. verificate sends the chosen units back to that
 * service, grouped by sku, in one batch. On success it copies the returned attached-order data
 * into the local rows. bindCode depends on the set already holding ids.
 */
package cn.vallavio.mbpromotion.base.service.impl;

import cn.vallavio.exclusive.business.intf.vo.StoreAccountVo;
import cn.vallavio.mbpromotion.base.contants.UserCodeCacheKey;
import cn.vallavio.mbpromotion.base.domain.order.vo.UserCodeOrderVo;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.order.OrderAttached;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.order.UserVerificateCode;
import cn.vallavio.mbpromotion.base.mybatisplus.service.order.IOrderAttachedDAO;
import cn.vallavio.mbpromotion.base.mybatisplus.service.order.IUserVerificateCodeDAO;
import cn.vallavio.mbpromotion.base.service.UserVerificateCodeService;
import cn.vallavio.nbbaby.common.exception.AppRuntimeException;
import cn.vallavio.nbbaby.common.rest.PagerResult;
import cn.vallavio.nbbaby.common.rest.RespCode;
import cn.vallavio.nbbaby.common.rest.RespResult;
import cn.vallavio.order.common.dto.OrderAttachedDTO;
import cn.vallavio.order.common.dto.OrderItemDTO;
import cn.vallavio.order.common.vo.OrderItemVo;
import cn.vallavio.order.common.vo.OrderVO;
import cn.vallavio.order.common.vo.VerificateOrderVo;
import cn.vallavio.order.intf.api.MbOrderService;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class UserVerificateCodeServiceImpl extends AbstractServiceImpl<UserVerificateCode, IUserVerificateCodeDAO> implements UserVerificateCodeService {

    @Autowired
    private MbOrderService mbOrderService;
    @Autowired
    private IOrderAttachedDAO orderAttachedDAO;
    @Autowired
    private RedisTemplate<String, String> redisTemplate;

    @Override
    public UserVerificateCode getByCode(String code) {
        return baseDao.getByCode(code);
    }

    /*查询这个用户未核销的订单，标题标明商品名称和编号*/
    @Override
    public PagerResult<JSONObject> userOrders(Integer storeId, UserVerificateCode verificateCode) {
        Integer userId = verificateCode.getUserId();
        // Fetches only the first page of at most 100 orders, so orders beyond that are never
        // listed.
        PagerResult<OrderVO> orderList = mbOrderService.getOrderList(1, 100, userId, storeId, 4);
        List<OrderVO> rsList = orderList.getRsList();
        List<JSONObject> userOrders = new ArrayList<>();
        for (OrderVO orderVO : rsList) {
            JSONObject orderJson = new JSONObject();
            orderJson.put("orderAttachedId",orderVO.getOrderAttached().getOrderAttachedId());
            orderJson.put("createdTime",orderVO.getOrderAttached().getCreatedTime());
            List<OrderItemDTO> orderItems = orderVO.getOrderItems();
            List<JSONObject> orderItemJsons = new ArrayList<>();
            // Numbering restarts at 1 for each order and runs across all its items. An item with
            // remainNum 2 followed by one with remainNum 1 yields serials 1, 2, 3.
            int serialNumber = 1;
            for (OrderItemDTO orderItem : orderItems) {
                // Items whose refund status is 1, 2 or 4 contribute no entries.
                if(orderItem.getRefundStatus().equals(1)||orderItem.getRefundStatus().equals(2)||orderItem.getRefundStatus().equals(4)){
                    continue;
                }
                // Emits one entry per remaining unit, so an item with remainNum 0 adds nothing.
                for (int i = 0; i < orderItem.getRemainNum(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("serialNumber", serialNumber);
                    jsonObject.put("skuId", orderItem.getSkuId());
                    jsonObject.put("imageUrl", orderItem.getImageUrl());
                    jsonObject.put("skuName", orderItem.getSkuName());
                    orderItemJsons.add(jsonObject);
                    serialNumber++;
                }
            }
            // Orders left with no units are dropped from the result, so the page can hold fewer
            // orders than the service returned.
            if(orderItemJsons.size() == 0){
                continue;
            }
            orderJson.put("productList",orderItemJsons);
            userOrders.add(orderJson);
        }
        // The total comes from the order service before filtering, so it can exceed the size of
        // the returned list.
        return PagerResult.build(1, 100, orderList.getTotalRecord(), userOrders);
    }

    /*核销操作*/
    @Override
    public void verificate(StoreAccountVo curUser, List<UserCodeOrderVo> orderVoList) {
        List<VerificateOrderVo> verificateOrderVos = new ArrayList<>();
        for (UserCodeOrderVo userCodeOrderVo : orderVoList) {
            // The local attached-order row is read here only to take the owning user's id for the
            // request.
            OrderAttached orderAttached = orderAttachedDAO.getById(userCodeOrderVo.getOrderAttachedId());
            VerificateOrderVo verificateOrderVo = new VerificateOrderVo();
            verificateOrderVo.setOrderAttachedId(userCodeOrderVo.getOrderAttachedId());
            verificateOrderVo.setVerificationById(curUser.getEmployeeId());
            verificateOrderVo.setUserId(orderAttached.getUserId());
            //根据skuid 分组订单
            Map<Integer,Long> productNumMap = userCodeOrderVo.getProductList().parallelStream().map(p -> p.getSkuId())
                    .collect(Collectors.groupingBy(Function.identity(),Collectors.counting()));
            List<OrderItemVo> items = new ArrayList<>();
            productNumMap.forEach((key,value) -> {
                OrderItemVo orderItemVo = new OrderItemVo();
                orderItemVo.setSkuId(key);
                // The Long count is turned into the int quantity through its string form.
                orderItemVo.setNum(Integer.parseInt(value.toString()));
                items.add(orderItemVo);
            });
            verificateOrderVo.setOrderItems(items);
            verificateOrderVos.add(verificateOrderVo);
        }
        // All orders go in one batch call. Local rows are written only on a success code; any
        // other code leaves them unchanged and is raised with the service's message.
        RespResult<List<OrderVO>> respResult = mbOrderService.batchVerifiedOrder(verificateOrderVos);
        if (respResult.getCode() == RespCode.SUCCESS.getCode()) {
            List<OrderVO> data = respResult.getData();
            // Indexes the returned orders by attached-order id. Collectors.toMap throws if two
            // returned orders share an id.
            Map<Long, OrderAttachedDTO> attachedDTOMap = data.parallelStream().map(orderVO -> orderVO.getOrderAttached())
                    .collect(Collectors.toMap(OrderAttachedDTO::getOrderAttachedId, Function.identity()));
            for (UserCodeOrderVo userCodeOrderVo : orderVoList) {
                // Each row is read again and overwritten with same-named properties from the
                // matching returned DTO before it is saved.
                OrderAttached orderAttached = orderAttachedDAO.getById(userCodeOrderVo.getOrderAttachedId());
                OrderAttachedDTO orderAttachedDTO = attachedDTOMap.get(userCodeOrderVo.getOrderAttachedId());
                BeanUtils.copyProperties(orderAttachedDTO, orderAttached);
                orderAttachedDAO.saveOrUpdate(orderAttached);
            }
        } else {
            throw new AppRuntimeException(respResult.getMessage());
        }


    }

    @Override
    public UserVerificateCode bindCode(Integer userId) {
        // SPOP removes a random member atomically, so two concurrent callers cannot receive the
        // same id. An empty set yields null, which Long.parseLong rejects with an exception.
        String codeId = redisTemplate.opsForSet().pop(UserCodeCacheKey.USER_CODE_KEY);
        UserVerificateCode verificateCode = this.getById(Long.parseLong(codeId));
        verificateCode.setUserId(userId);
        // Status 1 marks the code now bound to this user.
        verificateCode.setStatus(1);
        verificateCode.setUpdatedTime(LocalDateTime.now());
        baseDao.updateById(verificateCode);

        // After the new code is saved, every other status-1 code of the same user is set to -1.
        // This leaves the user with only one status-1 code. The ne condition keeps the code just
        // bound out of the update.
        LambdaUpdateWrapper<UserVerificateCode> updateWrapper = new LambdaUpdateWrapper<>();
        updateWrapper.ne(UserVerificateCode::getCodeId, Long.parseLong(codeId))
                .eq(UserVerificateCode::getUserId,userId)
                .eq(UserVerificateCode::getStatus,1)
                .set(UserVerificateCode::getStatus,-1)
                .set(UserVerificateCode::getUpdatedTime,LocalDateTime.now());
        baseDao.update(updateWrapper);
        return verificateCode;
    }

    @Override
    public List<UserVerificateCode> usableCodes() {
        // Passes 100000 to the DAO query for available codes.
        return baseDao.usableCodes(100000);
    }

    @Override
    public void userCodeRefresh() {
        String key = UserCodeCacheKey.USER_CODE_KEY;
        Long size = redisTemplate.opsForSet().size(key);
        // Refills only when the set holds 10000 ids or fewer.
        if(size<=10000){
            List<UserVerificateCode> userVerificateCodes = this.usableCodes();
            if(userVerificateCodes.size()>0){
                // Integer ids are built for the database update, and string ids for the Redis set.
                List<Integer> codeIds = userVerificateCodes.parallelStream().map(UserVerificateCode::getCodeId).collect(Collectors.toList());
                List<String> list = userVerificateCodes.parallelStream().map(code -> String.valueOf(code.getCodeId())).collect(Collectors.toList());
                LambdaUpdateWrapper<UserVerificateCode> updateWrapper = new LambdaUpdateWrapper<>();
                // Rows are flagged inRedis before their ids are added to the set.
                updateWrapper.in(UserVerificateCode::getCodeId,codeIds)
                        .set(UserVerificateCode::getInRedis,1);
                baseDao.update(updateWrapper);
                String[] codes = new String[list.size()];
                // The array is sized to the list before SADD. Ids already in the set are ignored
                // by Redis.
                redisTemplate.opsForSet().add(key,list.toArray(codes));
            }
        }
    }

    @Override
    public List<UserVerificateCode> list() {
        return baseDao.list();
    }

}
