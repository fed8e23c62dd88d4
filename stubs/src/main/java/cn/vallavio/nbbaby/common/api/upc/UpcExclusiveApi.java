// Stand-in for the maker's common library (not served by any registry): signs image uploads. The signed and public
// URLs point at the upload target set by upc.upload-url (the local stand-in HTTP server by default).
package cn.vallavio.nbbaby.common.api.upc;

import com.alibaba.fastjson.JSONObject;
import lombok.Data;
import lombok.experimental.Accessors;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.time.Instant;
import java.util.HexFormat;
import java.util.UUID;

@Component
public class UpcExclusiveApi {
    private static final long SIGN_VALID_SECONDS = 600;

    @Value("${upc.upload-url:http://127.0.0.1:18080/upload}")
    private String uploadUrl;

    @Value("${upc.sign-key:mbp-local}")
    private String signKey;

    @Data
    @Accessors(chain = true)
    public static class ImageSignReq {
        private String fileExt;
        private String clientIp;
        private String nickName;
    }

    /**
     * A fresh object name &lt;uuid&gt;.&lt;fileExt&gt;: publicUrl is &lt;upload-url&gt;/&lt;name&gt;, signedUrl adds
     * expires (now + 600 s) and signature (hex HMAC-SHA256 of name + expires under upc.sign-key).
     */
    public JSONObject getImageSignForManager(ImageSignReq req) {
        String name = UUID.randomUUID().toString() + "." + req.getFileExt();
        long expires = Instant.now().getEpochSecond() + SIGN_VALID_SECONDS;
        String base = uploadUrl.endsWith("/") ? uploadUrl.substring(0, uploadUrl.length() - 1) : uploadUrl;
        String publicUrl = base + "/" + name;
        String signedUrl = publicUrl + "?expires=" + expires + "&signature=" + sign(name + expires);
        return new JSONObject().fluentPut("signedUrl", signedUrl).fluentPut("publicUrl", publicUrl);
    }

    private String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(signKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return HexFormat.of().formatHex(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("HmacSHA256 unavailable", e);
        }
    }
}
