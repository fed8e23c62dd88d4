/*
 * Declares a Feign client bound to the service named order, with no endpoints.
 */
package cn.vallavio.mbpromotion.base.feign;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(value="order")
public interface OrderFeignClient {

}
