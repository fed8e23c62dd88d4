/*
 * Holds one row of the mbp_activity_statistics table for the MyBatis-Plus mapper layer. Each field
 * is bound to a column by its annotation, and a matching public String constant repeats that
 * column name for code that refers to columns by string. Callers fill an instance through setters
 * that return the same object, so calls can be chained, and they read it back through plain
 * getters. The toString, equals and hashCode methods all walk the same 25 fields in the same
 * order, so two instances are equal only when every column value matches, including the audit
 * fields.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * Binds the class to the table. The activity_id field is the key, with IdType.AUTO, so the
 * database assigns it on insert and MyBatis-Plus writes the new key back into activityId; leave it
 * null on a new row rather than setting it yourself.
 */
@TableName("mbp_activity_statistics")
public class ActivityStatistics implements Serializable {

    /**
     * Fixed so that serialized instances still read back after compatible field changes; changing
     * this value makes earlier serialized copies fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 活动
     */
    @TableId(value = "activity_id", type = IdType.AUTO)
    private Integer activityId;

    /**
     * Every counter is a boxed Integer, so a column can be absent (null) as well as zero; equals
     * and hashCode treat null and 0 as different values.
     */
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
     * 销售金额
     */
    @TableField("sale_money")
    private BigDecimal saleMoney;
    /**
     * The setters derive no counter or amount from any other field, so callers must keep the
     * counts and the money columns consistent themselves.
     */
    @TableField("verification_user")
    private Integer verificationUser;

    @TableField("verification_num")
    private Integer verificationNum;

    /**
     * 统计日期
     */
    @TableField("statistics_date")
    private LocalDateTime statisticsDate;

    /**
     * 删除标记
     */
    @TableField("deleted")
    private Integer deleted;

    /**
     * 创建人
     */
    @TableField("created_by")
    private String createdBy;
    /**
     * 创建时间
     */
    @TableField("created_time")
    private LocalDateTime createdTime;
    /**
     * 更新人
     */
    @TableField("updated_by")
    private String updatedBy;
    /**
     * 更新时间
     */
    @TableField("updated_time")
    private LocalDateTime updatedTime;
    /**
     * 退款金额
     */
    @TableField("refund_money")
    private BigDecimal refundMoney;
    /**
     * 预付金额
     */
    @TableField("prepay_money")
    private BigDecimal prepayMoney;
    /**
     * 尾款金额
     */
    @TableField("final_money")
    private BigDecimal finalMoney;
    /**
     * The refund and payment counts are stored as given: no code here sums them or checks them
     * against one another.
     */
    @TableField("refund_total_num")
    private Integer refundTotalNum;
    @TableField("refund_prepay_num")
    private Integer refundPrepayNum;
    @TableField("refund_final_num")
    private Integer refundFinalNum;
    @TableField("final_pay_num")
    private Integer finalPayNum;
    /**
     * This is the last mapped field; a new column needs a field, a constant, a getter, a setter,
     * and entries in toString, equals and hashCode to stay consistent.
     */
    @TableField("no_final_pay_num")
    private Integer noFinalPayNum;

    /**
     * 活动
     */
    public static final String ACTIVITY_ID = "activity_id";

    public static final String USER_VIEW = "user_view";

    public static final String PER_VIEW = "per_view";

    public static final String GET_NUM = "get_num";

    public static final String SHARE_USER = "share_user";

    public static final String SHARE_NUM = "share_num";

    public static final String LAUNCH_NUM = "launch_num";

    public static final String HELP_NUM = "help_num";

    /**
     * 销售金额
     */
    public static final String SALE_MONEY = "sale_money";

    public static final String VERIFICATION_USER = "verification_user";

    public static final String VERIFICATION_NUM = "verification_num";

    /**
     * 统计日期
     */
    public static final String STATISTICS_DATE = "statistics_date";

    /**
     * 删除标记
     */
    public static final String DELETED = "deleted";

    /**
     * 创建人
     */
    public static final String CREATED_BY = "created_by";

    /**
     * Audit column names get constants like the counters, so queries can sort or filter on them by
     * the same string.
     */
    public static final String CREATED_TIME = "created_time";

