/*
 * Holds a narrower view of coupon data than CouponInfoBVo. It keeps the ids, code, name, type,
 * time window, singleMinus and the two count limits, but none of the other amounts, status or
 * remaining count. It follows the same pattern: chained setters that store arguments unchanged,
 * and plain getters, with no validation or derived values.
 */
package cn.vallavio.mbpromotion.base.domain.coupon;

import java.math.BigDecimal;
import java.time.LocalDateTime;

public class CouponInfoCVo {
	private Integer couponId;
	private Integer activityId;
	private Integer skuId;
	private String couponCode;
	private String couponName;
	private Integer couponType;
	private LocalDateTime beginTime;
	private LocalDateTime endTime;
    private BigDecimal singleMinus;
    /**
     * Both limits are nullable wrappers. Nothing ties maxNumPerson to maxNum, so a per-person
     * limit above the total is accepted.
     */
    private Integer maxNum;
    private Integer maxNumPerson;

	/**
	 * Leaves every field null until set, for example new CouponInfoCVo().setSkuId(5) has a null
	 * couponId.
	 */
	public CouponInfoCVo() {
	}

	/**
	 * Each setter returns this, so a fully populated instance can be built in one chained
	 * expression.
	 */
	public CouponInfoCVo setCouponId(Integer couponId) {
		this.couponId = couponId;
		return this;
	}

	public CouponInfoCVo setActivityId(Integer activityId) {
		this.activityId = activityId;
		return this;
	}

	public CouponInfoCVo setSkuId(Integer skuId) {
		this.skuId = skuId;
		return this;
	}

	public CouponInfoCVo setCouponCode(String couponCode) {
		this.couponCode = couponCode;
		return this;
	}

	public CouponInfoCVo setCouponName(String couponName) {
		this.couponName = couponName;
		return this;
	}

	public CouponInfoCVo setCouponType(Integer couponType) {
		this.couponType = couponType;
		return this;
	}

	public CouponInfoCVo setBeginTime(LocalDateTime beginTime) {
		this.beginTime = beginTime;
		return this;
	}

	public CouponInfoCVo setEndTime(LocalDateTime endTime) {
		this.endTime = endTime;
		return this;
	}


    public CouponInfoCVo setSingleMinus(BigDecimal singleMinus) {
        this.singleMinus = singleMinus;
        return this;
    }
    public CouponInfoCVo setMaxNum(Integer maxNum) {
        this.maxNum = maxNum;
        return this;
    }

    public CouponInfoCVo setMaxNumPerson(Integer maxNumPerson) {
        this.maxNumPerson = maxNumPerson;
        return this;
    }

    /**
     * Returns the stored value as is, which is null if never set.
     */
    public Integer getCouponId() {
		return couponId;
	}

	public Integer getActivityId() {
		return activityId;
	}

	public Integer getSkuId() {
		return skuId;
	}

	public String getCouponCode() {
		return couponCode;
	}

	public String getCouponName() {
		return couponName;
	}

	public Integer getCouponType() {
		return couponType;
	}

	public LocalDateTime getBeginTime() {
		return beginTime;
	}

	public LocalDateTime getEndTime() {
		return endTime;
	}

    public BigDecimal getSingleMinus() {
        return singleMinus;
    }

    public Integer getMaxNum() {
        return maxNum;
    }

    public Integer getMaxNumPerson() {
        return maxNumPerson;
    }
}
