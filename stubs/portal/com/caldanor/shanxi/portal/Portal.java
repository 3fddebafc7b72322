/*
 * Stand-in for the portal server the app talks to (its api.inlcity, api.uiauth, cust, news, msg and bsp paths, on
 * whichever host name the code writes). It is not the real server: a small HTTP server on the JDK's HttpServer that
 * tests and the start command run in-process on a free loopback port. This file is the core: the server, the
 * request parsing, the token handshake and the state; the routes are in CommonRoutes, GovRoutes and UserRoutes, and
 * the seed content in seed.json beside them.
 */
package com.caldanor.shanxi.portal;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;

public class Portal {
    /** Codes put in the field "code" of every JSON answer: 90502 answered, 90501 added, and the two failures. */
    public static final int OK = 90502, ADDED = 90501, FAIL = 90500, BAD_TOKEN = 90401;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    static final Random RANDOM = new SecureRandom();

    /** One request: its path segments and its query and form parameters. */
    public static class Req {
        public final String path;
        public final String[] seg;
        public final Map<String, String> params = new HashMap<>();
        /** deviceToken of the access token the request carries (plain or encrypted), else null. */
        public String device;
        /** Whether the access token is MD5(an issued token + a time getDateTime answered). */
        public boolean signed;
        /** The session cookie the request carries, and the one to set on the answer. */
        public String session, newSession;

        Req(String path) {
            this.path = path;
            this.seg = path.substring(1).split("/");
        }

        public String get(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }

