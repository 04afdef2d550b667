// Stand-in server: answers the program's backends (the app's, the platform's, the game centre's, the ad server's ...)
// on loopback from its own in-memory state. The core here parses requests and writes JSON answers; the routes of each
// part live in standin.HostRoutes, LetoRoutes, GameRoutes, AdRoutes and SandboxRoutes (each a static
// register(StandInServer)), which the core registers by name when they are there.
// The app reaches it through the system property "minigame.server" (e.g. http://127.0.0.1:8089).
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

public class StandInServer {

    /** The system property the app's clients take scheme, host and port from. */
    public static final String PROPERTY = "minigame.server";

    /** The route classes of the parts, registered when present. */
    static final String[] ROUTES = {
            "standin.HostRoutes", "standin.LetoRoutes", "standin.GameRoutes", "standin.AdRoutes",
            "standin.SandboxRoutes", "standin.SspRoutes",
            "standin.GameSdkRoutes"};

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** Answers one request; the result is written as JSON (a Reply, a String or byte[] as it is). */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** An answer with a status and a content type of its own. */
    public static class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        /** Further headers of the answer (e.g. Content-Range). */
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(int status, Object body) {
            return new Reply(status, "application/json; charset=utf-8",
                    GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        }

        public static Reply bytes(String contentType, byte[] body) {
            return new Reply(200, contentType, body);
        }
    }

    /** One parsed request: method, path, query, headers, form fields or JSON body. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> form;
        public final Map<String, String> headers;
        public final byte[] body;
        /** The body parsed as JSON, or null when it is not JSON. */
        public final JsonElement json;

        Request(String method, String path, Map<String, String> query, Map<String, String> form,
                Map<String, String> headers, byte[] body, JsonElement json) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.form = form;
            this.headers = headers;
            this.body = body;
            this.json = json;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** A header, by name in any case. */
        public String header(String name) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) {
                    return e.getValue();
                }
            }
            return null;
        }

        /** A value from the query, the form fields or the JSON object's top level, in that order. */
        public String param(String name) {
            if (query.containsKey(name)) {
                return query.get(name);
            }
            if (form.containsKey(name)) {
                return form.get(name);
            }
            if (json != null && json.isJsonObject()) {
                JsonElement e = json.getAsJsonObject().get(name);
                if (e != null && !e.isJsonNull()) {
                    return e.isJsonPrimitive() ? e.getAsString() : e.toString();
                }
            }
            return null;
        }

        public String param(String name, String fallback) {
            String v = param(name);
            return v == null ? fallback : v;
        }

        /** The JSON body as an object (empty when there is none). */
        public JsonObject jsonObject() {
            return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        }
    }

    private final int requestedPort;
    private final Map<String, Handler> exact = new ConcurrentHashMap<>();
    private final Map<String, Handler> prefixes = new ConcurrentHashMap<>();
    private final Map<String, Object> state = new ConcurrentHashMap<>();
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final List<String> registered = new ArrayList<>();
    private HttpServer server;
    private ExecutorService executor;

    /** A server on 127.0.0.1 at the given port (0 = a free port). */
    public StandInServer(int port) {
        this.requestedPort = port;
        for (String name : ROUTES) {
            try {
                Method register = Class.forName(name).getMethod("register", StandInServer.class);
                register.invoke(null, this);
                registered.add(name);
            } catch (ClassNotFoundException e) {
                // that part has no routes yet
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot register " + name, e);
            }
        }
    }

    /** Answers the path (any method); a path ending in "/*" answers every path below it. */
    public StandInServer route(String path, Handler handler) {
        if (path.endsWith("/*")) {
            prefixes.put(path.substring(0, path.length() - 1), handler);
        } else {
            exact.put(path, handler);
        }
        return this;
    }

    /** The value kept under the key, made by init the first time. */
    @SuppressWarnings("unchecked")
    public <T> T state(String key, Supplier<T> init) {
        return (T) state.computeIfAbsent(key, k -> init.get());
    }

    /** A list kept under the key (thread-safe). */
    public <T> List<T> list(String key) {
        return state(key, CopyOnWriteArrayList::new);
    }

    /** A map kept under the key (thread-safe). */
    public <K, V> Map<K, V> map(String key) {
        return state(key, ConcurrentHashMap::new);
    }

    /** "METHOD path" of every request answered so far, in order. */
    public List<String> requests() {
        return Collections.unmodifiableList(log);
    }

    /** The route classes that were found and registered. */
    public List<String> registeredRoutes() {
        return Collections.unmodifiableList(registered);
    }

    public synchronized StandInServer start() throws IOException {
        if (server != null) {
            return this;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** e.g. http://127.0.0.1:8089 */
    public String base() {
        return "http://127.0.0.1:" + port();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> headers = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                if (!h.getValue().isEmpty()) {
                    headers.put(h.getKey(), h.getValue().get(0));
                }
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> form = new LinkedHashMap<>();
            JsonElement json = null;
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (type != null && type.contains("application/x-www-form-urlencoded")) {
                form = parseQuery(text);
            } else if (text.startsWith("{") || text.startsWith("[")) {
                try {
                    json = JsonParser.parseString(text);
                } catch (RuntimeException notJson) {
                    json = null;
                }
            }
            Request request = new Request(ex.getRequestMethod(), path, parseQuery(ex.getRequestURI().getRawQuery()),
                    form, headers, body, json);
            log.add(request.method + " " + path);
            Handler handler = find(path);
            Reply reply;
            if (handler == null) {
                reply = Reply.json(404, error(404, "no route for " + path));
            } else {
                reply = toReply(handler.handle(request));
            }
            ex.getResponseHeaders().set("Content-Type", reply.contentType);
            reply.headers.forEach(ex.getResponseHeaders()::set);
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        } catch (Exception e) {
            byte[] b = GSON.toJson(error(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(500, b.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(b);
            }
        } finally {
            ex.close();
        }
    }

    private Handler find(String path) {
        Handler h = exact.get(path);
        if (h != null) {
            return h;
        }
        String best = null;
        for (String prefix : prefixes.keySet()) {
            if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                best = prefix;
            }
        }
        return best == null ? null : prefixes.get(best);
    }

    private static Reply toReply(Object result) {
        if (result instanceof Reply) {
            return (Reply) result;
        }
        if (result instanceof byte[]) {
            return Reply.bytes("application/octet-stream", (byte[]) result);
        }
        if (result instanceof String) {
            String s = (String) result;
            String type = s.trim().startsWith("{") || s.trim().startsWith("[")
                    ? "application/json; charset=utf-8" : "text/plain; charset=utf-8";
            return new Reply(200, type, s.getBytes(StandardCharsets.UTF_8));
        }
        return Reply.json(200, result);
    }

    private static Map<String, Object> error(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        return m;
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return m;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(decode(k), decode(v));
        }
        return m;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Starts the server (port from the first argument, default 8089) and serves until the process ends. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        StandInServer s = new StandInServer(port).start();
        System.setProperty(PROPERTY, s.base());
        System.out.println("stand-in server at " + s.base() + " routes " + s.registeredRoutes());
        Thread.currentThread().join();
    }
}