    /**
     * 更新人
     */
    public static final String UPDATED_BY = "updated_by";

    public static final String UPDATED_TIME = "updated_time";

    /**
     * 退款金额
     */
    public static final String REFUND_MONEY = "refund_money";

    /**
     * 预付金额
     */
    public static final String PREPAY_MONEY = "prepay_money";

    /**
     * 尾款金额
     */
    public static final String FINAL_MONEY = "final_money";

    /**
     * The refund and payment count constants mirror the fields declared last, in the same order.
     */
    public static final String REFUND_TOTAL_NUM = "refund_total_num";

    public static final String REFUND_PREPAY_NUM = "refund_prepay_num";

    public static final String REFUND_FINAL_NUM = "refund_final_num";

    public static final String FINAL_PAY_NUM = "final_pay_num";

    public static final String NO_FINAL_PAY_NUM = "no_final_pay_num";

    /**
     * 活动
     */
    public Integer getActivityId() {
        // Getters return the stored reference directly. Integer, String, BigDecimal and
        // LocalDateTime are immutable, so a caller can change the entity only through the setters.
        return activityId;
    }

    public Integer getUserView() {
        return userView;
    }

    public Integer getPerView() {
        return perView;
    }

    public Integer getGetNum() {
        return getNum;
    }

    public Integer getShareUser() {
        return shareUser;
    }

    public Integer getShareNum() {
        return shareNum;
    }

    public Integer getLaunchNum() {
        return launchNum;
    }

    public Integer getHelpNum() {
        return helpNum;
    }

    /**
     * 销售金额
     */
    public BigDecimal getSaleMoney() {
        return saleMoney;
    }

    public Integer getVerificationUser() {
        return verificationUser;
    }

    public Integer getVerificationNum() {
        return verificationNum;
    }

    /**
     * 统计日期
     */
    public LocalDateTime getStatisticsDate() {
        // Returns a LocalDateTime, so the value carries a time of day as well as the date; compare
        // or group on toLocalDate() if only the day matters.
        return statisticsDate;
    }

    /**
     * 删除标记
     */
    public Integer getDeleted() {
        // Returns the raw flag value; nothing in this class filters rows or interprets the number.
        return deleted;
    }

    /**
     * 创建人
     */
    public String getCreatedBy() {
        return createdBy;
    }

    public LocalDateTime getCreatedTime() {
        return createdTime;
    }

    /**
     * 更新人
     */
    public String getUpdatedBy() {
        return updatedBy;
    }

    public LocalDateTime getUpdatedTime() {
        return updatedTime;
    }

    public BigDecimal getRefundMoney() {
        return refundMoney;
    }

    public BigDecimal getPrepayMoney() {
        return prepayMoney;
    }

    public BigDecimal getFinalMoney() {
        return finalMoney;
    }

    public Integer getRefundTotalNum() {
        return refundTotalNum;
    }

    public Integer getRefundPrepayNum() {
        return refundPrepayNum;
    }

    public Integer getRefundFinalNum() {
        return refundFinalNum;
    }

    public Integer getFinalPayNum() {
        return finalPayNum;
    }

    public Integer getNoFinalPayNum() {
        return noFinalPayNum;
    }

    /**
     * 活动
     */
    public ActivityStatistics setActivityId(Integer activityId) {
        // Each setter stores the argument as is and returns this for chaining, e.g. new
        // ActivityStatistics().setActivityId(7).setUserView(0). No value is checked, so null or
        // negative numbers are accepted.
        this.activityId = activityId;
        return this;
    }

    public ActivityStatistics setUserView(Integer userView) {
        this.userView = userView;
        return this;
    }

    public ActivityStatistics setPerView(Integer perView) {
        this.perView = perView;
        return this;
    }

    public ActivityStatistics setGetNum(Integer getNum) {
        this.getNum = getNum;
        return this;
    }

    public ActivityStatistics setShareUser(Integer shareUser) {
        this.shareUser = shareUser;
        return this;
    }

    public ActivityStatistics setShareNum(Integer shareNum) {
        this.shareNum = shareNum;
        return this;
    }

