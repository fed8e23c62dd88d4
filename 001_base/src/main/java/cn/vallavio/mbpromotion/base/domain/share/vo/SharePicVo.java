package cn.vallavio.mbpromotion.base.domain.share.vo;

import lombok.Data;

/**
 * 分享链接
 */
@Data
public class SharePicVo {

    /**
     * 分享地址
     */
    private String sharePicUrl;
}
