/*
 * Stand-in of the app's own server, which can't be had. A small working replacement on the JDK's
 * HTTP server, listening on 127.0.0.1 only, holding all state in memory: the users (phone, uid,
 * password hash as the app sends it, token, IM token, profile fields, bound third-party ids), the
 * SMS code last issued per phone (returned in the reply, the app fills it in itself) and the
 * uploaded files (served at /files/<name>), and the group activities' pages (at /h5/activity/<aid>). Requests keep the app's path; routing is on the part
 * after "/api/". Replies are {"code","msg","data"} with 200 for success.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class StubServer {
    /** A path's handler: the parsed request in, the reply object out. Called under the server's lock. */
    public interface Route {
        JsonObject handle(Request r) throws Exception;
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String SIGN_SALT = "YOUR_SIGN_SALT";
    private static final Set<String> THIRD_PARTY = Set.of("qq_id", "wechat_id", "weibo_id");

    private final int requestedPort;
    private HttpServer http;
    private ExecutorService executor;
    private boolean verbose;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Route> routes = new HashMap<>();
    /** The chat paths, with the messages sent (for tests). */
    public final ChatRoutes chat;
    /** The group paths, whose members the IM's group messages reach. */
    final GroupRoutes groups;
    /** The tree-hole paths, whose posts and comments the points tasks count. */
    final HoleRoutes holes;

    // ---- state (guarded by this) ----
    private final Map<String, JsonObject> usersByPhone = new LinkedHashMap<>();
    private final Map<String, JsonObject> usersByUid = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Request.Upload> files = new HashMap<>();
    private int nextUid = 10001;
    /** The own-profile, VIP and wallet paths, with markPaid for tests. */
    public final NewUiRoutes newUi;
    // per uid, the uids it liked, blacklisted and blocked (屏蔽), in order, with when (seconds)
    private final Map<String, Map<String, Long>> likes = new HashMap<>(), blacks = new HashMap<>(), pings = new HashMap<>();
    /** Another user's profile: footprints, likes, video right, gifts, invitations, reports, dates. */
    public final ProfileRoutes profile;
    public final MineRoutes mine;
    /** The expert paths, with makeExpert for tests. */
    public final ExpertRoutes expert;
    /** The matchmaker paths, with makeMatchmaker for tests. */
    public final MatchMakerRoutes matchmaker;
    // per uid, the uids it skipped (swiped left on the home cards), with when (seconds)
    private final Map<String, Map<String, Long>> skips = new HashMap<>();

    public StubServer(int port) {
        this.requestedPort = port;
        route("Login/getCode", this::getCode);
        route("Login/yzUserPhoneCode", this::yzUserPhoneCode);
        route("Login/codeAuth", this::codeAuth);
        route("Login/regist", this::regist);
        route("Login/login", this::login);
        route("Login/resetPassword", this::resetPassword);
        route("rong/connect", this::rongConnect);
        newUi = new NewUiRoutes(this);
        groups = new GroupRoutes(this);
        chat = new ChatRoutes(this);
        mine = new MineRoutes(this);
        expert = new ExpertRoutes(this);
        holes = new HoleRoutes(this);
        new DynamicRoutes(this);
        new HomeRoutes(this);
        matchmaker = new MatchMakerRoutes(this);
        profile = new ProfileRoutes(this);
        new DateRoutes(this);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0].trim()) : 8080;
        StubServer s = new StubServer(port);
        s.verbose = true;
        s.start();
        System.out.println("StubServer listening on " + s.url());
        Thread.currentThread().join();
    }

    // ---- lifecycle ----

    public synchronized void start() throws IOException {
        if (http != null) return;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::exchange);
        http.start();
    }

    public void stop() {
        HttpServer h;
        ExecutorService e;
        synchronized (this) {
            h = http;
            e = executor;
            http = null;
            executor = null;
        }
        if (h != null) h.stop(0);
        if (e != null) e.shutdownNow();
    }

    public synchronized String url() {
        if (http == null) throw new IllegalStateException("not started");
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Adds (or replaces) the handler of a path, given as the part after "/api/", e.g. "Login/login". */
    public synchronized void route(String key, Route route) {
        routes.put(key.toLowerCase(Locale.ROOT), route);
    }

    // ---- read-only view of the state, for tests ----

    /** A copy of the user registered with this phone (all stored fields, incl. "password" and "avatar"), or null. */
    public synchronized JsonObject user(String phone) {
        JsonObject u = usersByPhone.get(phone);
        return u == null ? null : u.deepCopy();
    }

    /** A copy of the user with this uid, or null. */
    public synchronized JsonObject userByUid(String uid) {
        JsonObject u = usersByUid.get(uid);
        return u == null ? null : u.deepCopy();
    }

    /** The SMS code currently issued for this phone, or null. */
    public synchronized String code(String phone) {
        return codes.get(phone);
    }

    /** The bytes of a stored upload (by its name under /files/), or null. */
    public synchronized byte[] file(String name) {
        Request.Upload u = files.get(name);
        return u == null ? null : u.bytes.clone();
    }

    /** Passes the user's real-name review (is_real "1"), as the reviewers would; only a test calls it. */
    public synchronized void passRealName(String uid) {
        usersByUid.get(uid).addProperty("is_real", "1");
    }

    /** Passes the user's image-video review (its type 1), as the reviewers would; only a test calls it. */
    public synchronized void passVideo(String uid) {
        usersByUid.get(uid).getAsJsonObject("video").addProperty("type", 1);
    }

    /** The stored users (live), for routes. */
    public synchronized java.util.Collection<JsonObject> users() {
        return usersByUid.values();
    }

    /** The uids this uid liked, blacklisted or blocked, in order, with when (seconds); live and guarded by this. */
    public synchronized Map<String, Long> likes(String uid) {
        return likes.computeIfAbsent(uid, k -> new LinkedHashMap<>());
    }

    /** The uids that liked this uid. */
    public synchronized java.util.List<String> likers(String uid) {
        java.util.List<String> list = new java.util.ArrayList<>();
        likes.forEach((liker, liked) -> { if (liked.containsKey(uid)) list.add(liker); });
        return list;
    }

    public synchronized Map<String, Long> blacks(String uid) {
        return blacks.computeIfAbsent(uid, k -> new LinkedHashMap<>());
    }

    public synchronized Map<String, Long> pings(String uid) {
        return pings.computeIfAbsent(uid, k -> new LinkedHashMap<>());
    }

    public synchronized Map<String, Long> skips(String uid) {
        return skips.computeIfAbsent(uid, k -> new LinkedHashMap<>());
    }

    // ---- helpers for routes ----

    public static JsonObject reply(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    public static JsonObject ok(String msg, JsonElement data) {
        return reply(200, msg, data);
    }

    public static JsonObject ok(String msg, String data) {
        return reply(200, msg, data == null ? null : new JsonPrimitive(data));
    }

    public static JsonObject fail(int code, String msg) {
        return reply(code, msg, null);
    }

    /** The reply for a request whose uid/token_key don't match a signed-in user. */
    public static JsonObject loginExpired() {
        return fail(401, "登录已失效，请重新登录");
    }

    /**
     * The signed-in user of a request that sends uid and token_key = encrypt32(uid + token), or
     * null when they don't match the user's current token. The returned object is the stored one.
     */
    protected synchronized JsonObject authUser(Request r) {
        JsonObject u = usersByUid.get(r.get("uid"));
        if (u == null) return null;
        String key = encrypt32(r.get("uid") + str(u, "token"));
        return key.equals(r.get("token_key")) ? u : null;
    }

    /** Stores an upload and returns its URL (url() + "files/<name>"). */
    protected synchronized String storeFile(Request.Upload upload) {
        String ext = "";
        int dot = upload.filename.lastIndexOf('.');
        if (dot >= 0) {
            String e = upload.filename.substring(dot + 1).toLowerCase(Locale.ROOT);
            if (e.matches("[a-z0-9]{1,5}")) ext = "." + e;
        }
        String name = randomHex(12) + ext;
        files.put(name, upload);
        return url() + "files/" + name;
    }

    /** Lowercase hex MD5 of the UTF-8 bytes, as the app's Utils.encrypt32. */
    public static String encrypt32(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) b.append(String.format("%02x", x & 0xff));
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    protected static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    protected String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x & 0xff));
        return s.toString();
    }

    // ---- shared state the areas' routes read: stored users, 桃花币 balances, gifts ----

    /** The gifts one can give: g_id, name, price in 桃花币. */
    public static final String[][] GIFTS = {{"1", "玫瑰", "1"}, {"2", "棒棒糖", "10"}, {"3", "跑车", "520"}};

    /** The stored user with this uid (the object itself, for routes to change), or null. */
    synchronized JsonObject stored(String uid) {
        return usersByUid.get(uid);
    }

    /** The user's balance in 桃花币 (field "wallet"): 0 until a test's own addCoins. */
    public synchronized int coins(String uid) {
        JsonObject u = usersByUid.get(uid);
        return u == null || str(u, "wallet").isEmpty() ? 0 : Integer.parseInt(str(u, "wallet"));
    }

    /** Adds to a balance. Only a test's own call does: no purchase is ever paid here. */
    public synchronized void addCoins(String uid, int coins) {
        usersByUid.get(uid).addProperty("wallet", String.valueOf(coins(uid) + coins));
    }

    /** Takes coins from the balance; false, taking nothing, when it is short. */
    synchronized boolean spend(String uid, int coins) {
        if (usersByUid.get(uid) == null || coins(uid) < coins) return false;
        usersByUid.get(uid).addProperty("wallet", String.valueOf(coins(uid) - coins));
        return true;
    }

    // ---- HTTP ----

    private final AtomicInteger answering = new AtomicInteger();

    /** How many requests are being answered right now. */
    public int answering() {
        return answering.get();
    }

    private void exchange(HttpExchange ex) throws IOException {
        answering.incrementAndGet();
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                Request.Upload u;
                synchronized (this) {
                    u = files.get(path.substring("/files/".length()));
                }
                if (u == null) {
                    send(ex, 404, fail(404, "no such file: " + path));
                } else {
                    // The app sends files as application/octet-stream; serve them by their name's type.
                    String type = URLConnection.guessContentTypeFromName(u.filename);
                    if (type == null) type = u.contentType;
                    send(ex, 200, type == null || type.isEmpty() ? "application/octet-stream" : type, u.bytes);
                }
                return;
            }
            if (path.startsWith("/h5/activity/")) {
                String page;
                synchronized (this) {
                    page = groups.activityPage(path.substring("/h5/activity/".length()));
                }
                if (page == null) send(ex, 404, fail(404, "no such activity: " + path));
                else send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            Request r = new Request(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders().getFirst("Content-Type"), body);
            JsonObject reply;
            int status = 200;
            synchronized (this) {
                Route route = routes.get(r.key.toLowerCase(Locale.ROOT));
                if (route == null) {
                    status = 404;
                    reply = fail(404, "no such path: " + path);
                } else {
                    try {
                        reply = route.handle(r);
                    } catch (Exception e) {
                        e.printStackTrace();
                        status = 500;
                        reply = fail(500, "server error: " + e);
                    }
                }
            }
            if (verbose) System.out.println(ex.getRequestMethod() + " " + path + " " + r.fields().keySet()
                    + " -> " + reply.get("code") + " " + reply.get("msg"));
            send(ex, status, reply);
        } finally {
            ex.close();
            answering.decrementAndGet();
        }
    }

    private static void send(HttpExchange ex, int status, JsonObject reply) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- Login/* and rong/connect ----

    JsonObject loginData(JsonObject u) {
        JsonObject d = new JsonObject();
        for (String k : new String[]{"uid", "token", "rongyun_token", "nickname", "avatar", "gender",
                "is_vip", "level", "is_real", "is_expert"}) {
            d.addProperty(k, str(u, k));
        }
        d.addProperty("photo_level", str(u, "level")); // the head-photo level: "0" without one
        d.addProperty("is_open_maker", matchmaker.hasMaker(str(u, "uid")) ? "1" : "0");
        return d;
    }

    boolean codeMatches(String phone, String code) {
        String issued = codes.get(phone);
        return issued != null && !code.isEmpty() && issued.equals(code);
    }

    private JsonObject getCode(Request r) {
        String phone = r.get("phone");
        String type = r.get("type");
        if (!phone.matches("\\d{11}")) return fail(201, "请输入正确的手机号");
        if (!encrypt32(SIGN_SALT + phone.substring(1, phone.length() - 1)).equals(r.get("sign"))) {
            return fail(201, "签名错误");
        }
        if (type.equals("A") && usersByPhone.containsKey(phone)) return fail(201, "该手机号已注册");
        if (type.equals("R") && !usersByPhone.containsKey(phone)) return fail(201, "该手机号未注册");
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, code);
        if (verbose) System.out.println("SMS to " + phone + ": " + code);
        JsonObject d = new JsonObject();
        d.addProperty("type", type);
        d.addProperty("msgTxt", code);
        return ok("发送成功", d);
    }

    private JsonObject yzUserPhoneCode(Request r) {
        if (!codeMatches(r.get("phone"), r.get("content"))) return fail(201, "验证码错误");
        return ok("验证成功", (JsonElement) null);
    }

    private JsonObject codeAuth(Request r) {
        String phone = r.get("phone");
        String type = r.get("type");
        String id = r.get(type);
        if (!codeMatches(phone, r.get("check_code"))) return fail(201, "验证码错误");
        if (!THIRD_PARTY.contains(type) || id.isEmpty()) return fail(201, "第三方账号信息有误");
        JsonObject u = usersByPhone.get(phone);
        if (u == null) return fail(203, "请设置密码");
        for (JsonObject other : usersByPhone.values()) {
            if (other != u && id.equals(str(other, type))) return fail(201, "该第三方账号已绑定其他手机号");
        }
        u.addProperty(type, id);
        u.addProperty("token", randomHex(16));
        codes.remove(phone);
        return ok("登录成功", loginData(u));
    }

    private JsonObject regist(Request r) {
        String phone = r.get("phone");
        if (!codeMatches(phone, r.get("check_code"))) return fail(201, "验证码错误");
        if (usersByPhone.containsKey(phone)) return fail(201, "该手机号已注册");
        String nickname = r.get("nickname").trim();
        if (nickname.isEmpty()) return fail(201, "请输入昵称");

        JsonObject u = new JsonObject();
        String uid = String.valueOf(nextUid++);
        u.addProperty("uid", uid);
        u.addProperty("phone", phone);
        u.addProperty("token", randomHex(16));
        u.addProperty("rongyun_token", randomHex(24));
        u.addProperty("password", r.get("password"));
        u.addProperty("nickname", nickname);
        for (String k : new String[]{"gender", "birthday", "city_name", "referee", "longitude", "latitude",
                "unit_type", "login_type", "app_type", "app_version"}) {
            u.addProperty(k, r.get(k));
        }
        String type = r.get("type");
        u.addProperty("type", type.isEmpty() ? "phone" : type);
        if (THIRD_PARTY.contains(type) && !r.get(type).isEmpty()) u.addProperty(type, r.get(type));
        Request.Upload avatar = r.file("file0");
        u.addProperty("avatar", avatar != null && avatar.bytes.length > 0 ? storeFile(avatar) : "");
        u.addProperty("is_vip", "0");
        u.addProperty("level", str(u, "avatar").isEmpty() ? "0" : "1"); // 0: no head photo yet
        u.addProperty("is_real", "0");
        u.addProperty("is_expert", "0");
        u.addProperty("reg_time", String.valueOf(System.currentTimeMillis() / 1000));

        usersByPhone.put(phone, u);
        usersByUid.put(uid, u);
        codes.remove(phone);
        return ok("注册成功", loginData(u));
    }

    private JsonObject login(Request r) {
        JsonObject u = usersByPhone.get(r.get("phone"));
        String password = r.get("password");
        if (u == null || password.isEmpty() || !password.equals(str(u, "password"))) {
            return fail(201, "手机号或密码错误");
        }
        u.addProperty("token", randomHex(16));
        return ok("登录成功", loginData(u));
    }

    private JsonObject resetPassword(Request r) {
        String phone = r.get("phone");
        if (!codeMatches(phone, r.get("code"))) return fail(201, "验证码错误");
        JsonObject u = usersByPhone.get(phone);
        if (u == null) return fail(201, "该手机号未注册");
        if (r.get("password").isEmpty()) return fail(201, "请输入新密码");
        u.addProperty("password", r.get("password"));
        codes.remove(phone);
        return ok("重置成功", (JsonElement) null);
    }

    private JsonObject rongConnect(Request r) {
        String token = r.get("token");
        if (!token.isEmpty()) {
            for (JsonObject u : usersByPhone.values()) {
                if (token.equals(str(u, "rongyun_token"))) return ok("连接成功", str(u, "uid"));
            }
        }
        return fail(201, "连接失败，token无效");
    }
}
