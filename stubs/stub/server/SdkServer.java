/*
 * Stand-in for the SDK's backend server: a plain in-memory HTTP server on 127.0.0.1 for local
 * runs and tests. It serves the account, pay and function paths that init.manager.UrlConfig
 * builds and answers in the shape the client's models read (app.share.model.SgResult and the
 * types inside it, and CountryCode for the country-code path). Nothing is stored on disk; every
 * answer is computed from the request and the state kept here. The request `sign` is not checked.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SdkServer {

    // Codes the client reads (AccountErrorMapper, LoginEntryViewModel, OrderPayManager).
    static final int OK = 0;
    static final int NO_ACCOUNT = 1001;        // unknown e-mail or uid
    static final int WRONG_PASSWORD = 1002;
    static final int ACCOUNT_TAKEN = 1003;     // e-mail or channel identity already used
    static final int NOT_BOUND = 1004;         // device has no bound account (guest flow goes on)
    static final int BAD_REQUEST = 1005;       // required field missing; client shows the reason
    static final int BAD_CODE = 1006;          // verification code wrong, used or expired
    static final int BAD_TOKEN = 3004;         // access token unknown, expired or logged out
    static final int ORDER_ALREADY_PAID = 8010;

    static final int TYPE_GUEST = 1;
    static final int TYPE_EMAIL = 2;

    private static final long TOKEN_SECONDS = 30L * 24 * 3600;
    private static final long CODE_MILLIS = 10L * 60 * 1000;

    private static final class User {
        long uid;
        long cpUid;
        int type;
        String email;
        String password;
        String deviceId;
        String showName = "";
        long phone;
        final List<String> identities = new ArrayList<>(); // "<type>:<channel user id>"
    }

    private static final class Token {
        String id;
        long uid;
        long appId;
        String deviceId;
        long createTime;
        long expireTime;
        boolean newUser;
    }

    private static final class Order {
        String tradeNo;
        long uid;
        String goodsId;
        String cpOrderId;
        String status = "created";
        String channelTradeNo;
    }

    private final HttpServer server;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();

    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>();   // email -> {code, expiry millis}
    private final Map<Long, Long> resetAllowed = new HashMap<>();  // uid -> expiry millis
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private long nextUid = 100001;
    private long nextCpUid = 500001;
    private long nextOrder = 1;
    private int buglySwitch = 0;   // 0 = on, as FunctionManager.loadDataSwitch reads it
    private int sentrySwitch = 0;

    private SdkServer(HttpServer server) {
        this.server = server;
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "SdkServer");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts on 127.0.0.1:port; port 0 takes any free port. */
    public static SdkServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            SdkServer sdkServer = new SdkServer(http);
            http.start();
            return sdkServer;
        } catch (IOException e) {
            throw new IllegalStateException("SdkServer cannot bind port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Turns the data switches that uout/other/switch answers on or off (both on at start). */
    public synchronized void setDataSwitch(boolean buglyOn, boolean sentryOn) {
        buglySwitch = buglyOn ? 0 : 1;
        sentrySwitch = sentryOn ? 0 : 1;
    }

    /** For tests: "created" or "paid", or null for an unknown trade number. */
    public synchronized String orderStatus(String tradeNo) {
        Order order = orders.get(tradeNo);
        return order == null ? null : order.status;
    }

    /** For tests: the verification code last sent to this e-mail, or null. */
    public synchronized String verificationCode(String email) {
        String[] code = codes.get(email);
        return code == null ? null : code[0];
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        SdkServer sdkServer = start(port);
        System.out.println(sdkServer.baseUrl());
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Map<String, Object> answer;
        try {
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            byte[] body = exchange.getRequestBody().readAllBytes();
            parseForm(new String(body, StandardCharsets.UTF_8), params);
            String path = exchange.getRequestURI().getPath();
            answer = route(path, params, exchange.getRequestHeaders().getFirst("User-Agent"));
            if (answer == null) {
                status = 404;
                answer = result(404, "no such path: " + path, null);
            }
            System.out.println("[SdkServer] " + exchange.getRequestMethod() + " " + path + " -> " + answer.get("code"));
        } catch (RuntimeException e) {
            status = 500;
            answer = result(500, String.valueOf(e), null);
        }
        byte[] out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private synchronized Map<String, Object> route(String path, Map<String, String> p, String userAgent) {
        if (path.endsWith("/uout/info/new_relate_type")) return boundState(p);
        if (path.endsWith("/uout/auth/android/device")) return guestLogin(p);
        if (path.endsWith("/uout/info/get")) return userInfo(p);
        if (path.endsWith("/uout/auth/regist")) return emailRegister(p);
        if (path.endsWith("/uout/auth/email")) return emailLogin(p);
        if (path.endsWith("/uchannel/auth/login")) return channelLogin(p);
        if (path.endsWith("/uout/auth/send_code")) return sendCode(p);
        if (path.endsWith("/uout/auth/check_code")) return checkCode(p);
        if (path.endsWith("/uout/auth/reset_pw")) return resetPassword(p);
        if (path.endsWith("/uout/new_relate/email")) return bindEmail(p);
        if (path.matches(".*/uchannel/relate/bind/[^/]*/[^/]*/[^/]*")) {
            String[] parts = path.split("/");
            return bindChannel(parts[parts.length - 2], p);
        }
        if (path.endsWith("/uout/auth/logout")) return logout(p);
        if (path.endsWith("/pchannel/order/create")) return createOrder(p);
        if (path.matches(".*/pchannel/order/channel_pay/[^/]*/[^/]*/2/1")) return orderPaid(p);
        if (path.matches(".*/pchannel/all_powerful/[^/]*/[^/]*/[^/]*/saveChannelOrderId")) return orderPaid(p);
        if (path.endsWith("/uout/other/switch")) return dataSwitch(p);
        if (path.endsWith("/uout/other/country_code")) return countryCode(userAgent);
        return null;
    }

    private static Map<String, Object> result(int code, String reason, Object result) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("reason", reason);
        if (result != null) map.put("result", result);
        return map;
    }

    private static Map<String, Object> ok(Object result) {
        return result(OK, "success", result);
    }

    private static String text(Map<String, String> p, String key) {
        String value = p.get(key);
        return value == null ? "" : value.trim();
    }

    private static String firstOf(Map<String, String> p, String... keys) {
        for (String key : keys) {
            if (!text(p, key).isEmpty()) return text(p, key);
        }
        return "";
    }

    private static long number(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- state helpers ----

    private User newUser(int type) {
        User user = new User();
        user.uid = nextUid++;
        user.cpUid = nextCpUid++;
        user.type = type;
        users.put(user.uid, user);
        return user;
    }

    private User userByEmail(String email) {
        for (User user : users.values()) {
            if (email.equalsIgnoreCase(user.email)) return user;
        }
        return null;
    }

    private User userByIdentity(String identity) {
        for (User user : users.values()) {
            if (user.identities.contains(identity)) return user;
        }
        return null;
    }

    private Token issueToken(User user, Map<String, String> p, boolean isNew) {
        Token token = new Token();
        token.id = UUID.randomUUID().toString().replace("-", "");
        token.uid = user.uid;
        token.appId = number(text(p, "app_id"));
        token.deviceId = firstOf(p, "device_id", "android_id");
        token.createTime = System.currentTimeMillis() / 1000;
        token.expireTime = token.createTime + TOKEN_SECONDS;
        token.newUser = isNew;
        tokens.put(token.id, token);
        return token;
    }

    /** The live token named by access_token, or null if unknown, expired or not the given uid's. */
    private Token liveToken(Map<String, String> p) {
        Token token = tokens.get(text(p, "access_token"));
        if (token == null || token.expireTime < System.currentTimeMillis() / 1000) return null;
        long uid = number(text(p, "uid"));
        if (!text(p, "uid").isEmpty() && uid != token.uid) return null;
        return token;
    }

    private Map<String, Object> tokenJson(Token token) {
        User user = users.get(token.uid);
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("appId", token.appId);
        map.put("uid", token.uid);
        map.put("cpUid", user.cpUid);
        map.put("createTime", token.createTime);
        map.put("deviceId", token.deviceId);
        map.put("expireTime", token.expireTime);
        map.put("id", token.id);
        map.put("newUser", token.newUser);
        return map;
    }

    private static Map<String, Object> userJson(User user) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("uid", user.uid);
        map.put("cpUid", user.cpUid);
        map.put("showName", user.showName);
        map.put("phone", user.phone);
        return map;
    }

    /** LoginResult: access_token, userinfo, certification. */
    private Map<String, Object> loginResult(Token token) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("access_token", tokenJson(token));
        map.put("userinfo", userJson(users.get(token.uid)));
        map.put("certification", "");
        return map;
    }

    // ---- account ----

    /** 1004 unless the device's latest account is a guest that has since been bound elsewhere. */
    private Map<String, Object> boundState(Map<String, String> p) {
        String deviceId = firstOf(p, "device_id", "android_id");
        if (deviceId.isEmpty()) return result(BAD_REQUEST, "device_id is required", null);
        User latest = null;
        for (User user : users.values()) {
            if (deviceId.equals(user.deviceId) && (latest == null || user.uid > latest.uid)) latest = user;
        }
        if (latest == null || latest.type == TYPE_GUEST) return result(NOT_BOUND, "Not Bound", null);
        Map<String, Object> state = new LinkedHashMap<>();
        state.put("relate_type", latest.type);
        return ok(state);
    }

    /** Logs in the device's guest account, making one if the device has none. */
    private Map<String, Object> guestLogin(Map<String, String> p) {
        String deviceId = firstOf(p, "android_id", "device_id");
        if (deviceId.isEmpty()) return result(BAD_REQUEST, "android_id is required", null);
        for (User user : users.values()) {
            if (user.type == TYPE_GUEST && deviceId.equals(user.deviceId)) return ok(loginResult(issueToken(user, p, false)));
        }
        User user = newUser(TYPE_GUEST);
        user.deviceId = deviceId;
        user.showName = "Guest" + user.uid;
        return ok(loginResult(issueToken(user, p, true)));
    }

    private Map<String, Object> userInfo(Map<String, String> p) {
        Token token = liveToken(p);
        if (token == null) return result(BAD_TOKEN, "invalid or expired access_token", null);
        return ok(loginResult(token));
    }

    private Map<String, Object> emailRegister(Map<String, String> p) {
        String email = text(p, "email");
        String password = text(p, "password");
        if (email.isEmpty() || password.isEmpty()) return result(BAD_REQUEST, "email and password are required", null);
        if (userByEmail(email) != null) return result(ACCOUNT_TAKEN, "email already registered", null);
        User user = newUser(TYPE_EMAIL);
        user.email = email;
        user.password = password;
        user.showName = email;
        return ok(loginResult(issueToken(user, p, true)));
    }

    private Map<String, Object> emailLogin(Map<String, String> p) {
        User user = userByEmail(text(p, "email"));
        if (user == null) return result(NO_ACCOUNT, "email not registered", null);
        if (!text(p, "password").equals(user.password)) return result(WRONG_PASSWORD, "wrong password", null);
        return ok(loginResult(issueToken(user, p, false)));
    }

    /** Third-party login: {uid, name, auth_token, app_type}; the pair app_type + uid names the account. */
    private Map<String, Object> channelLogin(Map<String, String> p) {
        String type = text(p, "app_type");
        String channelUid = firstOf(p, "uid", "identifier");
        if (type.isEmpty() || channelUid.isEmpty()) return result(BAD_REQUEST, "app_type and uid are required", null);
        String identity = type + ":" + channelUid;
        User user = userByIdentity(identity);
        boolean isNew = user == null;
        if (isNew) {
            user = newUser((int) number(type));
            user.identities.add(identity);
            String name = text(p, "name");
            user.showName = name.isEmpty() ? "Player" + user.uid : name;
        }
        return ok(loginResult(issueToken(user, p, isNew)));
    }

    private Map<String, Object> sendCode(Map<String, String> p) {
        String email = text(p, "email");
        if (email.isEmpty()) return result(BAD_REQUEST, "email is required", null);
        if (userByEmail(email) == null) return result(NO_ACCOUNT, "email not registered", null);
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        codes.put(email, new String[]{code, String.valueOf(System.currentTimeMillis() + CODE_MILLIS)});
        System.out.println("[SdkServer] code for " + email + ": " + code);
        return ok(null);
    }

    /** A right code is used up and allows one password reset for the account (result = UserInfo). */
    private Map<String, Object> checkCode(Map<String, String> p) {
        String email = text(p, "email");
        String[] sent = codes.get(email);
        User user = userByEmail(email);
        if (user == null) return result(NO_ACCOUNT, "email not registered", null);
        if (sent == null || !sent[0].equals(text(p, "code")) || Long.parseLong(sent[1]) < System.currentTimeMillis()) {
            return result(BAD_CODE, "wrong or expired verification code", null);
        }
        codes.remove(email);
        resetAllowed.put(user.uid, System.currentTimeMillis() + CODE_MILLIS);
        return ok(userJson(user));
    }

    private Map<String, Object> resetPassword(Map<String, String> p) {
        User user = users.get(number(text(p, "uid")));
        if (user == null) return result(NO_ACCOUNT, "no such account", null);
        Long until = resetAllowed.get(user.uid);
        if (until == null || until < System.currentTimeMillis()) return result(BAD_CODE, "verify the code first", null);
        String password = text(p, "new_pw");
        if (password.isEmpty()) return result(BAD_REQUEST, "new_pw is required", null);
        resetAllowed.remove(user.uid);
        user.password = password;
        return ok(null);
    }

    /** Binds an e-mail and password to the account uid; a guest becomes an e-mail account. */
    private Map<String, Object> bindEmail(Map<String, String> p) {
        User user = users.get(number(text(p, "uid")));
        if (user == null) return result(NO_ACCOUNT, "no such account", null);
        String email = text(p, "email");
        String password = text(p, "password");
        if (email.isEmpty() || password.isEmpty()) return result(BAD_REQUEST, "email and password are required", null);
        User owner = userByEmail(email);
        if (owner != null && owner != user) return result(ACCOUNT_TAKEN, "email already registered", null);
        user.email = email;
        user.password = password;
        if (user.type == TYPE_GUEST) {
            user.type = TYPE_EMAIL;
            user.showName = email;
        }
        return ok(null);
    }

    /**
     * Binds a third-party identity to the account uid. The channel id in the path is the auth_type;
     * the channel user id comes as identifier (channel), facebook_id or google_user_id.
     */
    private Map<String, Object> bindChannel(String pathChannelId, Map<String, String> p) {
        User user = users.get(number(text(p, "uid")));
        if (user == null) return result(NO_ACCOUNT, "no such account", null);
        String type = text(p, "auth_type").isEmpty() ? pathChannelId : text(p, "auth_type");
        String channelUid = firstOf(p, "identifier", "facebook_id", "google_user_id");
        if (number(type) <= 0 || channelUid.isEmpty()) return result(BAD_REQUEST, "auth_type and a channel user id are required", null);
        String identity = type + ":" + channelUid;
        User owner = userByIdentity(identity);
        if (owner != null && owner != user) return result(ACCOUNT_TAKEN, "account already bound to another user", null);
        if (owner == null) user.identities.add(identity);
        if (user.type == TYPE_GUEST) {
            user.type = (int) number(type);
            String name = firstOf(p, "name", "nickname", "google_nickname");
            if (!name.isEmpty()) user.showName = name;
        }
        return ok(loginResult(issueToken(user, p, false)));
    }

    private Map<String, Object> logout(Map<String, String> p) {
        if (liveToken(p) == null) return result(BAD_TOKEN, "invalid or expired access_token", null);
        tokens.remove(text(p, "access_token"));
        return ok(null);
    }

    // ---- pay ----

    private Map<String, Object> createOrder(Map<String, String> p) {
        Token token = liveToken(p);
        if (token == null) return result(BAD_TOKEN, "invalid or expired access_token", null);
        String goodsId = text(p, "goods_id");
        if (goodsId.isEmpty()) return result(BAD_REQUEST, "goods_id is required", null);
        String cpOrderId = text(p, "cp_order_id");
        if (!cpOrderId.isEmpty()) {
            for (Order old : orders.values()) {
                if (cpOrderId.equals(old.cpOrderId) && "paid".equals(old.status)) {
                    return result(ORDER_ALREADY_PAID, "cp_order_id already paid", null);
                }
            }
        }
        Order order = new Order();
        order.tradeNo = "SO" + System.currentTimeMillis() + String.format(Locale.ROOT, "%04d", nextOrder++);
        order.uid = token.uid;
        order.goodsId = goodsId;
        order.cpOrderId = cpOrderId;
        orders.put(order.tradeNo, order);
        Map<String, Object> extInfo = new LinkedHashMap<>();
        extInfo.put("goods_id", goodsId);
        extInfo.put("cp_order_id", cpOrderId);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("code", "0");
        info.put("msg", "created");
        info.put("tradeNo", order.tradeNo);
        info.put("extInfo", extInfo);
        Map<String, Object> orderResult = new LinkedHashMap<>();
        orderResult.put("orderInfo", info);
        return ok(orderResult);
    }

    /**
     * channel_pay (and saveChannelOrderId): the body is the stored purchase data, whose key names
     * the client does not fix, so the order is the one whose trade number appears as any value,
     * at the top level or inside a JSON object value. Paying twice answers success again.
     */
    private Map<String, Object> orderPaid(Map<String, String> p) {
        Order order = null;
        Map<String, String> fields = new LinkedHashMap<>(p);
        for (String value : p.values()) {
            if (value.startsWith("{")) {
                try {
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseString(value).getAsJsonObject().entrySet()) {
                        if (e.getValue().isJsonPrimitive()) fields.putIfAbsent(e.getKey(), e.getValue().getAsString());
                    }
                } catch (RuntimeException ignored) {
                    // not JSON: left as a plain value
                }
            }
        }
        for (String value : fields.values()) {
            if (orders.containsKey(value)) order = orders.get(value);
        }
        if (order == null) return result(BAD_REQUEST, "no order with this trade number", null);
        String channelTradeNo = firstOf(fields, "orderId", "channel_order_id", "channelTradeNo");
        if (!channelTradeNo.isEmpty()) order.channelTradeNo = channelTradeNo;
        order.status = "paid";
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("tradeNo", order.tradeNo);
        info.put("status", order.status);
        return ok(info);
    }

    // ---- function ----

    private Map<String, Object> dataSwitch(Map<String, String> p) {
        if (text(p, "cp_uid").isEmpty()) return result(BAD_REQUEST, "cp_uid is required", null);
        Map<String, Object> switches = new LinkedHashMap<>();
        switches.put("bugly", buglySwitch);
        switches.put("sentry", sentrySwitch);
        return ok(switches);
    }

    /** The region of the "Language/<locale>" that the SDK's User-Agent carries, as CountryCode reads it. */
    private static Map<String, Object> countryCode(String userAgent) {
        int at = userAgent == null ? -1 : userAgent.indexOf("Language/");
        String region = at < 0 ? "" : Locale.forLanguageTag(userAgent.substring(at + 9).split(" ")[0]).getCountry();
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", region.isEmpty() ? BAD_REQUEST : OK);
        answer.put("msg", region.isEmpty() ? "no region in the User-Agent's Language/ locale" : "success");
        if (!region.isEmpty()) answer.put("data", Map.of("countryCode", List.of(region)));
        return answer;
    }
}
