/*
 * Handles the WeChat mini-program login flow. getSessionKey exchanges a login code for the openid,
 * session key and unionid through the configured session URL. getTelephone decrypts the
 * phone-number payload with that session key and iv, so the session key returned by the first call
 * is the key the second call needs.
 */
package cn.vallavio.mbpromotion.base.service.impl;

import cn.vallavio.mbpromotion.base.config.BaseProperties;
import cn.vallavio.mbpromotion.base.domain.miniapp.EncryptedDataDTO;
import cn.vallavio.mbpromotion.base.domain.miniapp.MiniAppSessionDTO;
import cn.vallavio.mbpromotion.base.service.MiniAppSerivce;
import cn.vallavio.mbpromotion.base.util.AesCbcUtil;
import cn.vallavio.nbbaby.common.utils.HttpClient;
import cn.vallavio.nbbaby.common.utils.HttpResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MiniAppServiceImpl implements MiniAppSerivce {
    private static final Logger log = LoggerFactory.getLogger(MiniAppServiceImpl.class);

    @Autowired
    private BaseProperties baseProperties;

    /**
     * 根据登录demo返回的code获取sessionkey
     *
     * @param appId
     * @param secret
     * @param code
     * @return
     */
    @Override
    public MiniAppSessionDTO getSessionKey(String appId, String secret, String code) {
        // The configured domain and path form a format template whose placeholders take appId,
        // secret and code in that order.
        String url = String.format(baseProperties.getWechatDomain() + baseProperties.getWechatSessionUrl(), appId, secret, code);
        HttpResult httpResult = HttpClient.get(url, null);
        String content = httpResult.content;

        JSONObject jsonObject = JSON.parseObject(content);
        // fastjson's getIntValue yields 0 when errcode is absent, so a reply without errcode
        // counts as success.
        log.info("getSessionKey log, errcode is {}", jsonObject.getIntValue("errcode"));
        if (jsonObject.getIntValue("errcode") == 0) {
            return new MiniAppSessionDTO()
                    .setOpenId(jsonObject.getString("openid"))
                    .setSessionKey(jsonObject.getString("session_key"))
                    .setUnionId(jsonObject.getString("unionid"));
        }
        // Any nonzero errcode gives null.
        return null;
    }

    /**
     * 根据微信返回的密文数据解码
     *
     * @param encryptedDataDTO
     * @return
     */
    @Override
    public String getTelephone(EncryptedDataDTO encryptedDataDTO) {
        try {
            // AES-CBC decryption with the session key and iv, with the text decoded as UTF-8.
            String decryptData = AesCbcUtil.decrypt(
                    encryptedDataDTO.getEncryptedData(),
                    encryptedDataDTO.getSessionKey(),
                    encryptedDataDTO.getIv(),
                    StandardCharsets.UTF_8.name()
            );
            log.info("decryptData done");
            JSONObject jsonObject = JSON.parseObject(decryptData);
            // Only purePhoneNumber is read from the decrypted JSON.
            return jsonObject.getString("purePhoneNumber");
        } catch (Exception e) {
            // Any failure in decryption or parsing is printed and turned into a null result.
            e.printStackTrace();
        }
        return null;
    }
}
