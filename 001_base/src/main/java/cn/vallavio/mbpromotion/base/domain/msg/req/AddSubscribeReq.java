/*
 * Request body listing subscriptions to add, each giving a template id, a business id and type,
 * and a status, with Lombok @Data supplying the accessors.
 */
package cn.vallavio.mbpromotion.base.domain.msg.req;

import lombok.Data;

import java.util.List;

@Data
public class AddSubscribeReq {

    public List<SubscribeVo> subscribeArr;

    @Data
    public static class SubscribeVo{
        public String templateId;
        public String businessId;
        public Integer businessType;
        public Integer status;
    }


}
