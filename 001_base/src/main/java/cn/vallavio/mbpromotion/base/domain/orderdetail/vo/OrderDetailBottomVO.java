/*
 * Lombok data holder for an order's id and the timestamps of its lifecycle events, from creation
 * through deposit, final and full payment to closing or completion; events that never happened
 * stay null.
 */
package cn.vallavio.mbpromotion.base.domain.orderdetail.vo;

import lombok.Data;

import java.time.LocalDateTime;

@Data
public class OrderDetailBottomVO {

    /**
     * 订单id
     */
    private Long orderAttachedId;

    /**
     * 创建订单时间
     */
    private LocalDateTime createOrderTime;

    /**
     * 支付定金时间
     */
    private LocalDateTime depositPayTime;

    /**
     * 支付尾款时间
     */
    private LocalDateTime finalPayTime;

    /**
     * 支付订单时间
     */
    private LocalDateTime orderPayTime;

    /**
     * 关闭订单时间
     */
    private LocalDateTime orderCloseTime;

    /**
     * 订单完成时间
     */
    private LocalDateTime orderEndTime;
}
