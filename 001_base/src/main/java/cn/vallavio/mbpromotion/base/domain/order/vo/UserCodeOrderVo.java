/*
 * Carries one order as a JSON-mapped value: its attached order id, creation time, and a list of
 * purchased items, each with a serial number, SKU id, image URL and SKU name. Both the outer and
 * the nested item class ignore unknown JSON properties, so extra payload fields are skipped
 * instead of failing deserialization. Setters store the given references and getters return them
 * directly, so callers share the same list.
 */
package cn.vallavio.mbpromotion.base.domain.order.vo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.time.LocalDateTime;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserCodeOrderVo {
    private Long orderAttachedId;
    private LocalDateTime createdTime;
    /**
     * No default list is assigned, so this stays null when the JSON omits it.
     */
    private List<OrderItemVo> productList;


    public void setOrderAttachedId(Long orderAttachedId) {
        this.orderAttachedId = orderAttachedId;
    }

    public void setCreatedTime(LocalDateTime createdTime) {
        this.createdTime = createdTime;
    }

    public void setProductList(List<OrderItemVo> productList) {
        this.productList = productList;
    }


    public Long getOrderAttachedId() {
        return orderAttachedId;
    }

    public LocalDateTime getCreatedTime() {
        return createdTime;
    }

    public List<OrderItemVo> getProductList() {
        return productList;
    }

    /**
     * Static so Jackson can create items without an enclosing order instance.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class OrderItemVo {
        private Integer serialNumber;
        private Integer skuId;
        private String imageUrl;
        private String skuName;

        public void setSerialNumber(Integer serialNumber) {
            this.serialNumber = serialNumber;
        }

        public void setSkuId(Integer skuId) {
            this.skuId = skuId;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        public Integer getSerialNumber() {
            return serialNumber;
        }

        public Integer getSkuId() {
            return skuId;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getSkuName() {
            return skuName;
        }
    }
}
