/*
 * Holds one row of per-activity statistics read or written through MyBatis-Plus, where each
 * annotated field is bound to its column: counts of views, shares, helps and verifications, plus
 * sale, refund, deposit and final-payment amounts. The same object also carries a time range and a
 * status used as query input. The string constants repeat the column names so that query code can
 * name columns without typing the literals.
 */
package cn.vallavio.mbpromotion.base.domain.activity.vo;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * Lombok generates the getters, setters, equals, hashCode and toString. Because chain is true,
 * each setter returns this, so calls can be chained, as in new
 * ActivityStatisticsVo().setActivityId(5).setStatus(1). Equality covers every instance field,
 * including the query inputs.
 */
@Data
@Accessors(chain = true)
@ToString
@EqualsAndHashCode
public class ActivityStatisticsVo implements Serializable {

    /**
     * Fixed so that the serialized form keeps the same version identifier across builds.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The AUTO id type leaves the key to the database's auto-increment. The Integer stays null
     * until an insert fills it.
     */
    @TableId(value = "activity_id", type = IdType.AUTO)
    private Integer activityId;

    @TableField("user_view")
    private Integer userView;

    @TableField("per_view")
    private Integer perView;

    @TableField("get_num")
    private Integer getNum;

    @TableField("share_user")
    private Integer shareUser;

    @TableField("share_num")
    private Integer shareNum;

    @TableField("launch_num")
    private Integer launchNum;

    @TableField("help_num")
    private Integer helpNum;

    /**
     * The money fields use BigDecimal so that amounts are kept as exact decimals and not rounded
     * as binary fractions.
     */
    @TableField("sale_money")
    private BigDecimal saleMoney;

    @TableField("verification_user")
    private Integer verificationUser;

    @TableField("verification_num")
    private Integer verificationNum;

    @TableField("statistics_date")
    private LocalDateTime statisticsDate;

    @TableField("deleted")
    private Integer deleted;

    @TableField("created_by")
    private String createdBy;

    @TableField("created_time")
    private LocalDateTime createdTime;

    @TableField("updated_by")
    private String updatedBy;

    @TableField("updated_time")
    private LocalDateTime updatedTime;

    /**
     * 商品退款交易金额
     */
    @TableField("refund_money")
    private BigDecimal refundMoney;

    /**
     * ---定金---
     * 商品定金交易金额
     */
    @TableField("prepay_money")
    private BigDecimal prepayMoney;


    /**
     * 商品尾款交易金额
     */
    @TableField("final_money")
    private BigDecimal finalMoney;

    /**
     * 订单退款总数(定金+尾款)
     */
    @TableField("refund_total_num")
    private Integer refundTotalNum;

    /**
     * 定金退款订单数
     */
    @TableField("refund_prepay_num")
    private Integer refundPrepayNum;

    /**
     * 尾款退款订单数
     */
    @TableField("refund_final_num")
    private Integer refundFinalNum;

    /**
     * 支付尾款订单数
     */
    @TableField("final_pay_num")
    private Integer finalPayNum;

    /**
     * 待支付尾款订单数
     */
    @TableField("no_final_pay_num")
    private Integer noFinalPayNum;


    //查询参数
    private LocalDateTime beginTime;

    /**
     * Together with beginTime, sets the bounds of a query range. Unlike the stored fields above,
     * this field and status carry no column annotation.
     */
    private LocalDateTime endTime;

    private Integer status;


    public static final String ACTIVITY_ID = "activity_id";

    public static final String USER_VIEW = "user_view";

    public static final String PER_VIEW = "per_view";

    public static final String GET_NUM = "get_num";

    public static final String SHARE_USER = "share_user";

    public static final String SHARE_NUM = "share_num";

    public static final String LAUNCH_NUM = "launch_num";

    public static final String HELP_NUM = "help_num";

    public static final String SALE_MONEY = "sale_money";

    public static final String VERIFICATION_USER = "verification_user";

    public static final String VERIFICATION_NUM = "verification_num";

    public static final String STATISTICS_DATE = "statistics_date";

    public static final String DELETED = "deleted";

    public static final String CREATED_BY = "created_by";

    public static final String CREATED_TIME = "created_time";

    public static final String UPDATED_BY = "updated_by";

    public static final String UPDATED_TIME = "updated_time";

    public static final String REFUND_MONEY = "refund_money";

    public static final String PREPAY_MONEY = "prepay_money";

    public static final String FINAL_MONEY = "final_money";

    public static final String REFUND_TOTAL_NUM = "refund_total_num";

    public static final String REFUND_PREPAY_NUM = "refund_prepay_num";

    public static final String REFUND_FINAL_NUM = "refund_final_num";

    public static final String FINAL_PAY_NUM = "final_pay_num";

    public static final String NO_FINAL_PAY_NUM = "no_final_pay_num";

}
