package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Security;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's server. The app calls some 30 made-up host names under .example; a hosts
 * file (setting jdk.net.hosts.file) points them all at this machine's loopback, where this server
 * answers http on port 80 and https on port 443 (settings backend.http.port, backend.https.port,
 * and backend.keystore for the https certificate), and the emoji SDK's open API on port 8081
 * (backend.emoji.port). Answers are computed from an in-memory store
 * seeded from data.json; each area of the app adds its endpoints with {@link #route}.
 */
public final class Backend {

    /** One endpoint: computes the answer from the request and the store. */
    public interface Handler {
        Object handle(Request request);
    }

    private static Backend running;

    public final Store store = new Store();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Gson gson = new Gson();
    private HttpServer http;
    private HttpsServer https;
    private HttpServer emoji;

    /** Starts the server once per process and gives it back; later calls give the running one. */
    public static synchronized Backend start() {
        if (running == null) {
            Backend backend = new Backend();
            backend.listen();
            running = backend;
        }
        return running;
    }

    private Backend() {
        Images.register(this);
        Accounts.register(this);
        Feed.register(this);
        Chat.register(this);
        Profiles.register(this);
        Wallet.register(this);
        Flop.register(this);
        Dates.register(this);
        Notices.register(this);
        Articles.register(this);
        Me.register(this);
    }

    /**
     * Registers a handler for a method and a path such as "/v13/registers". Areas may share a path:
     * a handler answers null for a request that is not its own, and the next one registered for
     * that path is asked.
     */
    public void route(String method, String path, Handler handler) {
        Handler before = routes.get(method + " " + path);
        routes.put(method + " " + path, before == null ? handler : r -> {
            Object answer = before.handle(r);
            return answer != null ? answer : handler.handle(r);
        });
    }

    private void listen() {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1",
                    Integer.getInteger("backend.http.port", 80)), 50);
            http.createContext("/", this::serve);
            http.setExecutor(Executors.newCachedThreadPool());
            http.start();
            // The emoji SDK's open API (open-api.dongtu.com) is called on port 8081.
            emoji = HttpServer.create(new InetSocketAddress("127.0.0.1",
                    Integer.getInteger("backend.emoji.port", 8081)), 50);
            emoji.createContext("/", this::serve);
            emoji.setExecutor(Executors.newCachedThreadPool());
            emoji.start();
            String keystore = System.getProperty("backend.keystore");
            if (keystore != null) {
                https = HttpsServer.create(new InetSocketAddress("127.0.0.1",
                        Integer.getInteger("backend.https.port", 443)), 50);
                https.setHttpsConfigurator(new HttpsConfigurator(sslContext(keystore)));
                https.createContext("/", this::serve);
                https.setExecutor(Executors.newCachedThreadPool());
                https.start();
            }
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in could not start", e);
        }
    }

    private static SSLContext sslContext(String keystore) throws Exception {
        char[] password = System.getProperty("backend.keystore.password", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        // Under Robolectric, Conscrypt is the first provider; a JDK server context then hangs the handshake.
        SSLContext context = Security.getProvider("Conscrypt") != null
                ? SSLContext.getInstance("TLS", "Conscrypt") : SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    exchange.getRequestHeaders().getFirst("key"));
            parse(exchange.getRequestURI().getRawQuery(), request.params);
            byte[] bytes = readAll(exchange.getRequestBody());
            String body = new String(bytes, StandardCharsets.UTF_8);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(body, request.params);
            }
            request.body = body;
            request.bytes = bytes;
            Handler handler = find(request);
            Object answer;
            synchronized (store) {
                answer = handler == null ? null : handler.handle(request);
            }
            if (answer == null) {
                send(exchange, 404, "text/plain", "no such endpoint".getBytes(StandardCharsets.UTF_8));
            } else if (answer instanceof byte[]) {
                send(exchange, 200, request.path.endsWith(".apk") ? "application/vnd.android.package-archive"
                        : "image/png", (byte[]) answer);
            } else {
                String json = answer instanceof String ? (String) answer : gson.toJson(answer);
                send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** Exact path first; else the last path segment is the request's argument ("/v12/get-user-infos/7"). */
    private Handler find(Request request) {
        Handler handler = routes.get(request.method + " " + request.path);
        int slash = request.path.lastIndexOf('/');
        if (handler == null && slash > 0) {
            handler = routes.get(request.method + " " + request.path.substring(0, slash));
            request.arg = request.path.substring(slash + 1);
        }
        return handler;
    }

    private static void parse(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The envelope every caller parses: {"code":..,"message":..,"data":..}. */
    public static JsonObject answer(int code, String message, Object data) {
        JsonObject object = new JsonObject();
        object.addProperty("code", code);
        object.addProperty("message", message);
        if (data != null) {
            object.add("data", data instanceof JsonElement ? (JsonElement) data : new Gson().toJsonTree(data));
        }
        return object;
    }

    public static JsonObject ok(Object data) {
        return answer(200, "成功", data);
    }
}
