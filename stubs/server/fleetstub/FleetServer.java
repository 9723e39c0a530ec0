// Stand-in for the fleet backend: the HTTP server ApiClient talks to (GET/POST /api/<method> -> {code, message, data}).
package fleetstub;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FleetServer {
    public static final ObjectMapper JSON = new ObjectMapper();

    private final Map<String, Api> apis = new ConcurrentHashMap<>();
    private final Set<String> publicApis = ConcurrentHashMap.newKeySet();
    private final Map<String, HttpHandler> routes = new LinkedHashMap<>(); // path prefix -> handler, besides /api/
    private final Map<String, String> sessions = new ConcurrentHashMap<>(); // token -> manager id
    private final Store store = new Store();
    private HttpServer http;
    private ExecutorService pool;

    public static FleetServer start(int port, File seed) {
        FleetServer s = new FleetServer();
        if (seed != null) {
            s.store.load(seed);
        }
        UserApi.register(s);
        MessageApi.register(s);
        VehicleApi.register(s);
        DriverApi.register(s);
        ContactsApi.register(s);
        CustomerApi.register(s);
        ExpenseApi.register(s);
        ReportApi.register(s);
        RemindApi.register(s);
        ApprovalApi.register(s);
        SchedulingApi.register(s);
        FenceApi.register(s);
        MonitorApi.register(s);
        OssApi.register(s);
        FeedbackApi.register(s);
        try {
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "fleetstub");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.createContext("/api/", s::handle);
        s.routes.forEach(s.http::createContext);
        s.http.start();
        return s;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        File seed = new File(args.length > 1 ? args[1] : "stubs/seed.json");
        System.out.println(start(port, seed).getBaseUrl());
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/api/";
    }

    public Store getStore() {
        return store;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Registers a method that needs a signed-in manager. */
    public void api(String name, Api api) {
        apis.put(name, api);
    }

    /** Registers a method callable before login. */
    public void publicApi(String name, Api api) {
        apis.put(name, api);
        publicApis.add(name);
    }

    /** Serves a path prefix outside /api/ (e.g. the OSS bucket); register before the server starts. */
    public void route(String pathPrefix, HttpHandler handler) {
        routes.put(pathPrefix, handler);
    }

    /** Binds a new random token to the manager and returns it. */
    public String signIn(String managerId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, managerId);
        return token;
    }

    /** The manager record the token belongs to (fresh from the store, plus "token"), or null. */
    public Map<String, Object> userOf(String token) {
        String id = token == null ? null : sessions.get(token);
        Map<String, Object> user = id == null ? null : store.get("manager", id);
        if (user != null) {
            user.put("token", token);
        }
        return user;
    }

    public Object call(String name, Map<String, String> params, String token) throws ApiException {
        Api api = apis.get(name);
        if (api == null) {
            throw new ApiException(404, "未知接口: " + name);
        }
        Map<String, Object> user = userOf(token);
        if (user == null && !publicApis.contains(name)) {
            throw new ApiException(401, "登录已失效，请重新登录");
        }
        return api.call(params, user);
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, Object> answer;
        try {
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            }
            String name = ex.getRequestURI().getPath().substring("/api/".length());
            answer = answer(0, "操作成功", call(name, params, ex.getRequestHeaders().getFirst("token")));
        } catch (ApiException e) {
            answer = answer(e.getCode(), e.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = answer(500, "服务器错误: " + e, null);
        }
        byte[] body = JSON.writeValueAsBytes(answer);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, Object> answer(int code, String message, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("message", message);
        answer.put("data", data);
        return answer;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
