/*
 * Feign client asking the wxNotification service to send a deposit refund notification for a user
 * and order.
 */
package cn.vallavio.mbpromotion.base.feign;

import cn.vallavio.nbbaby.common.rest.RespResult;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(value="wxNotification")
public interface WxNotificationClient {

    /**
     * All three values go as POST request parameters, not a body.
     */
    @PostMapping(value = "/frontUser/sendDepositRefundNotification")
    RespResult depositRefundNotice(@RequestParam("userId")Integer userId, @RequestParam("orderId") Integer orderId,@RequestParam("templateType") Integer templateType);
    
}
