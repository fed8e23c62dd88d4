/*
 * Decrypts Base64 ciphertext with a Base64 AES key and IV in CBC mode and decodes the plaintext
 * with the named charset, and any decoding, key, padding or charset failure propagates as an
 * exception.
 */
package cn.vallavio.mbpromotion.base.util;

import java.nio.charset.Charset;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 微信小程序加密数据解密（AES-128-CBC，PKCS#7 填充，密钥、向量、密文均为 Base64）
 */
public class AesCbcUtil {

    public static String decrypt(String data, String key, String iv, String encoding) throws Exception {
        // For AES's 16-byte block, Java's PKCS5Padding name applies PKCS#7 padding.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE,
                new SecretKeySpec(Base64.getDecoder().decode(key), "AES"),
                new IvParameterSpec(Base64.getDecoder().decode(iv)));
        byte[] plain = cipher.doFinal(Base64.getDecoder().decode(data));
        return new String(plain, Charset.forName(encoding));
    }
}
