/*
 * Holds filters, paging and sort settings for listing user coupons; store, coupon and user ids are
 * public fields that can also be set through the fluent setters.
 */
package cn.vallavio.mbpromotion.base.domain.coupon;

public class UserCouponQuery {

    /**
     * These three are public, so code may write them directly and skip the setters.
     */
    public Integer storeId;
    public Integer couponId;
    public Integer userId;
    /**
     * Paging fields stay null until set; nothing here supplies defaults.
     */
    private Integer pageNo;
    private Integer pageSize;
    /**
     * status and couponStatus are separate filters, each null unless set.
     */
    private Integer status;
    private Integer couponStatus;
    private String orderField;
    /**
     * Sort direction defaults to desc; orderField has no default, and no check limits either
     * string to known values.
     */
    private String orderBy = "desc";

    public UserCouponQuery setStoreId(Integer storeId) {
        this.storeId = storeId;
        return this;
    }

    public UserCouponQuery setCouponId(Integer couponId) {
        this.couponId = couponId;
        return this;
    }

    public UserCouponQuery setUserId(Integer userId) {
        this.userId = userId;
        return this;
    }

    public UserCouponQuery setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    public UserCouponQuery setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public UserCouponQuery setStatus(Integer status) {
        this.status = status;
        return this;
    }

    public UserCouponQuery setCouponStatus(Integer couponStatus) {
        this.couponStatus = couponStatus;
        return this;
    }

    public UserCouponQuery setOrderField(String orderField) {
        this.orderField = orderField;
        return this;
    }

    /**
     * Passing null here replaces the desc default with null.
     */
    public UserCouponQuery setOrderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public Integer getStoreId() {
        return storeId;
    }

    public Integer getCouponId() {
        return couponId;
    }

    public Integer getUserId() {
        return userId;
    }

    public Integer getPageNo() {
        return pageNo;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getCouponStatus() {
        return couponStatus;
    }

    public String getOrderField() {
        return orderField;
    }

    public String getOrderBy() {
        return orderBy;
    }
}