        public int getInt(String key, int def) {
            try {
                return Integer.parseInt(get(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** An answer that is not JSON: bytes with their content type. */
    public static class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    public interface Route {
        /** A Map or List is sent as JSON, a String as plain text, a Raw as it is, null as 404. */
        Object answer(Req r) throws Exception;
    }

    public final Map<String, Object> seed;
    /** deviceToken -> the access token issued for it. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Every server time getDateTime answered. */
    public final Set<String> times = ConcurrentHashMap.newKeySet();
    /** deviceToken -> UCID of the user who last registered or logged in on that device. */
    public final Map<String, String> devices = new ConcurrentHashMap<>();
    /** Users, in the shape of LoginBean.DataBean (USER_ID, UCID, MOBILE, LOGIN_NAME, LOGIN_PWD, USER_NAME...). */
    public final List<Map<String, Object>> users = new CopyOnWriteArrayList<>();
    /** Session cookie -> UCID of the user who registered or logged in with it. */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** Mobile number -> the verify code last "sent" to it by SMS. */
    public final Map<String, String> verifyCodes = new ConcurrentHashMap<>();
    /** Mobile number -> the new password last "sent" to it by SMS. */
    public final Map<String, String> passwordSms = new ConcurrentHashMap<>();
    /** Consultations, complaints and reports (kXTDataPut), in the shape of MyCommunicationBean.MessageBean plus type. */
    public final List<Map<String, Object>> consults = new CopyOnWriteArrayList<>();
    public final List<Map<String, Object>> guestBook = new CopyOnWriteArrayList<>();
    /** Evaluations, in the shape of EvaluateBean.DataBean plus UCID and ITEM_ID. */
    public final List<Map<String, Object>> evaluations = new CopyOnWriteArrayList<>();
    /** Favourites, in the shape of WHCollectBean.DataEntity plus UCID. */
    public final List<Map<String, Object>> favourites = new CopyOnWriteArrayList<>();
    /** Comments with their replies under "replayComments"; ids are shared by comments and replies. */
    public final List<Map<String, Object>> comments = new CopyOnWriteArrayList<>();
    /** Comment or reply id -> UCIDs of the users who praised it. */
    public final Map<Integer, Set<String>> praises = new ConcurrentHashMap<>();
    /** Ids of the seed messages marked read. */
    public final Set<Integer> readMessages = ConcurrentHashMap.newKeySet();
    /** Uploaded files: path, name, url and the bytes under "bytes". */
    public final List<Map<String, Object>> uploads = new CopyOnWriteArrayList<>();
    /** Applications (submitSP), in the shape of MyBusiness.DataBean plus UCID and the submitted data under DATA. */
    public final List<Map<String, Object>> applications = new CopyOnWriteArrayList<>();
    final AtomicInteger ids = new AtomicInteger(1000);
    final Map<String, Route> routes = new LinkedHashMap<>();
    private HttpServer server;

    @SuppressWarnings("unchecked")
    Portal() {
        try (InputStream in = Portal.class.getResourceAsStream("seed.json")) {
            seed = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Map.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        route("/c/api.inlcity/makeAccessToken", this::makeAccessToken);
        route("/c/api.inlcity/getDateTime", r -> {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            times.add(time);
            return time;
        });
        CommonRoutes.register(this);
        GovRoutes.register(this);
        UserRoutes.register(this);
    }

    /** Starts a portal on a free loopback port and points the system property shanxi.server at it. */
    public static Portal start() {
        Portal portal = new Portal();
        try {
            portal.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        portal.server.createContext("/", portal::handle);
        portal.server.start();
        System.setProperty("shanxi.server", "http://127.0.0.1:" + portal.server.getAddress().getPort());
        return portal;
    }

    public void stop() {
        server.stop(0);
        // calls still under way fail now, and their answers land before the test ends: its looper's reset drops them
        OkHttpClient client = OkHttpUtils.getOkHttpClient();
        for (int i = 0; client != null && client.dispatcher().runningCallsCount() > 0 && i < 500; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        System.clearProperty("shanxi.server");
    }

    /** Adds a route; a "*" segment of the pattern matches any one segment of the path. */
    void route(String pattern, Route route) {
        routes.put(pattern, route);
    }

    private Object makeAccessToken(Req r) {
        String device = r.get("deviceToken");
        if (device.isEmpty()) {
            return fail(FAIL, "deviceToken不能为空");
        }
        String token = tokens.get(device);
        if (token == null) {
            token = md5(device + RANDOM.nextLong());
            tokens.put(device, token);
        }
        return ok(OK, map("access_token", token));
    }

    private void handle(HttpExchange ex) throws IOException {
        Object answer;
        try {
            Req r = parse(ex);
            Route route = find(r);
            boolean valid = r.signed || !"1".equals(r.get("validation"));
            // A refused token still gets an empty list: the home page asks before the splash's token has arrived.
            answer = route == null ? null : valid ? route.answer(r)
                    : map("code", BAD_TOKEN, "state", 0, "message", "access_token无效", "total", 0, "data", new ArrayList<>());
            if (r.newSession != null) {
                ex.getResponseHeaders().add("Set-Cookie", "SESSION=" + r.newSession + "; Path=/");
            }
        } catch (Exception e) {
            e.printStackTrace();
            answer = fail(FAIL, "服务器错误: " + e);
        }
        Raw raw = answer == null ? new Raw("text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8))
                : answer instanceof Raw ? (Raw) answer
                : answer instanceof String ? new Raw("text/plain; charset=utf-8", ((String) answer).getBytes(StandardCharsets.UTF_8))
                : new Raw("application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(answer == null ? 404 : 200, raw.bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(raw.bytes);
        }
    }

    private Req parse(HttpExchange ex) throws IOException {
        // the path as sent: a URL with a doubled host ("//host/...") is no path of the portal
        Req r = new Req(ex.getRequestURI().toString().split("\\?")[0]);
        decodeForm(ex.getRequestURI().getRawQuery(), r.params);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        decodeForm(new String(body.toByteArray(), StandardCharsets.UTF_8), r.params);
        checkToken(r);
        for (String cookie : ex.getRequestHeaders().getOrDefault("Cookie", new ArrayList<>())) {
            for (String c : cookie.split(";")) {
                r.session = c.trim().startsWith("SESSION=") ? c.trim().substring(8) : r.session;
            }
        }
        return r;
    }

    private static void decodeForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private Route find(Req r) {
        Route route = routes.get(r.path);
        for (Map.Entry<String, Route> entry : routes.entrySet()) {
            String[] pattern = entry.getKey().substring(1).split("/");
            boolean match = route == null && pattern.length == r.seg.length;
            for (int i = 0; match && i < pattern.length; i++) {
                match = pattern[i].equals("*") || pattern[i].equals(r.seg[i]);
            }
            if (match) {
                route = entry.getValue();
            }
        }
        return route;
    }

    /** Finds the device whose access token the request carries: the token itself, or MD5(token + time). */
    private void checkToken(Req r) {
        String accessToken = r.get("access_token");
        for (Map.Entry<String, String> issued : tokens.entrySet()) {
            if (issued.getValue().equals(accessToken)) {
                r.device = issued.getKey();
            }
            for (String time : times) {
                if (md5(issued.getValue() + time).equals(accessToken)) {
                    r.device = issued.getKey();
                    r.signed = true;
                }
            }
        }
    }

    /**
     * The user a request names by ucid, uid, user_id or userId, else the user of its session cookie, else the user
     * signed in on the device of its access token.
     */
    public Map<String, Object> user(Req r) {
        for (String key : new String[]{"ucid", "uid", "user_id", "userId"}) {
            Map<String, Object> user = findUser(r.get(key));
            if (user != null) {
                return user;
            }
        }
        Map<String, Object> user = r.session == null ? null : findUser(sessions.get(r.session));
        return user != null || r.device == null ? user : findUser(devices.get(r.device));
    }

    /** The user with this USER_ID, UCID, LOGIN_NAME or MOBILE. */
    public Map<String, Object> findUser(String id) {
        for (Map<String, Object> user : users) {
            if (id != null && !id.isEmpty() && (id.equals(user.get("USER_ID")) || id.equals(user.get("UCID"))
                    || id.equals(user.get("LOGIN_NAME")) || id.equals(user.get("MOBILE")))) {
                return user;
            }
        }
        return null;
    }

    /** The UCID of the user an id names, or the id itself when no user has it. */
    String ucidOf(String id) {
        Map<String, Object> user = findUser(id);
        return user == null ? id : (String) user.get("UCID");
    }

    @SuppressWarnings("unchecked")
    List<Map<String, Object>> seedList(String key) {
        return (List<Map<String, Object>>) seed.get(key);
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** The envelope the beans read: state 1, the data, and total = its size. */
    static Map<String, Object> ok(int code, Object data) {
        int total = data instanceof List ? ((List<?>) data).size() : data == null ? 0 : 1;
        return map("code", code, "state", 1, "message", "成功", "total", total, "zip", 0, "encrypt", 0,
                "route", "", "data", data);
    }

    static Map<String, Object> fail(int code, String message) {
        return map("code", code, "state", 0, "message", message, "total", 0);
    }

    /** A plain HTML page: the title, then one paragraph a line (for the pages the app shows in a WebView). */
    static Raw html(String title, Object... lines) {
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(title)
                .append("</title></head><body><h3>").append(title).append("</h3>");
        for (Object line : lines) {
            sb.append("<p>").append(line).append("</p>");
        }
        return new Raw("text/html; charset=utf-8", sb.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    static <T> List<T> page(List<T> all, int page, int limit) {
        int from = Math.max(0, (page - 1) * limit);
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + limit, all.size())));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    /** Lowercase hex MD5 of the UTF-8 text, as TokenUtil and Md5Utils make it. */
    public static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
