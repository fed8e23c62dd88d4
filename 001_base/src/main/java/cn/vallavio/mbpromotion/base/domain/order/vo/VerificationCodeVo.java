/*
 * Lombok-generated data holder carrying only the verification QR code URL.
 */
package cn.vallavio.mbpromotion.base.domain.order.vo;

import lombok.Data;

@Data
public class VerificationCodeVo {

    /**
     * 核销二维码URL
     */
    private String qrCodeUrl;
}
