/*
 * Stand-in, on this machine, for servers that cannot be reached from here:
 * WeChat's API as weixin-java-miniapp 4.5.0 calls it (access token, subscribe message send,
 * mini-program codes), WeChat's jscode2session sign-in, and the upload target of signed URLs.
 * Point WxMaDefaultConfigImpl.setApiHostUrl and the wechat.domain setting at baseUrl().
 */
package cn.vallavio.stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Answers, on the loopback address and from memory only, the WeChat calls this program makes;
 * unlike WeChat, it checks few arguments, keeps tokens and uploads until the process ends, and
 * delivers nothing.
 */
public class StandInServer {

    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /** access token -> appid it was issued to */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final List<JSONObject> messages = new CopyOnWriteArrayList<>();
    private final Map<String, Upload> uploads = new ConcurrentHashMap<>();

    private record Upload(String contentType, byte[] body) {
    }

    private StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("stand-in server listening on " + s.getPort());
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start stand-in server on port " + port, e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** Subscribe messages received so far, in order. */
    public List<JSONObject> sentMessages() {
        return new ArrayList<>(messages);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            if (path.startsWith("/upload/") && path.length() > "/upload/".length()) {
                upload(ex, method, path.substring("/upload/".length()));
                return;
            }
            switch (method + " " + path) {
                case "GET /cgi-bin/token" -> token(ex, query);
                case "POST /cgi-bin/message/subscribe/send" -> sendSubscribe(ex, query);
                case "POST /wxa/getwxacodeunlimit" -> wxaCode(ex, query);
                case "GET /sns/jscode2session" -> jscode2session(ex, query);
                default -> json(ex, 404, error(404, "not found: " + method + " " + path));
            }
        } catch (RuntimeException e) {
            json(ex, 500, error(-1, "stand-in server error: " + e));
        } finally {
            ex.close();
        }
    }

    /**
     * Unlike WeChat, which also needs grant_type=client_credential and checks the secret against
     * the appid, any non-blank secret passes and grant_type is ignored here.
     */
    private void token(HttpExchange ex, Map<String, String> q) throws IOException {
        String appid = q.get("appid");
        if (isBlank(appid) || isBlank(q.get("secret"))) {
            json(ex, 200, isBlank(appid) ? error(41002, "appid missing") : error(41004, "appsecret missing"));
            return;
        }
        byte[] raw = new byte[48];
        RANDOM.nextBytes(raw);
        String token = Base64.getUrlEncoder().withoutPadding().encodeToString(raw);
        tokens.put(token, appid);
        JSONObject answer = new JSONObject();
        answer.put("access_token", token);
        answer.put("expires_in", 7200);
        json(ex, 200, answer);
    }

    private void sendSubscribe(HttpExchange ex, Map<String, String> q) throws IOException {
        if (!tokenOk(ex, q)) {
            return;
        }
        JSONObject body = jsonBody(ex);
        if (body == null || isBlank(body.getString("touser")) || isBlank(body.getString("template_id"))) {
            json(ex, 200, error(47003, "argument invalid! touser and template_id are required"));
            return;
        }
        // The message is only recorded for sentMessages(); WeChat would also reject an unknown
        // template_id or a user who has not subscribed.
        messages.add(body);
        json(ex, 200, error(0, "ok"));
    }

    /** Answers a PNG QR code of page?scene=.. (the unlimited mini-program code). */
    private void wxaCode(HttpExchange ex, Map<String, String> q) throws IOException {
        if (!tokenOk(ex, q)) {
            return;
        }
        JSONObject body = jsonBody(ex);
        if (body == null) {
            json(ex, 200, error(47001, "data format error"));
            return;
        }
        String scene = body.getString("scene");
        if (isBlank(scene) || scene.length() > 32) {
            json(ex, 200, error(40169, "invalid length for scene"));
            return;
        }
        String content = (body.getString("page") == null ? "" : body.getString("page")) + "?scene=" + scene;
        int width = body.getIntValue("width") > 0 ? body.getIntValue("width") : 430;
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            // WeChat returns its own round mini-program code; this draws a plain QR code of the
            // text instead.
            MatrixToImageWriter.writeToStream(
                    new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, width), "PNG", png);
        } catch (WriterException e) {
            json(ex, 200, error(-1, "cannot encode: " + e.getMessage()));
            return;
        }
        send(ex, 200, "image/png", png.toByteArray());
    }

    private void jscode2session(HttpExchange ex, Map<String, String> q) throws IOException {
        String appid = q.get("appid");
        String code = q.get("js_code");
        if (isBlank(appid) || isBlank(q.get("secret")) || isBlank(code)) {
            json(ex, 200, error(40029, "invalid code"));
            return;
        }
        JSONObject answer = new JSONObject();
        // Any code passes and may be reused, and the same appid and code always give the same
        // answer; WeChat rejects a code it did not issue or one used before.
        answer.put("openid", "o" + Base64.getUrlEncoder().encodeToString(sha256(appid + ":" + code)).substring(0, 27));
        byte[] key = new byte[16];
        System.arraycopy(sha256("session_key:" + appid + ":" + code), 0, key, 0, 16);
        answer.put("session_key", Base64.getEncoder().encodeToString(key));
        answer.put("unionid", "o" + Base64.getUrlEncoder().encodeToString(sha256("unionid:" + code)).substring(0, 27));
        answer.put("errcode", 0);
        json(ex, 200, answer);
    }

    private void upload(HttpExchange ex, String method, String name) throws IOException {
        if ("PUT".equals(method)) {
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            uploads.put(name, new Upload(type == null ? "application/octet-stream" : type,
                    ex.getRequestBody().readAllBytes()));
            send(ex, 200, "text/plain", new byte[0]);
        } else if ("GET".equals(method) && uploads.containsKey(name)) {
            Upload u = uploads.get(name);
            send(ex, 200, u.contentType(), u.body());
        } else {
            json(ex, 404, error(404, "not found: " + method + " /upload/" + name));
        }
    }

    /** Writes the WeChat-style error to ex when the access_token is absent or was never issued. */
    private boolean tokenOk(HttpExchange ex, Map<String, String> q) throws IOException {
        String token = q.get("access_token");
        if (isBlank(token)) {
            json(ex, 200, error(41001, "access_token missing"));
            return false;
        }
        // An issued token stays valid for the life of the server, though expires_in says 7200
        // seconds, unlike WeChat where it expires.
        if (!tokens.containsKey(token)) {
            json(ex, 200, error(40001, "invalid credential, access_token is invalid or not latest"));
            return false;
        }
        return true;
    }

    private static JSONObject jsonBody(HttpExchange ex) throws IOException {
        try {
            return JSON.parseObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            return null;
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                q.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static JSONObject error(int code, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("errcode", code);
        o.put("errmsg", msg);
        return o;
    }

    private static void json(HttpExchange ex, int status, JSONObject body) throws IOException {
        send(ex, status, "application/json; charset=UTF-8", body.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] sha256(String s) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isBlank(String s) {
        return s == null || s.isBlank();
    }
}
