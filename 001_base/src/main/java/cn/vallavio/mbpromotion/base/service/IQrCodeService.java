/*
 * Declares three lookups, each mapping a product or activity id to a String URL.
 */
package cn.vallavio.mbpromotion.base.service;

public interface IQrCodeService {

    String getProductQrCodeUrl(Integer productId);

    String getDepositActivityQrCodeUrl(Integer activityId);

    String getCouponActivityQrCodeUrl(Integer activityId);
}
