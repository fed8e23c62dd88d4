/*
 * Static helpers that build OkHttp GET, POST, PUT, PATCH, form and multipart requests, run them
 * synchronously and return the raw Response. Every request method gets its client through
 * doWithClient. That is either the first OkHttpClient the caller passes, or a new one from
 * getOkClient(true), which reads the active Spring profile and BaseProperties through
 * SpringCtxUtils and adds the configured HTTP proxy when the profile is not "prod". Map-based
 * overloads flatten their parameters into a query string or body text and then delegate to the
 * string-based overloads. A failure during execution is printed and yields a null Response. A
 * non-null Response stays open, so the caller must read or close its body, for example with
 * getResponseStr.
 */
package cn.vallavio.mbpromotion.base.util;

import cn.vallavio.mbpromotion.base.config.BaseProperties;
import cn.vallavio.mbpromotion.base.config.SpringCtxUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

/**
 * okhttp 工具类
 * 使用方法:
 * Response response = null;
 * response = OkHttpUtils.httpX(...)(...);
 * 推荐在 finally 中关闭 response.body()
 */
@Component
public class OkHttpUtils {

    /**
     * Six Windows platform tokens. getUserAgent indexes this array with nextInt(6), so it needs at
     * least six entries.
     */
    private static String[] windowsArray = new String[]{"Windows NT 6.3; WOW64", "Windows NT 6.1; WOW64", "Windows NT 6.2; WOW64", "Windows NT 6.0; WOW64", "Windows NT 10.0; WOW64", "Windows NT 6.1; WOW32"};
    /**
     * Internet Explorer templates whose {0} receives a platform token. getUserAgent picks one with
     * nextInt(3), which matches the three entries.
     */
    private static String[] ieArray = new String[]{"Mozilla/5.0 ({0}; Trident/7.0; rv:11.0) like Gecko", "Mozilla/5.0 (compatible; MSIE 9.0; {0}; Trident/5.0)", "Mozilla/5.0 (compatible; MSIE 10.0; {0}; Trident/6.0)"};
    /**
     * Firefox template: {0} is the platform, {1} the rv value and {2} the Firefox version.
     * getUserAgent fills {1} and {2} with the same version string.
     */
    private static String fireFoxUa = "Mozilla/5.0 ({0}; rv:{1}) Gecko/20100101 Firefox/{2}";
    /**
     * Chrome template: {0} is the platform, {1} the major version, {2} the build number and {3}
     * the patch number.
     */
    private static String chromeUa = "Mozilla/5.0 ({0}) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/{1}.0.{2}.{3} Safari/537.36";

    /**
     * okhttp get 请求
     *
     * @param requestUrl  请求路径
     * @param headerMap   请求头 Map<String,String>
     * @param okHttClient 非必传 OkHttpClient对象 用于发送请求
     * @return
     */
    public static Response httpGet(String requestUrl, Map<String, String> headerMap, OkHttpClient... okHttClient) {
        // When no client is passed, a new client is built for this call alone, with the
        // profile-dependent proxy and 10/20 second timeouts.
        OkHttpClient client = doWithClient(okHttClient);
        Request.Builder builder = new Request.Builder().url(requestUrl).get();
        // headerMap is iterated directly, so it must not be null, and each value must be non-null
        // for addHeader.
        for (Map.Entry<String, String> header : headerMap.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        Request request = builder.build();
        Response response = null;
        try {
            // execute() blocks until the response headers arrive or a timeout fires. On
            // IOException the method returns null, so callers must null-check the result.
            response = client.newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * okhttp get 请求
     *
     * @param requestUrl  请求路径
     * @param headerMap   请求头 Map<String,String>
     * @param paramMap    请求参数 Map<String,String>
     * @param okHttClient 非必传 OkHttpClient对象 用于发送请求
     * @return
     */
    public static Response httpGet(String requestUrl, Map<String, String> headerMap, Map<String, String> paramMap, OkHttpClient... okHttClient) {
        // hasParam records whether the URL already has a query string. It selects '?' for the
        // first appended pair and '&' for every later pair.
        boolean hasParam = requestUrl.contains("?");
        if (paramMap != null) {
            for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                if (hasParam) {
                    requestUrl += "&" + entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8);
                } else {
                    requestUrl += "?" + entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8);
                    hasParam = true;
                }
            }
        }
        // The caller's client array is forwarded unchanged, so the client is chosen once, in the
        // target overload.
        return httpGet(requestUrl, headerMap, okHttClient);
    }

