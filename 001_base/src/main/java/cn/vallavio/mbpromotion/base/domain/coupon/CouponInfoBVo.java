/*
 * Holds one coupon's data as a mutable value object with no behaviour of its own. Each field has a
 * setter that stores the argument unchanged and returns the same instance, so calls chain, and a
 * getter that returns the stored value. Nothing is checked or derived, so any field may be null,
 * zero or negative. Callers fill it in by chaining setters on the no-argument constructor. State
 * is kept per instance only.
 */
package cn.vallavio.mbpromotion.base.domain.coupon;

import java.math.BigDecimal;
import java.time.LocalDateTime;

public class CouponInfoBVo {
	private Integer couponId;
	private Integer activityId;
	private Integer skuId;
	private String couponCode;
	private String couponName;
	private Integer couponType;
	/**
	 * Times carry no zone or offset, and nothing here requires beginTime to be before endTime.
	 */
	private LocalDateTime beginTime;
	private LocalDateTime endTime;
    /**
     * Amounts are kept as the exact BigDecimal passed in; no scale is set and no rounding happens.
     */
    private BigDecimal singleMinus;
    private BigDecimal discount;
    private BigDecimal fullPrice;
    private BigDecimal fullMinus;
    private BigDecimal fullCashback;
    private BigDecimal vouchers;
    /**
     * Counts are Integer wrappers, so an unset count reads back as null rather than 0, and
     * unboxing it into an int throws NullPointerException.
     */
    private Integer maxNum;
    private Integer maxNumPerson;
    private Integer status;
    /**
     * remainNum and maxNum are set independently; nothing keeps remainNum at or below maxNum.
     */
    private Integer remainNum;
    /**
     * An Integer rather than a boolean, so the class limits it to no particular set of values.
     */
    private Integer infinite;

	/**
	 * Every field starts null. For example, new CouponInfoBVo().setCouponId(1).setMaxNum(100)
	 * leaves all the other fields null.
	 */
	public CouponInfoBVo() {
	}

	/**
	 * Setters return this rather than void, so several fields can be set in one expression.
	 */
	public CouponInfoBVo setCouponId(Integer couponId) {
		this.couponId = couponId;
		return this;
	}

	public CouponInfoBVo setActivityId(Integer activityId) {
		this.activityId = activityId;
		return this;
	}

	public CouponInfoBVo setSkuId(Integer skuId) {
		this.skuId = skuId;
		return this;
	}

	public CouponInfoBVo setCouponCode(String couponCode) {
		this.couponCode = couponCode;
		return this;
	}

	public CouponInfoBVo setCouponName(String couponName) {
		this.couponName = couponName;
		return this;
	}

	public CouponInfoBVo setCouponType(Integer couponType) {
		this.couponType = couponType;
		return this;
	}

	public CouponInfoBVo setBeginTime(LocalDateTime beginTime) {
		this.beginTime = beginTime;
		return this;
	}

	public CouponInfoBVo setEndTime(LocalDateTime endTime) {
		this.endTime = endTime;
		return this;
	}


    public CouponInfoBVo setSingleMinus(BigDecimal singleMinus) {
        this.singleMinus = singleMinus;
        return this;
    }

    public CouponInfoBVo setDiscount(BigDecimal discount) {
        this.discount = discount;
        return this;
    }

    public CouponInfoBVo setFullPrice(BigDecimal fullPrice) {
        this.fullPrice = fullPrice;
        return this;
    }

    public CouponInfoBVo setFullMinus(BigDecimal fullMinus) {
        this.fullMinus = fullMinus;
        return this;
    }

    public CouponInfoBVo setFullCashback(BigDecimal fullCashback) {
        this.fullCashback = fullCashback;
        return this;
    }

    public CouponInfoBVo setVouchers(BigDecimal vouchers) {
        this.vouchers = vouchers;
        return this;
    }

    public CouponInfoBVo setMaxNum(Integer maxNum) {
        this.maxNum = maxNum;
        return this;
    }

    public CouponInfoBVo setMaxNumPerson(Integer maxNumPerson) {
        this.maxNumPerson = maxNumPerson;
        return this;
    }

    public CouponInfoBVo setStatus(Integer status) {
        this.status = status;
        return this;
    }

    public CouponInfoBVo setRemainNum(Integer remainNum) {
        this.remainNum = remainNum;
        return this;
    }

    public CouponInfoBVo setInfinite(Integer infinite) {
        this.infinite = infinite;
        return this;
    }

    /**
     * Getters hand back the held reference. BigDecimal and LocalDateTime are immutable, so a
     * caller cannot change this object's state through a returned value.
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

    public BigDecimal getDiscount() {
        return discount;
    }

    public BigDecimal getFullPrice() {
        return fullPrice;
    }

    public BigDecimal getFullMinus() {
        return fullMinus;
    }

    public BigDecimal getFullCashback() {
        return fullCashback;
    }

    public BigDecimal getVouchers() {
        return vouchers;
    }

    public Integer getMaxNum() {
        return maxNum;
    }

    public Integer getMaxNumPerson() {
        return maxNumPerson;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getRemainNum() {
        return remainNum;
    }

    public Integer getInfinite() {
        return infinite;
    }

}
