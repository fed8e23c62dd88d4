package cn.vallavio.mbpromotion.base.domain.share.vo;

import lombok.Data;

/**
 * 小程序码
 */
@Data
public class QrCodeVo {

    /**
     * 扫描地址
     */
    private String qrCodeUrl;
}