    /**
     * 无请求头，不带参数的 http get 请求
     *
     * @param requestUrl  请求地址
     * @param okHttClient 非必传 OkHttpClient对象 用于发送请求
     * @return
     */
    public static Response httpGet(String requestUrl, OkHttpClient... okHttClient) {
        // The client is chosen exactly as in the header overload, but no headers are added to the
        // request.
        OkHttpClient client = doWithClient(okHttClient);
        Request.Builder builder = new Request.Builder().url(requestUrl).get();
        Request request = builder.build();
        Response response = null;
        try {
            response = client.newCall(request).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 发送http post 请求
     *
     * @param postUrl     请求url
     * @param headerMap   请求头
     * @param contentType 请求数据类型
     * @param param       请求参数
     * @return
     */
    public static Response httpPost(String postUrl, Map<String, String> headerMap, String contentType, String param, OkHttpClient... okHttpClient) {
        OkHttpClient client = doWithClient(okHttpClient);
        // An explicit contentType takes precedence; the Content-Type entry in headerMap is used
        // only when contentType is null or empty.
        if (StringUtils.isEmpty(contentType)) {
            contentType = headerMap.get("Content-Type");
        }
        MediaType mediaType = MediaType.parse(contentType);
        // RequestBody.create encodes the string with the charset named in the media type, or UTF-8
        // when the media type names none.
        RequestBody body = RequestBody.create(mediaType, param);
        Request.Builder builder = new Request.Builder().url(postUrl).post(body);
        for (Map.Entry<String, String> header : headerMap.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        Request request = builder.build();
        Response response = null;
        try {
            response = client.newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 请求头和请求参数均使用map的httpPost
     *
     * @param postUrl   请求地址
     * @param headerMap 请求头
     * @param paramMap  请求参数
     * @return
     */
    public static Response httpPost(String postUrl, Map<String, String> headerMap, Map<String, String> paramMap, OkHttpClient... okHttpClient) {
        // Pairs are joined as key=value& without URL encoding, so keys or values containing '&',
        // '=' or spaces must already be encoded by the caller.
        StringBuffer param = new StringBuffer();
        if (paramMap != null) {
            for (Map.Entry<String, String> e : paramMap.entrySet()) {
                param.append(e.getKey() + "=" + e.getValue() + "&");
            }
        }
        // Removes the trailing '&': {a:1, b:2} gives 'a=1&b=2'. A null or empty map leaves an
        // empty body.
        if (param.length() > 0) {
            param.deleteCharAt(param.length() - 1);
        }
        // The four-argument call resolves to the String-param overload, which sends the text as
        // application/x-www-form-urlencoded.
        return httpPost(postUrl, headerMap, param.toString(), okHttpClient);
    }

    /**
     * 发送http post 请求
     *
     * @param postUrl   请求url
     * @param headerMap 请求头
     * @param param     请求参数
     * @return
     */
    public static Response httpPost(String postUrl, Map<String, String> headerMap, String param, OkHttpClient... okHttpClient) {
        OkHttpClient client = doWithClient(okHttpClient);
        // The body's media type is fixed to form encoding, so a Content-Type entry in headerMap
        // does not change it.
        String contentType = "application/x-www-form-urlencoded";
        if (StringUtils.isEmpty(contentType)) {
            contentType = headerMap.get("Content-Type");
        }
        MediaType mediaType = MediaType.parse(contentType);
        RequestBody body = RequestBody.create(mediaType, param);
        Request.Builder builder = new Request.Builder().url(postUrl).post(body);
        for (Map.Entry<String, String> header : headerMap.entrySet()) {
            //header 的 value 为 null 时无法设置，改用空字符串
            builder.addHeader(header.getKey(), header.getValue() == null ? "" : header.getValue());
        }
        Request request = builder.build();
        Response response = null;
        try {
            response = client.newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }


    /**
     * post form 表单
     * 此处步骤注意顺序
     * 1. 准备好 builder 和 body
     * 2. 处理 headers
     * 3. 构建 request 和 response
     *
     * @param postUrl   请求地址
     * @param headerMap 请求头
     * @param paramMap  请求参数体
     * @return
     */
    public static Response httpPostForm(String postUrl, Map<String, String> headerMap, Map<String, String> paramMap, OkHttpClient... okHttpClient) {
        // 0、准备OkHttpClient
        OkHttpClient client = doWithClient(okHttpClient);

        // 1、准备好 builder 和 body
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        // A null or empty paramMap produces an empty form body instead of throwing.
        if (paramMap != null && !paramMap.isEmpty()) {
            paramMap.forEach((paramKey, paramValue) -> {
                // FormBody encodes names and values itself, so raw strings are passed here.
                formBodyBuilder.add(paramKey, paramValue);
            });
        }
        RequestBody body = formBodyBuilder.build();

        // 2、处理 headers
        Request.Builder builder = new Request.Builder().url(postUrl).post(body);
        // Headers are optional in this method: a null map is allowed, and blank values, not only
        // null ones, are sent as empty strings.
        if (headerMap != null && !headerMap.isEmpty()) {
            headerMap.forEach((headKey, headValue) -> {
                //header 的 value 为空时改用空字符串
                builder.addHeader(headKey, StringUtils.isBlank(headValue) ? "" : headValue);
            });
        }

        // 3、构建 request 和 response
        Request request = builder.build();
        Response response = null;
        try {
            response = client.newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * post 上传文件
     *
     * @param postUrl     请求url
     * @param headerMap   请求头
     * @param paramMap    参数<参数名,参数值> 如:Map<"fileBytes":byte[],"filename":String,"paramName":String> 未传 paramName 时使用默认的paramName:file
     * @param okHttpClient 非必传 OkHttpClient对象 用于发送请求
     * @return
     */
    public static Response httpPostFile(String postUrl, Map<String, String> headerMap, Map<String, Object> paramMap, OkHttpClient... okHttpClient) {
        OkHttpClient client = doWithClient(okHttpClient);
        //设置请求上传文件
        String contentType = "multipart/form-data";
        // A 'contentType' entry in paramMap replaces the multipart/form-data default. The
        // Content-Type header applies only when that entry is an empty string.
        if (paramMap.containsKey("contentType")) {
            contentType = paramMap.get("contentType").toString();
        }
        if (StringUtils.isEmpty(contentType)) {
            contentType = headerMap.get("Content-Type");
        }
        //文件字节
        byte[] fileBytes = null;
        //文件名称
        String filename = "";
        //文件参数名，默认 file
        String paramName = "file";
        // The same media type sets the multipart body's type and, further down, the file part's
        // own type.
        MediaType mediaType = MediaType.parse(contentType);
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(mediaType);
        // Three keys are reserved: fileBytes holds the byte[] content, filename the part's file
        // name and paramName the part name (default 'file'). Every other non-null entry becomes a
        // text part through toString.
        for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if ("fileBytes".equals(key)) {
                // The value must be a byte[]; any other type makes this cast throw
                // ClassCastException.
                fileBytes = (byte[]) value;
            } else if ("filename".equals(key)) {
                filename = value.toString();
            } else if ("paramName".equals(key)) {
                paramName = value.toString();
            } else {
                if (value != null) {
                    bodyBuilder.addFormDataPart(key, value.toString());
                }
            }
        }
        // The file part is added after the loop, so it comes after all text parts in the body.
        RequestBody body = RequestBody.create(mediaType, fileBytes);
        bodyBuilder.addFormDataPart(paramName, filename, body);
        RequestBody fileBody = bodyBuilder.build();

        Request.Builder builder = new Request.Builder().url(postUrl).post(fileBody);
        //设置请求头
        for (Map.Entry<String, String> header : headerMap.entrySet()) {
            // headerMap must be non-null here, and so must its values.
            builder.addHeader(header.getKey(), header.getValue());
        }
        Request request = builder.build();
        Response response = null;
        try {
            response = client.newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 发送字节文件
     *
     * @param postUrl
     * @param fileBytes
     * @param okHttpClient
     * @return
     */
    public static Response httpPutFileBytes(String postUrl, byte[] fileBytes, OkHttpClient... okHttpClient) {
        OkHttpClient client = doWithClient(okHttpClient);
        // The null media type gives the body no Content-Type, and no headers are added, so only
        // the raw bytes are sent with PUT.
        RequestBody body = RequestBody.create(null, fileBytes);
        Request.Builder builder = new Request.Builder().url(postUrl).put(body);
        Request request = builder.build();
        Response response = null;
        try {
            response = client.newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 通过代理ip请求post 文件信息
     *
     * @param postUrl      请求路径
     * @param headerMap    请求头
     * @param paramMap     参数
     * @param proxyIpArray 代理ip列表
     * @return
     */
    public static Response httpPostFileWithProxyIp(String postUrl, Map<String, String> headerMap, Map<String, Object> paramMap, String... proxyIpArray) {
        //获取带代理ip的okhttp
        OkHttpClient client = getOkClient(proxyIpArray);
        // The proxy client goes in as the explicit client, so doWithClient uses it instead of the
        // proxy configured in BaseProperties.
        return httpPostFile(postUrl, headerMap, paramMap, client);
    }

    /**
     * 通过代理ip请求post 文件信息
     *
     * @param postUrl      请求路径
     * @param headerMap    请求头
     * @param paramMap     参数
     * @param requestTime  请求超时时间
     * @param responseTime 响应超时时间
     * @param proxyIpArray 代理ip列表
     * @return
     */
    public static Response httpPostFileWithProxyIp(String postUrl, Map<String, String> headerMap, Map<String, Object> paramMap, int requestTime, int responseTime, String... proxyIpArray) {
        //获取带代理ip的okhttp
        OkHttpClient client = getOkClient(proxyIpArray, requestTime, responseTime);
        // The timeouts are applied inside getOkClient, which raises them to at least 10 and 20
        // seconds before building the client.
        return httpPostFile(postUrl, headerMap, paramMap, client);
    }

    /**
     * 获取带代理ip的 okhttp对象
     *
     * @param proxyIpArray 代理ip列表
     * @return
     */
    private static OkHttpClient getOkClient(String[] proxyIpArray) {
        //当有正向代理时
        if (proxyIpArray != null && proxyIpArray.length > 0 && StringUtils.isNotEmpty(proxyIpArray[0])) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(10, TimeUnit.SECONDS);
            builder.readTimeout(20, TimeUnit.SECONDS);
            String[] proxyIp = null;
            Proxy proxy = null;
            // Only the first entry is used, in host:port form. For example, 'proxyhost:8080'
            // splits into host 'proxyhost' and port 8080. A non-numeric port throws
            // NumberFormatException, and an entry without a colon leaves proxy null.
            if (StringUtils.isNotBlank(proxyIpArray[0]) && proxyIpArray[0].contains(":")) {
                proxyIp = proxyIpArray[0].split(":");
                proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyIp[0], Integer.parseInt(proxyIp[1])));
            }
            builder.proxy(proxy);

            // Redirects are not followed, so a 3xx response comes back to the caller unchanged.
            OkHttpClient client = builder
                    .followRedirects(false)
                    .followSslRedirects(false)
                    .build();
            return client;
        }
        // Without a non-empty first entry, this falls back to the default client built with
        // useProxy false and 10/20 second timeouts.
        return getOkClient(false);
    }

    /**
     * 获取有请求时间和响应时间的 代理ip okhttp对象
     *
     * @param proxyIpArray 代理ip 列表
     * @param requestTime  请求网络时间
     * @param responseTime 响应网络时间
     * @return
     */
    private static OkHttpClient getOkClient(String[] proxyIpArray, int requestTime, int responseTime) {
        //当有正向代理时
        if (proxyIpArray != null && proxyIpArray.length > 0 && StringUtils.isNotEmpty(proxyIpArray[0])) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            //超时时间下限：连接 10 秒，读取 20 秒
            if (requestTime < 10) requestTime = 10;
            if (responseTime < 20) responseTime = 20;
            builder.connectTimeout(requestTime, TimeUnit.SECONDS);
            builder.readTimeout(responseTime, TimeUnit.SECONDS);
            String[] proxyIp = null;
            Proxy proxy = null;
            if (StringUtils.isNotBlank(proxyIpArray[0]) && proxyIpArray[0].contains(":")) {
                proxyIp = proxyIpArray[0].split(":");
                proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyIp[0], Integer.parseInt(proxyIp[1])));
            }
            builder.proxy(proxy);

            OkHttpClient client = builder
                    .followRedirects(false)
                    .followSslRedirects(false)
                    .build();
            return client;
        }
        // The fallback ignores requestTime and responseTime and uses the fixed 10 and 20 seconds
        // of getOkClient(false).
        return getOkClient(false);
    }

    /**
     * 非生产环境且 useProxy 为 true 时，走配置的正向代理；不跟随重定向
     *
     * @return
     */
    public static OkHttpClient getOkClient(boolean useProxy) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);
        // Both beans come from SpringCtxUtils, so the Spring context must be running. Only the
        // last active profile is compared with 'prod': with profiles {'prod','dev'} the proxy can
        // still apply, and with no profiles profile is null and counts as non-prod.
        String activeProfiles[] = SpringCtxUtils.getBean(Environment.class).getActiveProfiles();
        String profile = null;
        for (String activeProfile : activeProfiles) {
            profile = activeProfile;
        }
        if (!"prod".equals(profile) && useProxy) {
            BaseProperties baseProperties = SpringCtxUtils.getBean(BaseProperties.class);
            String proxyIp = baseProperties.getProxyIp() + ":" + baseProperties.getProxyPort();
            Proxy proxy = null;
            // A proxy is created only when a proxy IP is configured; otherwise proxy stays null.
            if (StringUtils.isNotBlank(baseProperties.getProxyIp()) && proxyIp.contains(":")) {
                proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(baseProperties.getProxyIp(), baseProperties.getProxyPort()));
            }
            builder.proxy(proxy);
        }
        // Redirect following is switched off for this client, as it is in the proxy-array
        // variants.
        return builder
                .followRedirects(false)
                .followSslRedirects(false)
                .build();
    }
    
    /**
     * 非生产环境且 useProxy 为 true 时走正向代理，连接时间和响应时间固定为 50 秒的okhttp
     *
     * @return
     */
    public static OkHttpClient getOkClient2(boolean useProxy) {
    	// Both timeouts are 50 seconds. This variant does not switch off redirect following.
    	return getOkClient(useProxy, 50, 50);
    }

    /**
     * 非生产环境且 useProxy 为 true 时走正向代理，可指定连接时间、响应时间的okhttp
     *
     * @return
     */
    public static OkHttpClient getOkClient(boolean useProxy, int connectionTime, int readTime) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(connectionTime, TimeUnit.SECONDS);
        builder.readTimeout(readTime, TimeUnit.SECONDS);
        // Uses the same last-profile and proxy rules as getOkClient(boolean).
        String activeProfiles[] = SpringCtxUtils.getBean(Environment.class).getActiveProfiles();
        String profile = null;
        for (String activeProfile : activeProfiles) {
            profile = activeProfile;
        }
        if (!"prod".equals(profile) && useProxy) {
            BaseProperties baseProperties = SpringCtxUtils.getBean(BaseProperties.class);
            String proxyIp = baseProperties.getProxyIp() + ":" + baseProperties.getProxyPort();
            Proxy proxy = null;
            if (StringUtils.isNotBlank(baseProperties.getProxyIp()) && proxyIp.contains(":")) {
                proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(baseProperties.getProxyIp(), baseProperties.getProxyPort()));
            }
            builder.proxy(proxy);
        }
        // No followRedirects calls are made, so the builder's default redirect settings stay in
        // place.
        return builder.build();
    }

