// Stand-in for the app's API server, which is not part of this project: a small HTTP server on a loopback
// port that keeps its data in memory (loaded from seed.json) and answers in the envelope the app reads,
// {"code": 0, "msg": "...", "data": ...}. Each area of the API registers its paths from its own file.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.prinotec.nativeutils.HBNativeUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The server answers on one loopback port from a pool of four threads. Paths under /files/ come
 * first from uploads kept in memory, then from Store resources, else a 404. Every other path must
 * match a registered route exactly. Its query and form or multipart body are merged into one
 * Request, and a Bearer token becomes the user. The sign parameter must equal what HBNativeUtils
 * computes over the six SIGNED_PARAMS. Handlers run one at a time under the store's lock. A result
 * or an ApiError goes back in the envelope with HTTP 200. Any other exception gives a 500. Because
 * http stays null until start, baseUrl, url, keepUpload and stop must not be called before it.
 */
public class ApiServer {

    /** An answer other than success: the app reads code and msg. */
    public static class ApiError extends RuntimeException {
        public final int code;
        public final Object data;

        public ApiError(int code, String msg) {
            this(code, msg, null);
        }

        public ApiError(int code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    /** One request: its parameters (query, form and multipart fields together), files, and the user its token names. */
    public static class Request {
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public final Map<String, String> fileNames = new HashMap<>();
        public Map<String, Object> user;

        public String str(String name) {
            String value = params.get(name);
            if (value == null) throw new ApiError(1, "缺少参数 " + name);
            return value;
        }

        public String str(String name, String fallback) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? fallback : value;
        }

        public int integer(String name) {
            try {
                return Integer.parseInt(str(name).trim());
            } catch (NumberFormatException e) {
                throw new ApiError(1, "参数错误 " + name);
            }
        }

        public int integer(String name, int fallback) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? fallback : integer(name);
        }

        public double number(String name) {
            try {
                return Double.parseDouble(str(name).trim());
            } catch (NumberFormatException e) {
                throw new ApiError(1, "参数错误 " + name);
            }
        }

        /** The logged-in user; refused without a valid token. */
        public Map<String, Object> user() {
            if (user == null) throw new ApiError(ApiServer.NOT_LOGGED_IN, "请先登录");
            return user;
        }
    }

    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    public static final int NOT_LOGGED_IN = 401;
    public static final String[] SIGNED_PARAMS = {"os", "version", "mobile_brand", "channel_id", "device_id", "timestamp"};

    public final Store store;
    public final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private HttpServer http;

    public ApiServer(Store store) {
        this.store = store;
        store.load("seed.json");
        Api.registerAll(this);
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Starts on the given loopback port (0 picks a free one) and returns the base URL. */
    public String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        return baseUrl();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** A file this server serves ("files/...") as a full URL; other values as they are. */
    public String url(Object value) {
        String s = Store.text(value);
        return s.startsWith("files/") ? baseUrl() + s : s;
    }

    public void stop() {
        http.stop(0);
    }

    /** Keeps an uploaded file and answers the URL this server serves it from. */
    public String keepUpload(String name, byte[] bytes) {
        String path = "files/" + System.nanoTime() + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        synchronized (uploads) {
            uploads.put(path, bytes);
        }
        return baseUrl() + path;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/")) {
                byte[] bytes;
                synchronized (uploads) {
                    bytes = uploads.get(path.substring(1));
                }
                if (bytes == null) bytes = Store.resourceBytes(path.substring(1));
                send(exchange, bytes == null ? 404 : 200, bytes == null ? new byte[0] : bytes, "application/octet-stream");
                return;
            }
            Handler handler = routes.get(path);
            Map<String, Object> answer = new LinkedHashMap<>();
            if (handler == null) {
                send(exchange, 404, ("no such path " + path).getBytes(StandardCharsets.UTF_8), "text/plain");
                return;
            }
            try {
                Request request = read(exchange);
                checkSign(request);
                Object data;
                synchronized (store) {
                    data = handler.handle(request);
                }
                answer.put("code", 0);
                answer.put("msg", "成功");
                answer.put("data", data);
            } catch (ApiError e) {
                answer.put("code", e.code);
                answer.put("msg", e.getMessage());
                answer.put("data", e.data);
            }
            System.out.println("[server] " + exchange.getRequestMethod() + " " + path + " -> " + answer.get("code"));
            send(exchange, 200, gson.toJson(answer).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private void checkSign(Request request) {
        Map<String, String> signed = new HashMap<>();
        for (String name : SIGNED_PARAMS) {
            signed.put(name, request.params.get(name));
        }
        if (!HBNativeUtils.getEncodeRequestString(signed, null).equals(request.params.get("sign"))) {
            throw new ApiError(403, "签名错误");
        }
    }

    private Request read(HttpExchange exchange) throws IOException {
        Request request = new Request();
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            Multipart.parse(body, type.substring(type.indexOf("boundary=") + 9), request);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), request.params);
        }
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("Bearer ")) {
            request.user = store.userByToken(auth.substring(7));
            // a banned user's token is refused until the admin unbans the user
            if (request.user != null && Store.num(request.user.get("status")) == 2) throw new ApiError(403, "账号已被封禁");
        }
        return request;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs alone: java stubserver.ApiServer [port]. */
    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(new Store());
        System.out.println("API server stand-in at " + server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }
}