    public ActivityStatistics setLaunchNum(Integer launchNum) {
        this.launchNum = launchNum;
        return this;
    }

    public ActivityStatistics setHelpNum(Integer helpNum) {
        this.helpNum = helpNum;
        return this;
    }

    /**
     * 销售金额
     */
    public ActivityStatistics setSaleMoney(BigDecimal saleMoney) {
        // Money is kept as BigDecimal with whatever scale the caller passes; no rounding is
        // applied here.
        this.saleMoney = saleMoney;
        return this;
    }

    public ActivityStatistics setVerificationUser(Integer verificationUser) {
        this.verificationUser = verificationUser;
        return this;
    }

    public ActivityStatistics setVerificationNum(Integer verificationNum) {
        this.verificationNum = verificationNum;
        return this;
    }

    /**
     * 统计日期
     */
    public ActivityStatistics setStatisticsDate(LocalDateTime statisticsDate) {
        // Any time part passed in is kept. Two rows set to the same day at different times compare
        // unequal in equals.
        this.statisticsDate = statisticsDate;
        return this;
    }

    /**
     * 删除标记
     */
    public ActivityStatistics setDeleted(Integer deleted) {
        // Accepts any Integer; the meaning of each value is up to the code that reads the column.
        this.deleted = deleted;
        return this;
    }

