/*
 * Turns an app id, secret and login code into a session, and encrypted data into a telephone
 * string.
 */
package cn.vallavio.mbpromotion.base.service;

import cn.vallavio.mbpromotion.base.domain.miniapp.EncryptedDataDTO;
import cn.vallavio.mbpromotion.base.domain.miniapp.MiniAppSessionDTO;

public interface MiniAppSerivce {

    MiniAppSessionDTO getSessionKey(String appId, String secret, String wxCode);

    String getTelephone(EncryptedDataDTO encryptedData);
}
