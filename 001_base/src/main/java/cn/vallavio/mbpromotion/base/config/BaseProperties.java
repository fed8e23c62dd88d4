/*
 * Binds WeChat settings, the active profile, the application name and proxy settings from Spring
 * properties into fields through @Value, and Lombok @Data generates their getters and setters.
 * Most placeholders end in a colon with nothing after it, so a missing key yields an empty default
 * instead of stopping startup. The WeChat domain, session URL and C-terminal and B-terminal
 * credentials are each read this way. spring.profiles.active has no default, so the context fails
 * to start if it is unset. Proxy IP and port fall back to fixed defaults.
 */
package cn.vallavio.mbpromotion.base.config;

import lombok.Data;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

/**
 * 公共配置类
 */
@Data
@Configuration
public class BaseProperties {
    /**
     * 微信域名
     */
    @Value(value = "${wechat.domain:}")
    private String wechatDomain;

    /**
     * 微信会话接口地址
     */
    @Value(value = "${wechat.url.session-url:}")
    private String wechatSessionUrl;

    /**
     * 微信公众号(C端)
     * AppID
     */
    @Value(value = "${wechat.c-terminal.appid:}")
    private String cTerminalAppId;

    /**
     * 微信公众号(C端)
     * AppSecret
     */
    @Value(value = "${wechat.c-terminal.secret:}")
    private String cTerminalSecret;

    /**
     * 微信公众号(C端)
     * Token（令牌）
     */
    @Value(value = "${wechat.c-terminal.token:}")
    private String cTerminalToken;

    /**
     * EncodingAESKey（消息加解密密钥）
     */
    @Value(value = "${wechat.c-terminal.encodingAESKey:}")
    private String cTerminalEncodingAESKey;

    /**
     * 微信公众号(B端)
     * AppID
     */
    @Value(value = "${wechat.b-terminal.appid:}")
    private String bTerminalAppId;

    /**
     * 微信公众号(B端)
     * AppSecret
     */
    @Value(value = "${wechat.b-terminal.secret:}")
    private String bTerminalSecret;

    /**
     * 微信公众号(B端)
     * Token（令牌）
     */
    @Value(value = "${wechat.b-terminal.token:}")
    private String bTerminalToken;

    /**
     * EncodingAESKey（消息加解密密钥）
     */
    @Value(value = "${wechat.b-terminal.encodingAESKey:}")
    private String bTerminalEncodingAESKey;

    /**
     * 当前环境
     */
    @Value("${spring.profiles.active}")
    private String environment;

    /**
     * 系统名称
     */
    @Value(value = "${spring.application.name:}")
    private String applicationName;

    /**
     * 代理
     */
    @Value(value = "${sys.proxy.ip:192.168.11.254}")
    private String proxyIp;

    /**
     * The property text is converted to an int during injection, so a non-numeric value fails at
     * startup; if the key is absent, 8080 is used.
     */
    @Value(value = "${sys.proxy.port:8080}")
    private int proxyPort;
}
