/*
 * Turns payment and refund notices from two RabbitMQ queues into updates of activity deposit task
 * records, and acknowledges each delivery by hand. Each listener looks up the deposit task by the
 * notice's attached order id, copies status and time fields onto it, and saves it. The boolean
 * result of the save, or true when the notice is skipped, decides in check whether the delivery is
 * acknowledged or sent back to the queue.
 */
package cn.vallavio.mbpromotion.base.mq.consumer;

import cn.vallavio.mbpromotion.base.contants.PrePayStatus;
import cn.vallavio.mbpromotion.base.contants.RestPayStatus;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityDepositTask;
import cn.vallavio.mbpromotion.base.service.IActivityDepositTaskService;
import cn.vallavio.order.common.vo.mq.PaySuccessVo;
import cn.vallavio.order.common.vo.mq.RefundSuccessVo;

import com.rabbitmq.client.Channel;

import java.io.IOException;

import org.springframework.amqp.core.Message;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.amqp.support.AmqpHeaders;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.messaging.handler.annotation.Header;
import org.springframework.messaging.handler.annotation.Payload;
import org.springframework.stereotype.Component;

@Component
public class OrderConsumers {

    @Autowired
    private IActivityDepositTaskService activityDepositTaskService;
    
    /**
     * Handles a payment notice; only one of the two pay statuses is changed per notice.
     */
    @RabbitListener(queues = "MB_PAY_NOTICE_QUEUE")
    public void successfulPaymentInfoConsumer(@Payload PaySuccessVo paySuccessVo,
            @Header(AmqpHeaders.DELIVERY_TAG) long deliveryTag, Channel channel, Message message) throws IOException {
        // Notices of other order types are not this service's business: they are acknowledged.
        boolean success = true;
        if (paySuccessVo.getOrderType() == 2) {//定金类型订单
            ActivityDepositTask depositTask = activityDepositTaskService.getByPrePayOrderId(paySuccessVo.getOrderAttachedId());
            // The task's update time is the payment success time from the notice, not the time of
            // processing.
            depositTask.setUpdatedTime(paySuccessVo.getSuccessTime());
            // Any value other than 1, for example 0, is treated as the balance payment and sets
            // the rest pay status instead.
            if (paySuccessVo.getIsDeposit() == 1) {// 定金
                depositTask.setPrepayStatus(PrePayStatus.ALREADY_PAID);
            } else {// 尾款
                depositTask.setRestPayStatus(RestPayStatus.ALREADY_PAID);
            }
            // A false result from the save leads to a requeue in check, so the same notice is
            // delivered again.
            success = activityDepositTaskService.saveOrUpdate(depositTask);
        }
        check(success, deliveryTag, channel);
    }
    
    @RabbitListener(queues = "MB_REFUND_NOTICE_QUEUE")
    public void successfulRefundtInfoConsumer(@Payload RefundSuccessVo refundSuccessVo,
            @Header(AmqpHeaders.DELIVERY_TAG) long deliveryTag, Channel channel, Message message) throws IOException {
        // Notices of other order types are not this service's business: they are acknowledged.
        boolean success = true;
        if (refundSuccessVo.getOrderType() == 2) {
            // The refund lookup also goes through the prepay order id lookup, keyed by the
            // notice's attached order id.
            ActivityDepositTask depositTask = activityDepositTaskService.getByPrePayOrderId(refundSuccessVo.getOrderAttachedId());
            // The notice's success time is written both as the update time and as the refund
            // operate time.
            depositTask.setRefundStatus(refundSuccessVo.getRefundStatus())//退款状态
                    .setRefundType(refundSuccessVo.getRefundType())//退款类型
                    .setUpdatedTime(refundSuccessVo.getSuccessTime())
                    .setRefundOperateTime(refundSuccessVo.getSuccessTime());//退款完成时间
            success = activityDepositTaskService.saveOrUpdate(depositTask);
            
        }
        check(success, deliveryTag, channel);
    }
    
    /**
     * 消息检查：成功则确认，否则拒绝并重新入队
     * @param success
     * @param deliveryTag
     * @param channel
     * @throws IOException
     */
    private void check(boolean success ,long deliveryTag, Channel channel) throws IOException {
        if (success) {
            // With multiple set to false, only this delivery tag is acknowledged, not earlier
            // unacknowledged ones.
            channel.basicAck(deliveryTag, false);
        } else {
            // Requeue is true, so the message goes back to the queue and is redelivered; a save
            // that keeps failing is retried each time.
            channel.basicNack(deliveryTag, false, true);
        }
    }

}
