/*
 * Registers the WeChat mini-program client beans: wxMaConfig builds the app credentials plus
 * optional host and proxy settings, and wxMaService wraps that configuration for API calls.
 */
package cn.vallavio.mbpromotion.base.config;

import cn.binarywang.wx.miniapp.api.WxMaService;
import cn.binarywang.wx.miniapp.api.impl.WxMaServiceImpl;
import cn.binarywang.wx.miniapp.config.WxMaConfig;
import cn.binarywang.wx.miniapp.config.impl.WxMaDefaultConfigImpl;

import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class WxConfig {
    /**
     * Has no default, so the context fails to start if spring.profiles.active is unset; only the
     * exact value prod turns off the proxy below.
     */
    @Value("${spring.profiles.active}")
    private String active;

    /**
     * 微信接口地址，空则用官方地址
     */
    @Value("${wechat.api-host:}")
    private String apiHost;

    @Autowired
    private BaseProperties baseProperties;

    @Bean
    public WxMaConfig wxMaConfig() {
        WxMaDefaultConfigImpl configStorage = new WxMaDefaultConfigImpl();
        configStorage.setAppid("YOUR_APP_ID");
        configStorage.setSecret("YOUR_APP_SECRET");
        // An empty value, the default, leaves the library's built-in API host in place.
        if (!apiHost.isEmpty()) {
            configStorage.setApiHostUrl(apiHost);
        }
        // outside production, traffic goes through the configured proxy (sys.proxy.ip; empty: none)
        if(!Objects.equals("prod",active) && !baseProperties.getProxyIp().isEmpty()){
            configStorage.setHttpProxyHost(baseProperties.getProxyIp());
            configStorage.setHttpProxyPort(baseProperties.getProxyPort());
        }
        return configStorage;
    }

    @Bean
    public WxMaService wxMaService() {
        WxMaService wxMaService = new WxMaServiceImpl();
        // Inside a @Configuration class this call is routed through the container, so the service
        // gets the same WxMaConfig bean that is registered on its own.
        wxMaService.setWxMaConfig(wxMaConfig());
        return wxMaService;
    }

}
