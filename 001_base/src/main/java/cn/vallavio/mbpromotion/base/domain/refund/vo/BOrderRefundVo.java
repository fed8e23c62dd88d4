package cn.vallavio.mbpromotion.base.domain.refund.vo;

import cn.vallavio.mbpromotion.base.domain.orderdetail.vo.OrderItemDetail;
import cn.vallavio.mbpromotion.base.domain.store.vo.StoreInfoVo;

import lombok.Data;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

/**
 * 商家端退款单：申请信息、申请人、商品与金额明细
 */
@Data
public class BOrderRefundVo {

    /**
     * 退款单id
     */
    private Long refundId;

    /**
     * 订单id
     */
    private Long orderAttachedId;

    /**
     * 申请类型
     */
    private Integer applyType;

    /**
     * 订单类型
     */
    private Integer orderType;

    /**
     * 退款方式
     */
    private Integer refundType;

    /**
     * 退款状态
     */
    private Integer status;

    /**
     * 申请人id
     */
    private Integer userId;

    /**
     * 申请人头像
     */
    private String headImg;

    /**
     * 申请人昵称
     */
    private String nickName;

    /**
     * 首个商品
     */
    private OrderItemDetail orderItemDetail;

    /**
     * 退款商品
     */
    private List<OrderItemDetail> orderItemDetails;

    /**
     * 订金
     */
    private BigDecimal deposit;

    /**
     * 优惠金额
     */
    private BigDecimal discount;

    /**
     * 预计尾款
     */
    private BigDecimal expectFinalPayAmount;

    /**
     * 实付尾款
     */
    private BigDecimal actualFinalPayAmount;

    /**
     * 总计
     */
    private BigDecimal totalAmount;

    /**
     * 助力次数
     */
    private Integer helpTimes;

    /**
     * 尾款支付时间
     */
    private LocalDateTime finalPayTime;

    /**
     * 退款金额
     */
    private BigDecimal refundAmount;

    /**
     * 退款原因
     */
    private String refundReason;

    /**
     * 拒绝原因
     */
    private String refuseReason;

    /**
     * 申请时间
     */
    private LocalDateTime applyTime;

    /**
     * 退款单最近处理时间
     */
    private LocalDateTime refundOperateTime;

    /**
     * 门店信息
     */
    private StoreInfoVo storeInfo;

    /**
     * 当前时间
     */
    private LocalDateTime nowTime;
}
