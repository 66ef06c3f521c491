/*
 * Stand-in for the game's passport and charge servers, JDK only. It keeps accounts and pay orders
 * in memory, prints each request and replies JSON with result 1, or an error result with msg.
 * Run alone with: java stubs/server/GameServer.java PORT
 *
 *   /overseaPassport/registerUser.do               type 2: a new guest account with a Base64 password;
 *                                                  type 11: the Facebook token's account, the same one each time
 *   /overseaPassport/login.do                      a known passportName gets a token in data
 *   /overseaPassport/registerRelevancePassport.do  binds a known guest to a Facebook token
 *   /lk-oversea-charge/preChargeGoogle/google      a known userName gets a payMentId
 *   /lk-oversea-charge/googleChargeV3/goldCoin/google  a known payMentId (payload) is charged
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class GameServer {

    private final HttpServer server;
    private final AtomicInteger nextAccount = new AtomicInteger(10001);
    private final SecureRandom random = new SecureRandom();
    /** passportName -> password (Base64); Facebook accounts have none. */
    private final Map<String, String> accounts = new HashMap<>();
    /** Facebook token -> passportName. */
    private final Map<String, String> facebookAccounts = new HashMap<>();
    /** payMentId -> productId. */
    private final Map<String, String> orders = new HashMap<>();
    /** The form of the last request to each path, for tests and the host example to read. */
    private final Map<String, Map<String, String>> lastRequests = new HashMap<>();

    private GameServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static GameServer start(int port) throws IOException {
        GameServer gameServer = new GameServer(port);
        gameServer.server.start();
        System.out.println("GameServer listening on 127.0.0.1:" + port);
        return gameServer;
    }

    public synchronized Map<String, String> lastRequest(String path) {
        return lastRequests.get(path);
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        System.out.println("GameServer " + exchange.getRequestMethod() + " " + path + " " + form.keySet());
        lastRequests.put(path, form);
        String reply;
        switch (path) {
            case "/overseaPassport/registerUser.do":
                reply = register(form);
                break;
            case "/overseaPassport/login.do":
                reply = login(form);
                break;
            case "/overseaPassport/registerRelevancePassport.do":
                reply = bind(form);
                break;
            case "/lk-oversea-charge/preChargeGoogle/google":
                reply = preCharge(form);
                break;
            case "/lk-oversea-charge/googleChargeV3/goldCoin/google":
                reply = charge(form);
                break;
            default:
                reply = error(-404, "no such endpoint " + path);
        }
        System.out.println("GameServer reply " + reply);
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String register(Map<String, String> form) {
        String type = form.getOrDefault("type", "");
        String passportName;
        String password = "";
        if ("2".equals(type)) {
            passportName = "guest" + nextAccount.getAndIncrement();
            byte[] raw = new byte[12];
            random.nextBytes(raw);
            password = Base64.getEncoder().encodeToString(raw);
            accounts.put(passportName, password);
        } else if ("11".equals(type) && !form.getOrDefault("token", "").isEmpty()) {
            passportName = facebookAccounts.computeIfAbsent(form.get("token"), token -> "fb" + nextAccount.getAndIncrement());
            accounts.putIfAbsent(passportName, "");
        } else {
            return error(-1402, "type类型错误");
        }
        return "{\"result\":1,\"msg\":\"ok\",\"data\":{\"info\":{\"passportName\":" + quote(passportName)
                + ",\"password\":" + quote(password) + ",\"thirdUid\":" + quote(form.getOrDefault("token", ""))
                + "},\"token\":\"\",\"type\":" + quote(type) + "}}";
    }

    private String login(Map<String, String> form) {
        String passportName = form.getOrDefault("passportName", "");
        if (!accounts.containsKey(passportName)) {
            return error(-1406, "账号不存在");
        }
        String thirdInfo = "";
        for (Map.Entry<String, String> entry : facebookAccounts.entrySet()) {
            if (entry.getValue().equals(passportName)) {
                thirdInfo = entry.getKey();
            }
        }
        return "{\"result\":1,\"msg\":\"ok\",\"data\":" + quote(UUID.randomUUID().toString())
                + ",\"thirdInfo\":" + quote(thirdInfo) + "}";
    }

    private String bind(Map<String, String> form) {
        String guest = form.getOrDefault("passportName", "");
        String token = form.getOrDefault("token", "");
        if (!accounts.containsKey(guest) || accounts.get(guest).isEmpty()) {
            return error(-1406, "要关联的账号不存在");
        }
        if (token.isEmpty()) {
            return error(-1402, "type类型错误");
        }
        String owner = facebookAccounts.get(token);
        if (owner != null && !owner.equals(guest)) {
            return error(-1407, "该Facebook账号已注册");
        }
        facebookAccounts.put(token, guest);
        return "{\"result\":1,\"msg\":\"ok\",\"data\":" + quote(guest) + "}";
    }

    private String preCharge(Map<String, String> form) {
        if (!accounts.containsKey(form.getOrDefault("userName", ""))) {
            return error(-1, "unknown userName");
        }
        String payMentId = "P" + UUID.randomUUID().toString().replace("-", "");
        orders.put(payMentId, form.getOrDefault("productId", ""));
        return "{\"result\":1,\"msg\":\"ok\",\"payMentId\":" + quote(payMentId) + "}";
    }

    private String charge(Map<String, String> form) {
        if (!orders.containsKey(form.getOrDefault("payload", ""))) {
            return error(-1, "unknown payMentId");
        }
        return "{\"result\":1,\"msg\":\"ok\"}";
    }

    private static String error(int result, String msg) {
        return "{\"result\":" + result + ",\"msg\":" + quote(msg) + "}";
    }

    private static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
