/*
 * Stand-in for the SDK's servers: config.example, z.gamesdk.example,
 * d.gamesdk.example and api.sdkhost.example, over HTTP (port 80) and HTTPS (port 443), all on 127.0.0.1.
 * Bodies are Base64 of AES/ECB/PKCS5Padding with the request key, as the SDK's AESUtil makes them;
 * the plain text is {"info": {...}, "param": {...}}. Replies are encrypted the same way:
 * {"info":{"result":0|n,"errorinfo":"..."},"data":{...}}, computed from the request and the state
 * kept here. Only the static setters below change the settings. Used by the tests and the example.
 */
package com.kf.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdkServerStub {
    private static final String KEY = "kfsdkRequestKey1";
    private static final String CONFIG = "config.example";
    private static final String Z = "z.gamesdk.example";
    private static final String D = "d.gamesdk.example";
    private static final String API = "api.sdkhost.example";
    /** The two simulated accounts, picked by param.type 0 and 1: {guid, openid}. */
    private static final String[][] ACCOUNTS = {{"100001", "openid-100001"}, {"100002", "openid-100002"}};
    private static final Set<String> RECORD_PATHS = Set.of("/user/login/", "/user/upgrade/",
            "/user/createrole/", "/sys/gamebtnclick/", "/order/submit", "/user/serverroleinfo/");

    private static boolean started;
    private static long orderCounter;

    // Settings (reset() restores these defaults).
    private static String latestVersion;
    private static int forcedStatus;
    private static String forcedVersion;
    private static String forcedOpenUrl;
    private static boolean refuseSessions;
    private static boolean unavailable;

    // State (reset() clears it).
    private static final List<String[]> receivedKeys = new ArrayList<>(); // {host, path, scheme}
    private static final List<JSONObject> receivedParams = new ArrayList<>();
    private static final Set<String> sessions = new HashSet<>();
    private static final Map<String, String> loginTokens = new HashMap<>(); // guid -> last login token
    private static final Set<String> verifiedGuids = new HashSet<>();
    private static final Map<String, String> accessTokens = new HashMap<>(); // guid -> access token
    private static final Map<String, JSONObject> orders = new HashMap<>(); // order number -> param received
    private static final Set<String> paidOrders = new HashSet<>();

    static {
        reset();
    }

    private SdkServerStub() {
    }

    /**
     * Starts HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443 (key from the PKCS12 keystore named by
     * the system property kf.stub.keystore, default target/stub-server.p12, password changeit).
     * A second call does nothing. Server threads are daemons.
     */
    public static synchronized void start() {
        if (started) {
            return;
        }
        try {
            String path = System.getProperty("kf.stub.keystore", "target/stub-server.p12");
            char[] password = "changeit".toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(path)) {
                keyStore.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);

            ExecutorService executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "sdk-server-stub");
                t.setDaemon(true);
                return t;
            });
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            for (HttpServer server : new HttpServer[] {http, https}) {
                server.createContext("/", SdkServerStub::handle);
                server.setExecutor(executor);
            }
            // The servers' dispatcher threads take the daemon flag of the thread that starts them.
            Thread starter = new Thread(() -> {
                http.start();
                https.start();
            });
            starter.setDaemon(true);
            starter.start();
            starter.join();
            started = true;
        } catch (Exception e) {
            throw new IllegalStateException("server stand-in did not start: " + e, e);
        }
    }

    /** data.latest_version of /sys/version/ (default "3.0.0"). */
    public static synchronized void setLatestVersion(String version) {
        latestVersion = version;
    }

    /** data.forcedUpdating of /foreign/init/config.php (default status 0, version "0", openUrl ""). */
    public static synchronized void setForcedUpdate(int status, String version, String openUrl) {
        forcedStatus = status;
        forcedVersion = version;
        forcedOpenUrl = openUrl;
    }

    /** When true, /user/tmpuser/ refuses to give a session (default false). */
    public static synchronized void refuseSessions(boolean refuse) {
        refuseSessions = refuse;
    }

    /** When true, every request is answered with HTTP 503 and no body (default false). */
    public static synchronized void unavailable(boolean down) {
        unavailable = down;
    }

    /** Marks a known order paid, as /order/simulate does; false when the order is unknown. */
    public static synchronized boolean markPaid(String orderNo) {
        if (!orders.containsKey(orderNo)) {
            return false;
        }
        paidOrders.add(orderNo);
        return true;
    }

    /**
     * The "param" objects of every request received at this host and path, in order (an empty
     * object when the request had no param or could not be read). Copies.
     */
    public static synchronized List<JSONObject> received(String host, String path) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < receivedKeys.size(); i++) {
            if (receivedKeys.get(i)[0].equals(host) && receivedKeys.get(i)[1].equals(path)) {
                list.add(copy(receivedParams.get(i)));
            }
        }
        return list;
    }

    /** "http" or "https" for every request received at this host and path, in order. */
    public static synchronized List<String> schemes(String host, String path) {
        List<String> list = new ArrayList<>();
        for (String[] key : receivedKeys) {
            if (key[0].equals(host) && key[1].equals(path)) {
                list.add(key[2]);
            }
        }
        return list;
    }

    /**
     * Back to a fresh server: settings to their defaults, received requests forgotten, and the state
     * cleared too (sessions, login and access tokens, verified accounts, orders). Order numbers keep
     * counting, so they stay unique across resets. The servers keep running.
     */
    public static synchronized void reset() {
        latestVersion = "3.0.0";
        forcedStatus = 0;
        forcedVersion = "0";
        forcedOpenUrl = "";
        refuseSessions = false;
        unavailable = false;
        receivedKeys.clear();
        receivedParams.clear();
        sessions.clear();
        loginTokens.clear();
        verifiedGuids.clear();
        accessTokens.clear();
        orders.clear();
        paidOrders.clear();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
            String path = exchange.getRequestURI().getPath();
            byte[] body;
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
            JSONObject param = null;
            String error = null;
            try {
                JSONObject request = new JSONObject(crypt(Cipher.DECRYPT_MODE, new String(body, StandardCharsets.UTF_8)));
                param = request.optJSONObject("param");
            } catch (Exception e) {
                error = "request body unreadable: " + e.getMessage();
            }
            if (param == null) {
                param = new JSONObject();
            }
            String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
            JSONObject reply;
            synchronized (SdkServerStub.class) {
                receivedKeys.add(new String[] {host, path, exchange instanceof HttpsExchange ? "https" : "http"});
                receivedParams.add(copy(param));
                reply = unavailable ? null : error != null ? fail(error) : answer(host, path, param, ip);
            }
            if (reply == null) {
                exchange.sendResponseHeaders(503, -1);
                return;
            }
            byte[] out = crypt(Cipher.ENCRYPT_MODE, reply.toString()).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (IOException alreadySent) {
                // the reply had begun; closing ends it
            }
        } finally {
            exchange.close();
        }
    }

    /** The reply to one request; called with the class lock held. */
    private static JSONObject answer(String host, String path, JSONObject param, String ip) throws JSONException {
        String route = host + path;
        if (route.equals(CONFIG + "/foreign/init/config.php")) {
            JSONObject forced = new JSONObject().put("status", forcedStatus).put("version", forcedVersion)
                    .put("openUrl", forcedOpenUrl);
            return ok(new JSONObject().put("forcedUpdating", forced));
        }
        if (route.equals(Z + "/sys/version/")) {
            return ok(new JSONObject().put("latest_version", latestVersion));
        }
        if (route.equals(Z + "/user/tmpuser/")) {
            if (refuseSessions) {
                return fail("session refused");
            }
            String session = UUID.randomUUID().toString().replace("-", "");
            sessions.add(session);
            return ok(new JSONObject().put("session", session));
        }
        if (route.equals(Z + "/user/simulate/")) {
            String type = param.optString("type", "");
            if (!type.equals("0") && !type.equals("1")) {
                return fail("unknown account type: " + type);
            }
            String[] account = ACCOUNTS[Integer.parseInt(type)];
            String token = newToken();
            loginTokens.put(account[0], token);
            verifiedGuids.add(account[0]);
            return ok(new JSONObject().put("guid", account[0]).put("token", token).put("openid", account[1])
                    .put("type", Integer.parseInt(type)));
        }
        if (route.equals(Z + "/user/verify")) {
            JSONObject data;
            try {
                String text = new String(Base64.getMimeDecoder().decode(param.optString("data", "")), StandardCharsets.UTF_8);
                data = new JSONObject(text).getJSONObject("data");
            } catch (Exception e) {
                return fail("login data unreadable");
            }
            String guid = data.optString("guid", "");
            String token = data.optString("token", "");
            if (token.isEmpty() || !token.equals(loginTokens.get(guid))) {
                return fail("login not verified");
            }
            verifiedGuids.add(guid);
            return ok(new JSONObject().put("guid", guid));
        }
        if (route.equals(Z + "/oauth/request")) {
            String guid = param.optString("guid", "");
            if (!verifiedGuids.contains(guid)) {
                return fail("account not verified: " + guid);
            }
            String token = newToken();
            accessTokens.put(guid, token);
            return ok(new JSONObject().put("guid", guid).put("token", token));
        }
        if (route.equals(D + "/sys/net/")) {
            return ok(new JSONObject().put("ip", ip));
        }
        if (route.equals(D + "/sys/gamestart/")) {
            return ok(new JSONObject());
        }
        if (host.equals(D) && RECORD_PATHS.contains(path)) {
            if (param.isNull("usermark") || param.optString("usermark").isEmpty()) {
                return fail("usermark missing");
            }
            return ok(new JSONObject());
        }
        if (route.equals(API + "/order/submit/")) {
            double amount;
            try {
                amount = Double.parseDouble(param.optString("amount", ""));
            } catch (NumberFormatException e) {
                amount = Double.NaN;
            }
            if (!(amount > 0) || Double.isInfinite(amount)) {
                return fail("amount must be a positive number: " + param.opt("amount"));
            }
            String orderNo = "KF" + System.currentTimeMillis() + String.format("%04d", ++orderCounter);
            orders.put(orderNo, copy(param));
            return ok(new JSONObject().put("order_number", orderNo));
        }
        if (route.equals(API + "/order/simulate")) {
            String orderNo = param.optString("orderid", "");
            if (!orders.containsKey(orderNo)) {
                return fail("unknown order: " + orderNo);
            }
            paidOrders.add(orderNo);
            return ok(new JSONObject());
        }
        if (route.equals(API + "/order/result")) {
            String orderNo = param.optString("orderid", "");
            if (!orders.containsKey(orderNo)) {
                return fail("unknown order: " + orderNo);
            }
            boolean paid = paidOrders.contains(orderNo);
            return ok(new JSONObject().put("status", paid ? 0 : 7).put("desc", paid ? "paid" : "unpaid"));
        }
        return fail("unknown path");
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("info", new JSONObject().put("result", 0).put("errorinfo", ""))
                .put("data", data);
    }

    private static JSONObject fail(String errorinfo) {
        try {
            return new JSONObject().put("info", new JSONObject().put("result", 1).put("errorinfo", errorinfo))
                    .put("data", new JSONObject());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String newToken() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static JSONObject copy(JSONObject o) {
        try {
            return new JSONObject(o.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** AES/ECB/PKCS5Padding with the request key; Base64 text outside (lenient on input). */
    private static String crypt(int mode, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text.trim())), StandardCharsets.UTF_8);
    }
}