    /**
     * 使用传进来的OkHttpClient对象或者使用getOkClient()方法获取
     *
     * @param okHttpClient
     * @return
     */
    private static OkHttpClient doWithClient(OkHttpClient[] okHttpClient) {
        OkHttpClient client;
        // Only the first array element is used and any extra clients are ignored. A null array
        // occurs when a caller passes a literal null as the varargs argument.
        if (okHttpClient == null || okHttpClient.length == 0) {
            client = getOkClient(true);
        } else {
            client = okHttpClient[0];
        }
        return client;
    }

    /**
     * 补全请求头中缺少的 User-Agent
     *
     * @param headerMap 传递的值
     * @return 带有 User-Agent 的请求头
     */
    private static Map<String, String> initHeaderMap(Map<String, String> headerMap) {
        // Creates a new map when given null. It adds a random User-Agent only when that header is
        // missing or empty, and changes the caller's map in place.
        if (headerMap == null) {
            headerMap = new HashMap<>();
        }
        String userAgent = headerMap.get("User-Agent");
        if (StringUtils.isEmpty(userAgent)) {
            userAgent = getUserAgent();
            headerMap.put("User-Agent", userAgent);
        }
        return headerMap;
    }

    /**
     * 随机获取 User-Agent
     *
     * @return
     */
    public static String getUserAgent() {
        // The generator is seeded from the current millisecond, so calls made in the same
        // millisecond return the same string.
        Random random = new Random(System.currentTimeMillis());
        String ua = null;
        int windowNum = random.nextInt(6);
        int browserNum = random.nextInt(3);
        // browserNum 0 selects IE, 1 selects Firefox and 2 (the default branch) selects Chrome.
        switch (browserNum) {
            case 1:
                // Firefox versions run from 36.0 to 53.0: nextInt(18) returning 4 gives '40.0',
                // which fills both rv and the version.
                String versionId = random.nextInt(18) + 36 + ".0";
                ua = MessageFormat.format(fireFoxUa, windowsArray[windowNum], versionId, versionId);
                break;
            case 0:
                // A second nextInt(3) picks one of the three IE templates.
                ua = MessageFormat.format(ieArray[random.nextInt(3)], windowsArray[windowNum]);
                break;
            default:
                // Chrome major runs 45..57, build 2661..2962 and patch 39..110. The build is
                // turned into a String so MessageFormat does not add a grouping separator; 2700
                // would otherwise print as '2,700' in many locales.
                ua = MessageFormat.format(chromeUa, windowsArray[windowNum], random.nextInt(13) + 45, random.nextInt(302) + 2661 + "", random.nextInt(72) + 39);
                break;
        }
        return ua;
    }


