package cn.vallavio.mbpromotion.base.domain.miniapp;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 小程序登录凭证校验（code2Session）的结果
 */
@Data
@Accessors(chain = true)
public class MiniAppSessionDTO {

    /**
     * 用户唯一标识
     */
    private String openId;

    /**
     * 会话密钥
     */
    private String sessionKey;

    /**
     * 开放平台唯一标识，未绑定开放平台时为空
     */
    private String unionId;
}
