/*
 * Carries one promotion activity's display data: the product it sells, the activity's identity,
 * type and time window, a presale's deposit and balance-payment windows, stock and verification
 * counts, and the coupons attached to it. Each setter returns the same instance, so a caller can
 * build one by chaining calls, and plain getters hand the values back. The class holds no logic:
 * it derives no field from another and checks no range, order or null, so each value is exactly
 * what the last setter stored.
 */
package cn.vallavio.mbpromotion.common.vo;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

public class ActivityVo {
    private String productName;// 商品名称
    private String productUrl;// 商品图片url

    private BigDecimal productPrice;// 商品售价
    private Integer activityType;// 活动类型
    private Integer activityId;
    private String activityName;// 活动名称
    /**
     * beginTime and endTime bound the activity as a whole, apart from the four presale times
     * below; nothing here checks that any start comes before its end or that the windows line up.
     */
    private LocalDateTime beginTime;
    private LocalDateTime endTime;
    private Integer storeId;
    private List<String> images;
    private BigDecimal singleMinus;
    /**
     * One coupon can be described directly by couponId and couponName, while couponVos carries a
     * list of CouponVo entries; the class keeps both independently and never syncs one with the
     * other.
     */
    private String couponName;
    private Integer couponId;
    private List<CouponVo> couponVos;
    /**
     * Stored as given and not computed from couponVos, so a caller that changes the list must set
     * this value itself.
     */
    private BigDecimal maxCouponAmount;
    private Integer NumOfUnresolvedOrders;// 该活动可以操作(退款/核销/查看核销码)的订单数量

    // 预售时间
    private LocalDateTime prepayStartTime;
    private LocalDateTime prepayEndTime;
    private LocalDateTime restPayStartTime;
    private LocalDateTime restPayEndTime;

    /**
     * The three counts are stored independently: for example soldStock 10 with restStock 5 is kept
     * as set, and verifiedCount is not checked against soldStock.
     */
    private Integer soldStock;// 出售库存
    private Integer verifiedCount;// 已核销数量
    private Integer restStock;// 活动剩余库存
    private BigDecimal discountPrice;// 秒杀价

    /**
     * Leaves every field null; a caller sets only what a given activity needs, so readers must
     * expect null from any getter.
     */
    public ActivityVo() {
    }

    /**
     * Each setter assigns its field and returns this rather than void, which lets calls such as
     * new ActivityVo().setActivityId(3).setActivityName(name) chain on one instance.
     */
    public ActivityVo setProductName(String productName) {
        this.productName = productName;
        return this;
    }

    public ActivityVo setProductUrl(String productUrl) {
        this.productUrl = productUrl;
        return this;
    }

    public ActivityVo setProductPrice(BigDecimal productPrice) {
        this.productPrice = productPrice;
        return this;
    }

    public ActivityVo setActivityType(Integer activityType) {
        this.activityType = activityType;
        return this;
    }

    public ActivityVo setActivityId(Integer activityId) {
        this.activityId = activityId;
        return this;
    }

    public ActivityVo setActivityName(String activityName) {
        this.activityName = activityName;
        return this;
    }

    public ActivityVo setBeginTime(LocalDateTime beginTime) {
        this.beginTime = beginTime;
        return this;
    }

    public ActivityVo setEndTime(LocalDateTime endTime) {
        this.endTime = endTime;
        return this;
    }

    public ActivityVo setStoreId(Integer storeId) {
        this.storeId = storeId;
        return this;
    }

    /**
     * The list reference is stored as passed, not copied, so later changes to the caller's list
     * show through getImages; setCouponVos behaves the same way.
     */
    public ActivityVo setImages(List<String> images) {
        this.images = images;
        return this;
    }

    public ActivityVo setSingleMinus(BigDecimal singleMinus) {
        this.singleMinus = singleMinus;
        return this;
    }

    public ActivityVo setCouponName(String couponName) {
        this.couponName = couponName;
        return this;
    }

    public ActivityVo setCouponId(Integer couponId) {
        this.couponId = couponId;
        return this;
    }

    public ActivityVo setCouponVos(List<CouponVo> couponVos) {
        this.couponVos = couponVos;
        return this;
    }

    public ActivityVo setMaxCouponAmount(BigDecimal maxCouponAmount) {
        this.maxCouponAmount = maxCouponAmount;
        return this;
    }

    public ActivityVo setNumOfUnresolvedOrders(Integer numOfUnresolvedOrders) {
        NumOfUnresolvedOrders = numOfUnresolvedOrders;
        return this;
    }

    public ActivityVo setPrepayStartTime(LocalDateTime prepayStartTime) {
        this.prepayStartTime = prepayStartTime;
        return this;
    }

    public ActivityVo setPrepayEndTime(LocalDateTime prepayEndTime) {
        this.prepayEndTime = prepayEndTime;
        return this;
    }

    public ActivityVo setRestPayStartTime(LocalDateTime restPayStartTime) {
        this.restPayStartTime = restPayStartTime;
        return this;
    }

    public ActivityVo setRestPayEndTime(LocalDateTime restPayEndTime) {
        this.restPayEndTime = restPayEndTime;
        return this;
    }

    public ActivityVo setSoldStock(Integer soldStock) {
        this.soldStock = soldStock;
        return this;
    }

    public ActivityVo setVerifiedCount(Integer verifiedCount) {
        this.verifiedCount = verifiedCount;
        return this;
    }

    public ActivityVo setRestStock(Integer restStock) {
        this.restStock = restStock;
        return this;
    }

    public ActivityVo setDiscountPrice(BigDecimal discountPrice) {
        this.discountPrice = discountPrice;
        return this;
    }

    /**
     * Getters return the stored values unchanged, including null for anything never set and the
     * same list objects handed to the setters.
     */
    public String getProductName() {
        return productName;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public BigDecimal getProductPrice() {
        return productPrice;
    }

    public Integer getActivityType() {
        return activityType;
    }

    public Integer getActivityId() {
        return activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public LocalDateTime getBeginTime() {
        return beginTime;
    }

    public LocalDateTime getEndTime() {
        return endTime;
    }

    public Integer getStoreId() {
        return storeId;
    }

    public List<String> getImages() {
        return images;
    }

    public BigDecimal getSingleMinus() {
        return singleMinus;
    }

    public String getCouponName() {
        return couponName;
    }

    public Integer getCouponId() {
        return couponId;
    }

    public List<CouponVo> getCouponVos() {
        return couponVos;
    }

    public BigDecimal getMaxCouponAmount() {
        return maxCouponAmount;
    }

    public Integer getNumOfUnresolvedOrders() {
        return NumOfUnresolvedOrders;
    }

    public LocalDateTime getPrepayStartTime() {
        return prepayStartTime;
    }

    public LocalDateTime getPrepayEndTime() {
        return prepayEndTime;
    }

    public LocalDateTime getRestPayStartTime() {
        return restPayStartTime;
    }

    public LocalDateTime getRestPayEndTime() {
        return restPayEndTime;
    }

    public Integer getSoldStock() {
        return soldStock;
    }

    public Integer getVerifiedCount() {
        return verifiedCount;
    }

    public Integer getRestStock() {
        return restStock;
    }

    public BigDecimal getDiscountPrice() {
        return discountPrice;
    }
}