    /**
     * 从url中获取 host
     *
     * @param requestUrl
     * @return
     */
    public static String getHost(String requestUrl) {
        String[] urls = requestUrl.split("/");
        String host = "";
        if (urls != null && urls.length > 2) {
            host = urls[2];
        }
        int index = host.indexOf("?");
        if (index > -1) {
            host = host.substring(0, index);
        }
        return host;
    }

    /**
     * put 请求，参数使用 Map<String,String> 格式
     *
     * @param requestUrl
     * @param headerMap
     * @param paramMap
     * @param okHttpClient
     * @return
     */
    public static Response httpPut(String requestUrl, Map<String, String> headerMap, Map<String, String> paramMap, OkHttpClient... okHttpClient) {
        // Uses the same unencoded key=value& join as the map-based httpPost, so {a:1} becomes
        // 'a=1'.
        StringBuffer param = new StringBuffer();
        if (paramMap != null) {
            for (Map.Entry<String, String> e : paramMap.entrySet()) {
                param.append(e.getKey() + "=" + e.getValue() + "&");
            }
        }
        if (param.length() > 0) {
            param.deleteCharAt(param.length() - 1);
        }
        return httpPut(requestUrl, headerMap, param.toString(), okHttpClient);
    }


    /**
     * put 请求，参数使用 String 格式
     *
     * @param requestUrl
     * @param headerMap
     * @param param
     * @param okHttpClient
     * @return
     */
    public static Response httpPut(String requestUrl, Map<String, String> headerMap, String param, OkHttpClient... okHttpClient) {
        OkHttpClient client = doWithClient(okHttpClient);

        // The header's Content-Type comes first here, with form encoding as the fallback.
        // headerMap must not be null.
        String contentType = headerMap.get("Content-Type");
        if (StringUtils.isEmpty(contentType)) {
            contentType = "application/x-www-form-urlencoded";
        }
        MediaType mediaType = MediaType.parse(contentType);
        RequestBody body = RequestBody.create(mediaType, param);
        Request.Builder builder = new Request.Builder().url(requestUrl).put(body);
        for (Map.Entry<String, String> header : headerMap.entrySet()) {
            //header 的 value 为 null 时无法设置，改用空字符串
            builder.addHeader(header.getKey(), header.getValue() == null ? "" : header.getValue());
        }
        Request request = builder.build();
        Response response = null;
        try {
            response = client.newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Returns '' for a null response or a non-2xx status, so an empty string covers both a failure
     * and an empty body. Only the success path reads the body, and string() consumes and closes
     * it.
     */
    public static String getResponseStr(Response response) {
        String result = "";
        if (response != null && response.isSuccessful()) {
            try {
                result = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    /****
     * 发送patch请求
     * @param url 请求路径 String
     * @param header 请求头 Map<String,String>
     * @param contentType 请求体类型 String
     * @param param 请求体的内容 String
     * @param okClient 可变参数 OkHttpClient
     * @return {@link Response}
     */
    public static Response httpPatch(String url, Map<String, String> header, String contentType, String param, OkHttpClient... okClient) {
        // Public entry point that passes every argument straight to doPatch.
        return doPatch(url, header, contentType, param, okClient);
    }


    /***
     * 发送patch请求
     * @param url 请求路径 String
     * @param headerMap 请求头 MAP<String,String>
     * @param contentType 请求类型，为空时取请求头中的 Content-Type
     * @param param 请求体内容 String
     * @param okClient 可变参数 OKHttpClient
     * @return {@link Response}
     */
    private static Response doPatch(String url, Map<String, String> headerMap, String contentType, String param, OkHttpClient... okClient) {
        OkHttpClient client = doWithClient(okClient);
        // An explicit contentType takes precedence over the Content-Type entry in headerMap.
        if (StringUtils.isEmpty(contentType)) {
            contentType = headerMap.get("Content-Type");
        }
        MediaType mediaType = MediaType.parse(contentType);
        RequestBody body = RequestBody.create(mediaType, param);
        Request.Builder builder = new Request.Builder().url(url).patch(body);
        for (Map.Entry<String, String> header : headerMap.entrySet()) {
            // Header values are passed unchanged, so each one must be non-null, unlike the PUT and
            // form senders, which substitute ''.
            builder.addHeader(header.getKey(), header.getValue());
        }
        Request request = builder.build();
        Response response = null;
        try {
            response = client.newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }


}