    /**
     * 创建人
     */
    public ActivityStatistics setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
        return this;
    }

    public ActivityStatistics setCreatedTime(LocalDateTime createdTime) {
        this.createdTime = createdTime;
        return this;
    }

    /**
     * 更新人
     */
    public ActivityStatistics setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
        return this;
    }

    public ActivityStatistics setUpdatedTime(LocalDateTime updatedTime) {
        this.updatedTime = updatedTime;
        return this;
    }

    public ActivityStatistics setRefundMoney(BigDecimal refundMoney) {
        this.refundMoney = refundMoney;
        return this;
    }

    public ActivityStatistics setPrepayMoney(BigDecimal prepayMoney) {
        this.prepayMoney = prepayMoney;
        return this;
    }

    public ActivityStatistics setFinalMoney(BigDecimal finalMoney) {
        this.finalMoney = finalMoney;
        return this;
    }

    public ActivityStatistics setRefundTotalNum(Integer refundTotalNum) {
        this.refundTotalNum = refundTotalNum;
        return this;
    }

    public ActivityStatistics setRefundPrepayNum(Integer refundPrepayNum) {
        this.refundPrepayNum = refundPrepayNum;
        return this;
    }

    public ActivityStatistics setRefundFinalNum(Integer refundFinalNum) {
        this.refundFinalNum = refundFinalNum;
        return this;
    }

    public ActivityStatistics setFinalPayNum(Integer finalPayNum) {
        this.finalPayNum = finalPayNum;
        return this;
    }

    public ActivityStatistics setNoFinalPayNum(Integer noFinalPayNum) {
        this.noFinalPayNum = noFinalPayNum;
        return this;
    }

    @Override
    public String toString() {
        // Builds the string from the getters, so null fields print as "null". The audit columns
        // and money values are all included in the output.
        return "ActivityStatistics(activityId=" + this.getActivityId() + ", userView=" + this.getUserView() + ", perView=" + this.getPerView() + ", getNum=" + this.getGetNum() + ", shareUser=" + this.getShareUser() + ", shareNum=" + this.getShareNum() + ", launchNum=" + this.getLaunchNum() + ", helpNum=" + this.getHelpNum() + ", saleMoney=" + this.getSaleMoney() + ", verificationUser=" + this.getVerificationUser() + ", verificationNum=" + this.getVerificationNum() + ", statisticsDate=" + this.getStatisticsDate() + ", deleted=" + this.getDeleted() + ", createdBy=" + this.getCreatedBy() + ", createdTime=" + this.getCreatedTime() + ", updatedBy=" + this.getUpdatedBy() + ", updatedTime=" + this.getUpdatedTime() + ", refundMoney=" + this.getRefundMoney() + ", prepayMoney=" + this.getPrepayMoney() + ", finalMoney=" + this.getFinalMoney() + ", refundTotalNum=" + this.getRefundTotalNum() + ", refundPrepayNum=" + this.getRefundPrepayNum() + ", refundFinalNum=" + this.getRefundFinalNum() + ", finalPayNum=" + this.getFinalPayNum() + ", noFinalPayNum=" + this.getNoFinalPayNum() + ")";
    }

    @Override
    public boolean equals(Object o) {
        // Identity shortcut: the same object is equal to itself without comparing the fields.
        if (o == this) return true;
        // The instanceof test is false for null, so equals(null) returns false rather than
        // throwing.
        if (!(o instanceof ActivityStatistics)) return false;
        final ActivityStatistics other = (ActivityStatistics) o;
        // Asking the other object's canEqual keeps equals symmetric when a subclass overrides
        // canEqual to reject plain ActivityStatistics instances.
        if (!other.canEqual(this)) return false;
        // Comparison is by full value, not by key. Two copies of the same activity row whose
        // updatedTime differs are not equal.
        final Object this$activityId = this.getActivityId();
        final Object other$activityId = other.getActivityId();
        // The null-aware test makes two null fields equal and a null against a non-null value
        // unequal, so it never calls equals on null.
        if (this$activityId == null ? other$activityId != null : !this$activityId.equals(other$activityId)) return false;
        final Object this$userView = this.getUserView();
        final Object other$userView = other.getUserView();
        if (this$userView == null ? other$userView != null : !this$userView.equals(other$userView)) return false;
        final Object this$perView = this.getPerView();
        final Object other$perView = other.getPerView();
        if (this$perView == null ? other$perView != null : !this$perView.equals(other$perView)) return false;
        final Object this$getNum = this.getGetNum();
        final Object other$getNum = other.getGetNum();
        if (this$getNum == null ? other$getNum != null : !this$getNum.equals(other$getNum)) return false;
        final Object this$shareUser = this.getShareUser();
        final Object other$shareUser = other.getShareUser();
        if (this$shareUser == null ? other$shareUser != null : !this$shareUser.equals(other$shareUser)) return false;
        final Object this$shareNum = this.getShareNum();
        final Object other$shareNum = other.getShareNum();
        if (this$shareNum == null ? other$shareNum != null : !this$shareNum.equals(other$shareNum)) return false;
        final Object this$launchNum = this.getLaunchNum();
        final Object other$launchNum = other.getLaunchNum();
        if (this$launchNum == null ? other$launchNum != null : !this$launchNum.equals(other$launchNum)) return false;
        final Object this$helpNum = this.getHelpNum();
        final Object other$helpNum = other.getHelpNum();
        if (this$helpNum == null ? other$helpNum != null : !this$helpNum.equals(other$helpNum)) return false;
        final Object this$saleMoney = this.getSaleMoney();
        final Object other$saleMoney = other.getSaleMoney();
        // BigDecimal.equals also compares scale: 10.0 and 10.00 are unequal here, so a value read
        // back with two decimals can differ from one the caller built as new BigDecimal("10").
        if (this$saleMoney == null ? other$saleMoney != null : !this$saleMoney.equals(other$saleMoney)) return false;
        final Object this$verificationUser = this.getVerificationUser();
        final Object other$verificationUser = other.getVerificationUser();
        if (this$verificationUser == null ? other$verificationUser != null : !this$verificationUser.equals(other$verificationUser))
            return false;
        final Object this$verificationNum = this.getVerificationNum();
        final Object other$verificationNum = other.getVerificationNum();
        if (this$verificationNum == null ? other$verificationNum != null : !this$verificationNum.equals(other$verificationNum))
            return false;
        final Object this$statisticsDate = this.getStatisticsDate();
        final Object other$statisticsDate = other.getStatisticsDate();
        // LocalDateTime equality needs the same date and time down to the nanosecond.
        if (this$statisticsDate == null ? other$statisticsDate != null : !this$statisticsDate.equals(other$statisticsDate))
            return false;
        final Object this$deleted = this.getDeleted();
        final Object other$deleted = other.getDeleted();
        if (this$deleted == null ? other$deleted != null : !this$deleted.equals(other$deleted)) return false;
        final Object this$createdBy = this.getCreatedBy();
        final Object other$createdBy = other.getCreatedBy();
        // The audit columns take part in equality too, so an entity re-read after an update
        // usually no longer equals the copy held before it.
        if (this$createdBy == null ? other$createdBy != null : !this$createdBy.equals(other$createdBy)) return false;
        final Object this$createdTime = this.getCreatedTime();
        final Object other$createdTime = other.getCreatedTime();
        if (this$createdTime == null ? other$createdTime != null : !this$createdTime.equals(other$createdTime))
            return false;
        final Object this$updatedBy = this.getUpdatedBy();
        final Object other$updatedBy = other.getUpdatedBy();
        if (this$updatedBy == null ? other$updatedBy != null : !this$updatedBy.equals(other$updatedBy)) return false;
        final Object this$updatedTime = this.getUpdatedTime();
        final Object other$updatedTime = other.getUpdatedTime();
        if (this$updatedTime == null ? other$updatedTime != null : !this$updatedTime.equals(other$updatedTime))
            return false;
        final Object this$refundMoney = this.getRefundMoney();
        final Object other$refundMoney = other.getRefundMoney();
        // The refund, prepay and final money amounts follow the same scale-sensitive BigDecimal
        // rule as saleMoney.
        if (this$refundMoney == null ? other$refundMoney != null : !this$refundMoney.equals(other$refundMoney))
            return false;
        final Object this$prepayMoney = this.getPrepayMoney();
        final Object other$prepayMoney = other.getPrepayMoney();
        if (this$prepayMoney == null ? other$prepayMoney != null : !this$prepayMoney.equals(other$prepayMoney))
            return false;
        final Object this$finalMoney = this.getFinalMoney();
        final Object other$finalMoney = other.getFinalMoney();
        if (this$finalMoney == null ? other$finalMoney != null : !this$finalMoney.equals(other$finalMoney))
            return false;
        final Object this$refundTotalNum = this.getRefundTotalNum();
        final Object other$refundTotalNum = other.getRefundTotalNum();
        if (this$refundTotalNum == null ? other$refundTotalNum != null : !this$refundTotalNum.equals(other$refundTotalNum))
            return false;
        final Object this$refundPrepayNum = this.getRefundPrepayNum();
        final Object other$refundPrepayNum = other.getRefundPrepayNum();
        if (this$refundPrepayNum == null ? other$refundPrepayNum != null : !this$refundPrepayNum.equals(other$refundPrepayNum))
            return false;
        final Object this$refundFinalNum = this.getRefundFinalNum();
        final Object other$refundFinalNum = other.getRefundFinalNum();
        if (this$refundFinalNum == null ? other$refundFinalNum != null : !this$refundFinalNum.equals(other$refundFinalNum))
            return false;
        final Object this$finalPayNum = this.getFinalPayNum();
        final Object other$finalPayNum = other.getFinalPayNum();
        if (this$finalPayNum == null ? other$finalPayNum != null : !this$finalPayNum.equals(other$finalPayNum))
            return false;
        final Object this$noFinalPayNum = this.getNoFinalPayNum();
        final Object other$noFinalPayNum = other.getNoFinalPayNum();
        if (this$noFinalPayNum == null ? other$noFinalPayNum != null : !this$noFinalPayNum.equals(other$noFinalPayNum))
            return false;
        // Reached only when all 25 fields match under the null-aware rule.
        return true;
    }

    /**
     * Returns true for this class and any subclass; a subclass that adds state can override it to
     * keep equality with the base class one-sided.
     */
    protected boolean canEqual(Object other) {
        return other instanceof ActivityStatistics;
    }

    @Override
    public int hashCode() {
        // Each field folds into the result as result * 59 + fieldHash, and a null field adds 43 in
        // place of a hash.
        final int PRIME = 59;
        int result = 1;
        final Object $activityId = this.getActivityId();
        // Worked step: with activityId null, result becomes 1 * 59 + 43 = 102. If userView is also
        // null, the next step gives 102 * 59 + 43 = 6061.
        result = result * PRIME + ($activityId == null ? 43 : $activityId.hashCode());
        final Object $userView = this.getUserView();
        result = result * PRIME + ($userView == null ? 43 : $userView.hashCode());
        final Object $perView = this.getPerView();
        result = result * PRIME + ($perView == null ? 43 : $perView.hashCode());
        final Object $getNum = this.getGetNum();
        result = result * PRIME + ($getNum == null ? 43 : $getNum.hashCode());
        final Object $shareUser = this.getShareUser();
        result = result * PRIME + ($shareUser == null ? 43 : $shareUser.hashCode());
        final Object $shareNum = this.getShareNum();
        result = result * PRIME + ($shareNum == null ? 43 : $shareNum.hashCode());
        final Object $launchNum = this.getLaunchNum();
        result = result * PRIME + ($launchNum == null ? 43 : $launchNum.hashCode());
        final Object $helpNum = this.getHelpNum();
        result = result * PRIME + ($helpNum == null ? 43 : $helpNum.hashCode());
        final Object $saleMoney = this.getSaleMoney();
        result = result * PRIME + ($saleMoney == null ? 43 : $saleMoney.hashCode());
        final Object $verificationUser = this.getVerificationUser();
        result = result * PRIME + ($verificationUser == null ? 43 : $verificationUser.hashCode());
        final Object $verificationNum = this.getVerificationNum();
        result = result * PRIME + ($verificationNum == null ? 43 : $verificationNum.hashCode());
        final Object $statisticsDate = this.getStatisticsDate();
        // The hash of a LocalDateTime depends on the time part too, which matches how equals
        // compares statisticsDate.
        result = result * PRIME + ($statisticsDate == null ? 43 : $statisticsDate.hashCode());
        final Object $deleted = this.getDeleted();
        result = result * PRIME + ($deleted == null ? 43 : $deleted.hashCode());
        final Object $createdBy = this.getCreatedBy();
        result = result * PRIME + ($createdBy == null ? 43 : $createdBy.hashCode());
        final Object $createdTime = this.getCreatedTime();
        result = result * PRIME + ($createdTime == null ? 43 : $createdTime.hashCode());
        final Object $updatedBy = this.getUpdatedBy();
        result = result * PRIME + ($updatedBy == null ? 43 : $updatedBy.hashCode());
        final Object $updatedTime = this.getUpdatedTime();
        result = result * PRIME + ($updatedTime == null ? 43 : $updatedTime.hashCode());
        final Object $refundMoney = this.getRefundMoney();
        // BigDecimal hashCode depends on scale, which stays consistent with its equals: 10.0 and
        // 10.00 usually hash differently.
        result = result * PRIME + ($refundMoney == null ? 43 : $refundMoney.hashCode());
        final Object $prepayMoney = this.getPrepayMoney();
        result = result * PRIME + ($prepayMoney == null ? 43 : $prepayMoney.hashCode());
        final Object $finalMoney = this.getFinalMoney();
        result = result * PRIME + ($finalMoney == null ? 43 : $finalMoney.hashCode());
        final Object $refundTotalNum = this.getRefundTotalNum();
        result = result * PRIME + ($refundTotalNum == null ? 43 : $refundTotalNum.hashCode());
        final Object $refundPrepayNum = this.getRefundPrepayNum();
        result = result * PRIME + ($refundPrepayNum == null ? 43 : $refundPrepayNum.hashCode());
        final Object $refundFinalNum = this.getRefundFinalNum();
        result = result * PRIME + ($refundFinalNum == null ? 43 : $refundFinalNum.hashCode());
        final Object $finalPayNum = this.getFinalPayNum();
        result = result * PRIME + ($finalPayNum == null ? 43 : $finalPayNum.hashCode());
        final Object $noFinalPayNum = this.getNoFinalPayNum();
        result = result * PRIME + ($noFinalPayNum == null ? 43 : $noFinalPayNum.hashCode());
        // Integer overflow wraps silently, which is harmless for a hash. Because the hash reads
        // every field, changing any field through a setter while the object sits in a HashSet or a
        // HashMap key leaves it unreachable there.
        return result;
    }
}
