/*
 * Integration tests of the mini-program login service. A login code is exchanged for a session,
 * and data is encrypted under that session's key the way the client receives it; getTelephone must
 * turn it back into the bare phone number. The same data under a second session's key must give
 * null, and an empty code must give no session at all.
 */
package cn.vallavio.mbpromotion.base.service.impl;

import static org.assertj.core.api.Assertions.assertThat;

import cn.vallavio.mbpromotion.IntegrationTest;
import cn.vallavio.mbpromotion.base.domain.miniapp.EncryptedDataDTO;
import cn.vallavio.mbpromotion.base.domain.miniapp.MiniAppSessionDTO;
import cn.vallavio.mbpromotion.base.service.MiniAppSerivce;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

@ExtendWith(OutputCaptureExtension.class)
class MiniAppServiceImplTest extends IntegrationTest {

    @Autowired
    private MiniAppSerivce miniAppSerivce;

    /** Encrypts like WeChat: AES-128-CBC, PKCS#7 padding, key = the Base64 session key, Base64 iv and output. */
    private static String wechatEncrypt(String json, String sessionKey, String iv) throws Exception {
        // In the JCA, PKCS5Padding on AES pads 16-byte blocks exactly as PKCS#7 does. The key is
        // the Base64-decoded session key, so it must decode to a valid AES key length.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(sessionKey), "AES"),
                new IvParameterSpec(Base64.getDecoder().decode(iv)));
        return Base64.getEncoder().encodeToString(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    void loginCodeGivesSessionWhosePhoneDataDecrypts(CapturedOutput output) throws Exception {
        // A fresh code per run gives a new session on each call, and appending x further down
        // yields a second, different session.
        String code = "code" + newId();
        MiniAppSessionDTO session = miniAppSerivce.getSessionKey("wxapp", "secret", code);
        assertThat(session.getOpenId()).isNotBlank();
        assertThat(session.getUnionId()).isNotBlank();

        // CBC needs an IV of one block, which is 16 bytes for AES; a random one keeps the test
        // independent of any fixed value.
        byte[] ivBytes = new byte[16];
        new SecureRandom().nextBytes(ivBytes);
        String iv = Base64.getEncoder().encodeToString(ivBytes);
        String data = wechatEncrypt("{\"phoneNumber\":\"+86 13800138000\",\"purePhoneNumber\":\"13800138000\",\"countryCode\":\"86\","
                + "\"watermark\":{\"appid\":\"wxapp\",\"timestamp\":1700000000}}", session.getSessionKey(), iv);
        assertThat(miniAppSerivce.getTelephone(new EncryptedDataDTO().setEncryptedData(data)
                .setSessionKey(session.getSessionKey()).setIv(iv))).isEqualTo("13800138000");
        // The output captured during the whole test must not contain the number, so neither call
        // may log it.
        assertThat(output.getAll()).doesNotContain("13800138000");

        // data encrypted under another user's session key does not decrypt
        String otherKey = miniAppSerivce.getSessionKey("wxapp", "secret", code + "x").getSessionKey();
        // Under the wrong key the decryption fails or yields unusable bytes, and the service is
        // expected to return null rather than throw.
        assertThat(miniAppSerivce.getTelephone(new EncryptedDataDTO().setEncryptedData(data)
                .setSessionKey(otherKey).setIv(iv))).isNull();
    }

    @Test
    void wechatErrorAnswerGivesNoSession() {
        // jscode2session answers errcode 40029 for an empty code
        assertThat(miniAppSerivce.getSessionKey("wxapp", "secret", "")).isNull();
    }
}
