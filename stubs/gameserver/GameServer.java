// Stand-in for the game's server: a small HTTP server (JDK com.sun.net.httpserver + Gson) on 127.0.0.1
// answering every signed JSON request RetrofitUtils sends (POST /<method name>) and the collector
// (GET /collector/...). Users, verification codes and orders live in memory; every answer is computed
// from the request, and every request is recorded for tests and the example.
package gameserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class GameServer {

    public static final long CODE_LIFE_MS = 5 * 60 * 1000;

    // POST paths in arrival order, with the parsed request ({head, body}) at the same index.
    public final List<String> paths = new CopyOnWriteArrayList<>();
    public final List<JsonObject> requests = new CopyOnWriteArrayList<>();
    // Raw query of every collector GET.
    public final List<String> collectorQueries = new CopyOnWriteArrayList<>();

    private final HttpServer http;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> thirdPartyUids = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> codeTimes = new HashMap<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final Random random = new Random();

    private static class User {
        String uid;
        String userName;
        String pwd;
        String phone = "";
        String type;
        String token = "";
        boolean closed;
    }

    private GameServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static GameServer start(int port) {
        try {
            return new GameServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    // The last request ({head, body}) sent to path ("login" or "/login"), or null.
    public synchronized JsonObject lastRequest(String path) {
        String p = path.startsWith("/") ? path : "/" + path;
        for (int i = paths.size() - 1; i >= 0; i--) {
            if (paths.get(i).equals(p)) {
                return requests.get(i);
            }
        }
        return null;
    }

    public synchronized JsonObject lastBody(String path) {
        JsonObject request = lastRequest(path);
        return request == null ? null : request.getAsJsonObject("body");
    }

    // The last verification code sent to phone, or null.
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    // Server-side state a test may set: an FQ account (returns its uid), a closed account, an expired code.
    public synchronized String addAccount(String userName, String pwd) {
        return newUser(userName, pwd, "2").uid;
    }

    public synchronized void closeAccount(String uid) {
        users.get(uid).closed = true;
    }

    public synchronized void expireCode(String phone) {
        codeTimes.put(phone, 0L);
    }

    // An order ({uid, productCode, ..., paid}) by id, or null.
    public synchronized JsonObject order(String orderId) {
        return orders.get(orderId);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] out = new byte[0];
        int status = 200;
        try {
            if (path.startsWith("/collector")) {
                collectorQueries.add(String.valueOf(exchange.getRequestURI().getRawQuery()));
            } else {
                JsonObject request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
                JsonObject answer = answer(path, request);
                if (answer == null) {
                    status = 404;
                } else {
                    out = answer.toString().getBytes(StandardCharsets.UTF_8);
                    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                }
            }
        } catch (RuntimeException e) {
            status = 400;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        }
        exchange.close();
    }

    private synchronized JsonObject answer(String path, JsonObject request) {
        paths.add(path);
        requests.add(request);
        JsonObject head = request.getAsJsonObject("head");
        JsonObject b = request.has("body") && request.get("body").isJsonObject() ? request.getAsJsonObject("body") : new JsonObject();
        if (head == null || !sign(b, s(head, "timestamp")).equals(s(head, "verificationCode"))) {
            return reply("30013", "bad signature", null);
        }
        JsonObject o = new JsonObject();
        switch (path) {
            case "/init":
                o.addProperty("supportEmail", "support@fqgame.test");
                o.addProperty("supportPhone", "+1-555-0100");
                o.addProperty("floatBallDisabled", false);
                return reply("00000", "success", o);
            case "/login":
                return login(b);
            case "/register":
                if (s(b, "userName").isEmpty() || s(b, "pwd").isEmpty()) {
                    return reply("30010", "empty field", null);
                }
                if (byName(s(b, "userName")) != null) {
                    return reply("30004", "account already exists", null);
                }
                return loggedIn(newUser(s(b, "userName"), s(b, "pwd"), "2"), true);
            case "/getVerificationCode":
                String phone = s(b, "phoneNumber");
                if (phone.isEmpty()) {
                    return reply("30010", "empty field", null);
                }
                codes.put(phone, String.format("%06d", random.nextInt(1000000)));
                codeTimes.put(phone, System.currentTimeMillis());
                return reply("00000", "success", null);
            case "/checkToken":
                if (s(b, "uid").isEmpty()) {
                    return reply("30010", "empty field", null);
                }
                User user = users.get(s(b, "uid"));
                if (user == null || user.token.isEmpty() || !user.token.equals(s(head, "token"))) {
                    return reply("30011", "bad token", null);
                }
                if (user.closed) {
                    return reply("30002", "account closed", null);
                }
                o.addProperty("token", user.token);
                return reply("00000", "success", o);
            case "/getNameList":
                JsonArray names = new JsonArray();
                for (User u : users.values()) {
                    if ("2".equals(u.type)) {
                        names.add(u.userName);
                    }
                }
                o.add("userNames", names);
                return reply("00000", "success", o);
            case "/faceBookLogin":
                String id = s(b, "playerid").isEmpty() ? s(b, "idToken") : s(b, "playerid");
                return thirdPartyLogin("facebook:" + id, s(b, "idToken"), "0");
            case "/googleLogin":
                return thirdPartyLogin("google:" + s(b, "idToken"), s(b, "idToken"), "1");
            case "/lineLogin":
                return thirdPartyLogin("line:" + s(b, "idToken"), s(b, "idToken"), "1");
            case "/huaweiLogin":
                return thirdPartyLogin("huawei:" + s(b, "openId"), s(b, "openId"), "1");
            case "/googleCreatePay":
            case "/huaweiOrder":
            case "/payPalOrder":
                return createOrder(path, b);
            case "/googleConsume":
            case "/payPalPay":
                return pay(orders.get(s(b, "orderId")));
            case "/huaweiPay":
                for (JsonObject order : orders.values()) {
                    if ("/huaweiOrder".equals(s(order, "path")) && !order.get("paid").getAsBoolean()
                            && s(order, "uid").equals(s(b, "uid")) && s(order, "productCode").equals(s(b, "productId"))) {
                        return pay(order);
                    }
                }
                return pay(null);
            case "/sendServer":
            case "/sendAdAction":
                return reply("00000", "success", null);
            default:
                return null;
        }
    }

    private JsonObject login(JsonObject b) {
        String name = s(b, "userName");
        String pwd = s(b, "pwd");
        String type = s(b, "loginType");
        if (name.isEmpty() || pwd.isEmpty() || type.isEmpty()) {
            return reply("30010", "empty field", null);
        }
        User user = byName(name);
        switch (type) {
            case "3":
                // Guest: the user name is the device id.
                return user == null ? loggedIn(newUser(name, pwd, "3"), true) : loggedIn(user, false);
            case "4":
                // Phone: the password is the verification code, or the password a phone login handed out.
                if (user != null && name.equals(user.phone) && pwd.equals(user.pwd)) {
                    return loggedIn(user, false);
                }
                if (!pwd.equals(codes.get(name))) {
                    return reply("30017", "wrong verification code", null);
                }
                if (System.currentTimeMillis() - codeTimes.get(name) > CODE_LIFE_MS) {
                    return reply("30018", "verification code expired", null);
                }
                for (User u : users.values()) {
                    if (name.equals(u.phone)) {
                        return loggedIn(u, false);
                    }
                }
                user = newUser(name, randomText(), "4");
                user.phone = name;
                return loggedIn(user, true);
            case "0":
            case "1":
            case "2":
                if (user == null) {
                    return reply("30003", "account does not exist", null);
                }
                if (!user.pwd.equals(pwd)) {
                    return reply("30001", "wrong account or password", null);
                }
                return loggedIn(user, false);
            default:
                return reply("30021", "unknown login type", null);
        }
    }

    private JsonObject thirdPartyLogin(String key, String token, String type) {
        if (token.isEmpty()) {
            return reply("30010", "empty field", null);
        }
        User user = users.get(thirdPartyUids.get(key));
        if (user != null) {
            return loggedIn(user, false);
        }
        user = newUser(null, randomText(), type);
        user.userName = "user" + user.uid;
        thirdPartyUids.put(key, user.uid);
        return loggedIn(user, true);
    }

    private JsonObject createOrder(String path, JsonObject b) {
        if (s(b, "cpBillNo").isEmpty() || s(b, "orderAmount").isEmpty() || s(b, "uid").isEmpty()) {
            return reply("30010", "empty field", null);
        }
        String orderId = "FQ" + (100001 + orders.size());
        JsonObject order = b.deepCopy();
        order.addProperty("path", path);
        order.addProperty("paid", false);
        orders.put(orderId, order);
        JsonObject o = new JsonObject();
        o.addProperty("orderId", orderId);
        if ("/payPalOrder".equals(path)) {
            o.addProperty("braintreeToken", "bt-" + UUID.randomUUID());
        } else {
            JsonObject product = new JsonObject();
            product.addProperty("productId", s(b, "productCode"));
            o.add("product", product);
        }
        return reply("00000", "success", o);
    }

    private JsonObject pay(JsonObject order) {
        if (order == null) {
            return reply("30020", "unknown order", null);
        }
        order.addProperty("paid", true);
        return reply("00000", "success", null);
    }

    private User newUser(String userName, String pwd, String type) {
        User user = new User();
        user.uid = String.valueOf(10001 + users.size());
        user.userName = userName;
        user.pwd = pwd;
        user.type = type;
        users.put(user.uid, user);
        return user;
    }

    private User byName(String userName) {
        for (User u : users.values()) {
            if (userName.equals(u.userName)) {
                return u;
            }
        }
        return null;
    }

    private JsonObject loggedIn(User user, boolean isRegister) {
        if (user.closed) {
            return reply("30002", "account closed", null);
        }
        user.token = UUID.randomUUID().toString().replace("-", "");
        JsonObject o = new JsonObject();
        o.addProperty("uid", user.uid);
        o.addProperty("userName", user.userName);
        o.addProperty("pwd", user.pwd);
        o.addProperty("token", user.token);
        o.addProperty("phone", user.phone);
        o.addProperty("isRegister", isRegister);
        return reply("00000", "success", o);
    }

    private String randomText() {
        return Long.toHexString(random.nextLong() | Long.MIN_VALUE);
    }

    private static JsonObject reply(String code, String msg, JsonObject body) {
        JsonObject head = new JsonObject();
        head.addProperty("responseCode", code);
        head.addProperty("responseMsg", msg);
        JsonObject reply = new JsonObject();
        reply.add("head", head);
        reply.add("body", body == null ? new JsonObject() : body);
        return reply;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    // The SDK's signature: MD5 of the body's fields sorted by name (name + value) and the timestamp,
    // DES-encrypted with the digest's last 8 characters as key, in Base64.
    private static String sign(JsonObject body, String timestamp) {
        try {
            TreeMap<String, String> fields = new TreeMap<>();
            for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                fields.put(e.getKey(), s(body, e.getKey()));
            }
            StringBuilder text = new StringBuilder();
            for (Map.Entry<String, String> e : fields.entrySet()) {
                text.append(e.getKey()).append(e.getValue());
            }
            StringBuilder md5 = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(text.append(timestamp).toString().getBytes(StandardCharsets.UTF_8))) {
                md5.append(String.format("%02x", x & 0xff));
            }
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(md5.substring(24).getBytes(StandardCharsets.UTF_8), "DES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(md5.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
