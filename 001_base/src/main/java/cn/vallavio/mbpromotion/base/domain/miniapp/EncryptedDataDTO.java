package cn.vallavio.mbpromotion.base.domain.miniapp;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 小程序加密数据（如手机号）及解密所需的会话密钥与初始向量
 */
@Data
@Accessors(chain = true)
public class EncryptedDataDTO {

    /**
     * 加密数据
     */
    private String encryptedData;

    /**
     * 会话密钥
     */
    private String sessionKey;

    /**
     * 加密算法的初始向量
     */
    private String iv;
}
