/*
 * Stand-in for the app's server (Config.URL, app.php), which can't be had. It serves the paths the
 * app's requests call under /app.php/ and the pictures and videos it hands out under /Uploads/,
 * on 127.0.0.1 only. Each start begins from seed.json; the work behind each path is in Backend.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The HTTP side of the stand-in server: request parsing, JSON answers and the files it serves. */
public final class BackendServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final Backend backend;

    private BackendServer(HttpServer http, ExecutorService pool, Backend backend) {
        this.http = http;
        this.pool = pool;
        this.backend = backend;
    }

    /** Starts a server with fresh state from the seed; port 0 takes any free port. */
    public static BackendServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            Backend backend = new Backend("http://127.0.0.1:" + http.getAddress().getPort() + "/Uploads/");
            ExecutorService pool = Executors.newCachedThreadPool();
            BackendServer server = new BackendServer(http, pool, backend);
            http.createContext("/app.php/", server::api);
            http.createContext("/Uploads/", server::file);
            http.setExecutor(pool);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
        System.out.println("Backend stand-in on http://127.0.0.1:" + server.port() + "/app.php/");
        System.out.println(server.backend.accounts());
    }

    private void api(HttpExchange ex) throws IOException {
        Map<String, Object> out = new LinkedHashMap<>();
        int code = 200;
        Backend.Route route = backend.routes().get(ex.getRequestURI().getPath().substring("/app.php/".length()));
        if (route == null || !"POST".equals(ex.getRequestMethod())) {
            code = route == null ? 404 : 405;
            out.put("status", 0);
            out.put("err_msg", route == null ? "接口不存在" : "请使用 POST");
        } else {
            try {
                Map<String, String> params = params(ex);
                synchronized (backend) {
                    out = route.answer(params);
                }
            } catch (Backend.Fail f) {
                out.put("status", f.status);
                out.put("err_msg", f.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                code = 500;
                out.put("status", 0);
                out.put("err_msg", "服务器错误");
            }
        }
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    /** The query string and the body, taken as a JSON object when it is one and as form fields otherwise. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), params);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            JsonObject json;
            try {
                json = JsonParser.parseString(body).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Backend.Fail(0, "请求格式不正确");
            }
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                JsonElement v = e.getValue();
                if (!v.isJsonNull()) {
                    params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        } else {
            form(body, params);
        }
        return params;
    }

    private static void form(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** Serves the placeholder pictures and videos that sit beside this class on the class path. */
    private void file(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/Uploads/".length());
        InputStream in = name.matches("[A-Za-z0-9_]+\\.(png|mp4)") ? BackendServer.class.getResourceAsStream(name) : null;
        if (in == null || !"GET".equals(ex.getRequestMethod())) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        try (in) {
            send(ex, 200, name.endsWith(".png") ? "image/png" : "video/mp4", in.readAllBytes());
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
