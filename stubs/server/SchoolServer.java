/*
 * Stand-in for the school backend the app talks to through its Retrofit interfaces (api/HighWayNewApi and
 * api/HighwayApi) and for the object store it uploads files to (see Oss). An HTTP server on 127.0.0.1 (JDK
 * com.sun.net.httpserver) that answers each POST path in the envelope the app parses,
 * {"code":"0","desc":"...","data":...}, from state kept in memory and seeded from stubs/server/seed.json (see Store).
 *
 * Alone:  java -cp <classes>:<gson jar> server.SchoolServer [--port 8090]   (or -Dserver.port=8090)
 * Tests:  int port = SchoolServer.start(0); ... SchoolServer.stop();
 * The SMS codes it sends are written to the log (standard output) and readable through smsCode(phone).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SchoolServer {
    static final int DEFAULT_PORT = 8090;

    /** One path of the backend: the data of the answer (a JSON element, an object Gson turns into one, or null). */
    interface Handler {
        Object handle(Request request);
    }

    private static final Map<String, Handler> ROUTES = new LinkedHashMap<>();
    private static final Map<String, String> SESSIONS = new ConcurrentHashMap<>();
    private static final Map<String, String> SMS_CODES = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    static final Object LOCK = new Object();
    private static HttpServer server;
    private static ExecutorService executor;

    static {
        Accounts.register();
        Social.register();
        Home.register();
        Messages.register();
        Mall.register();
        Center.register();
        Moments.register();
        Growth.register();
        Habits.register();
        Attend.register();
        Pay.register();
    }

    private SchoolServer() {
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.getInteger("server.port", DEFAULT_PORT);
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--port") && i + 1 < args.length) {
                port = Integer.parseInt(args[++i]);
            } else if (args[i].matches("\\d+")) {
                port = Integer.parseInt(args[i]);
            }
        }
        start(port);
    }

    /** Starts on 127.0.0.1 with fresh state from the seed file; port 0 takes a free port. Returns the port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        Store.load();
        Oss.clear();
        Oss.seed();
        Pay.clear();
        SESSIONS.clear();
        SMS_CODES.clear();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "school-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", SchoolServer::exchange);
        server.start();
        log("后台替身已启动: " + baseUrl() + "  (对象存储: " + baseUrl() + "oss/)");
        return port();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            log("后台替身已停止");
        }
    }

    public static int port() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    /** The base.url setting for the app: http://127.0.0.1:port/ */
    public static String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The last SMS code the stand-in made for the phone, or null. */
    public static String smsCode(String phone) {
        return SMS_CODES.get(phone);
    }

    /** Ends every session, as when tokens run out: the next call with a token answers 30004. */
    public static void expireSessions() {
        SESSIONS.clear();
        log("所有登录已失效");
    }

    static String issueSmsCode(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        SMS_CODES.put(phone, code);
        log("短信验证码 " + phone + ": " + code);
        return code;
    }

    static String openSession(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        SESSIONS.put(token, userId);
        return token;
    }

    static void closeSession(String token) {
        if (token != null) {
            SESSIONS.remove(token);
        }
    }

    static void closeSessionsOf(String userId) {
        SESSIONS.values().removeIf(userId::equals);
    }

    static String sessionUser(String token) {
        return SESSIONS.get(token);
    }

    /** The token of an open session of the user, for answers that hand the signed-in user back. */
    static String sessionOf(String userId) {
        for (Map.Entry<String, String> entry : SESSIONS.entrySet()) {
            if (entry.getValue().equals(userId)) {
                return entry.getKey();
            }
        }
        return "";
    }

    static void log(String message) {
        System.out.println("[school-server] " + message);
    }

    /** Binds the handler to each path (leading "/" dropped: the app's paths come both ways). */
    static void route(Handler handler, String... paths) {
        for (String path : paths) {
            ROUTES.put(trim(path), handler);
        }
    }

    private static String trim(String path) {
        String trimmed = path;
        while (trimmed.startsWith("/")) {
            trimmed = trimmed.substring(1);
        }
        int query = trimmed.indexOf('?');
        return query < 0 ? trimmed : trimmed.substring(0, query);
    }

    private static void exchange(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getRawPath();
            if (method.equals("GET") && path.startsWith("/h5/")) {
                String host = exchange.getRequestHeaders().getFirst("Host");
                Pages.handle(exchange, "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/");
                return;
            }
            if (!method.equals("POST")) {
                Oss.handle(exchange);
                return;
            }
            byte[] body = Oss.readAll(exchange.getRequestBody());
            Handler handler = ROUTES.get(trim(path));
            if (handler == null) {
                log("POST " + path + " -> 404 (没有这个接口)");
                send(exchange, 404, Store.object("code", "404", "desc", "接口不存在: " + path));
                return;
            }
            Request request = new Request(trim(path), exchange.getRequestHeaders(),
                    exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders().getFirst("Content-Type"), body);
            JsonObject answer;
            synchronized (LOCK) {
                try {
                    Object data = handler.handle(request);
                    answer = Store.object("code", "0", "desc", request.desc);
                    if (data != null) {
                        answer.add("data", data instanceof JsonElement ? (JsonElement) data : Store.element(data));
                    }
                } catch (ApiError error) {
                    answer = Store.object("code", error.code, "desc", error.getMessage());
                }
            }
            log("POST " + path + " " + shown(request.params) + " -> " + answer.get("code").getAsString()
                    + " " + answer.get("desc").getAsString());
            send(exchange, 200, answer);
        } catch (RuntimeException e) {
            log("出错: " + exchange.getRequestURI() + " " + e);
            e.printStackTrace(System.out);
            send(exchange, 500, Store.object("code", "500", "desc", "服务器内部错误"));
        }
    }

    /** The parameters for the log, passwords hidden. */
    private static String shown(JsonObject params) {
        JsonObject copy = params.deepCopy();
        for (String key : params.keySet()) {
            if (key.toLowerCase().contains("password")) {
                copy.addProperty(key, "******");
            }
        }
        return copy.toString();
    }

    private static void send(HttpExchange exchange, int status, JsonObject answer) throws IOException {
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        exchange.close();
    }
}
