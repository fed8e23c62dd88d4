/*
 * Holds one shopping cart line for display and totals: the SKU or bundle, its quantity, price,
 * discounted price, selection flag and exception status, plus per-line amount breakdowns. Fields
 * are filled through plain void setters and read back through getters. Nothing in the class
 * computes or checks any amount, so totalPayAmount and the other sums hold whatever the caller
 * last set. It implements Serializable, and every field type here (boxed numbers, String,
 * BigDecimal, LocalDateTime) is serializable too.
 */
package cn.vallavio.mbpromotion.base.domain.cart.vo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

public class CartItemVo implements Serializable {

    /** 商品/套装Id */
    private Integer skuId;
    /** 商品数量 */
    private Integer num = 0;
    /** 门店id */
    private Integer storeId;

    /** 是否被选中 */
    private Integer checked = 0;
    /** 购物车项id */
    private Long cartItemId;

    /** 图片 */
    private String imageUrl;
    /** 名称 */
    private String skuName;
    /** 原价 */
    private BigDecimal price;
    /** 折后价 */
    private BigDecimal discountPrice;


    /** 状态描述文案 */
    private String statusStr;
    /** 异常状态 */
    private Integer exceptionStatus = 0;



    /** 订单会员最外层选中状态 */
    private Integer allChecked;

    /** 活动满减商品总金额 */
    private BigDecimal onSaleAmount;
    /** 参与优惠券活动商品总金额 */
    private BigDecimal couponPromotionAmount;
    /** 预售商品总金额 */
    private BigDecimal preSaleAmount;
    /** 购物车项创建时间 */
    private LocalDateTime createdTime;

    /**
     * 合计金额
     */
    private BigDecimal totalPayAmount;

    /**
     * A new item starts with num, checked and exceptionStatus at 0 from their field initializers.
     * Every other field, including the prices and amounts, is null until set.
     */
    public CartItemVo() {
    }

    public Integer getSkuId() {
        return this.skuId;
    }

    public Integer getNum() {
        return this.num;
    }

    public Integer getStoreId() {
        return this.storeId;
    }

    public Integer getChecked() {
        return this.checked;
    }

    public Long getCartItemId() {
        return this.cartItemId;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getSkuName() {
        return this.skuName;
    }

    public BigDecimal getPrice() {
        return this.price;
    }

    public BigDecimal getDiscountPrice() {
        return this.discountPrice;
    }

    public String getStatusStr() {
        return this.statusStr;
    }

    public Integer getExceptionStatus() {
        return this.exceptionStatus;
    }

    public Integer getAllChecked() {
        return this.allChecked;
    }

    public BigDecimal getOnSaleAmount() {
        return this.onSaleAmount;
    }

    public BigDecimal getCouponPromotionAmount() {
        return this.couponPromotionAmount;
    }

    public BigDecimal getPreSaleAmount() {
        return this.preSaleAmount;
    }

    public LocalDateTime getCreatedTime() {
        return this.createdTime;
    }

    public BigDecimal getTotalPayAmount() {
        return this.totalPayAmount;
    }

    public void setSkuId(Integer skuId) {
        this.skuId = skuId;
    }

    /**
     * Accepts null, which replaces the 0 default, so a reader that unboxes getNum() into an int
     * would then fail with a NullPointerException.
     */
    public void setNum(Integer num) {
        this.num = num;
    }

    public void setStoreId(Integer storeId) {
        this.storeId = storeId;
    }

    /**
     * Overwrites the default 0. The field is an Integer flag, not a boolean, so any value the
     * caller passes is kept as is.
     */
    public void setChecked(Integer checked) {
        this.checked = checked;
    }

    public void setCartItemId(Long cartItemId) {
        this.cartItemId = cartItemId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public void setDiscountPrice(BigDecimal discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public void setExceptionStatus(Integer exceptionStatus) {
        this.exceptionStatus = exceptionStatus;
    }

    /**
     * Unlike checked, allChecked has no initializer and stays null until this is called.
     */
    public void setAllChecked(Integer allChecked) {
        this.allChecked = allChecked;
    }

    public void setOnSaleAmount(BigDecimal onSaleAmount) {
        this.onSaleAmount = onSaleAmount;
    }

    public void setCouponPromotionAmount(BigDecimal couponPromotionAmount) {
        this.couponPromotionAmount = couponPromotionAmount;
    }

    public void setPreSaleAmount(BigDecimal preSaleAmount) {
        this.preSaleAmount = preSaleAmount;
    }

    public void setCreatedTime(LocalDateTime createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * Only stores the figure; it is not recomputed from price, discountPrice, num or the other
     * amounts, so the caller must keep it in step with them.
     */
    public void setTotalPayAmount(BigDecimal totalPayAmount) {
        this.totalPayAmount = totalPayAmount;
    }
}
