// Stands in for the app's backend (the HApiService/ApiService endpoints), which can't be had: a small HTTP
// server on 127.0.0.1 (JDK com.sun.net.httpserver + Gson) with in-memory state per user, seeded from seed.json.
// Replies are {code, msg, data}; code 200 is ok, 401 means an unknown or expired token.
// Run alone: main(); in tests: MallServer.start(port) / MallServer.stop(). Port: system property server.port (18080).
package com.cyrelia.mallshop.discount.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MallServer {

    public static final int DEFAULT_PORT = 18080;
    public static final int TOKEN_EXPIRED = 401;
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static HttpServer server;
    private static ExecutorService workers;
    private static Store store;

    /** One endpoint: computes the reply's data from the request and the store, or throws {@link Fail}. */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A non-200 reply. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A reply object from key, value pairs, in order. */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Fail fail(String msg) {
        return new Fail(500, msg);
    }

    private static final Map<String, Handler> ROUTES = new LinkedHashMap<>();

    /** Registers a handler under one or more paths (relative to the base URL, no leading slash). */
    static void route(Handler h, String... paths) {
        for (String p : paths) ROUTES.put(p, h);
    }

    static {
        UserApi.register();
        GoodsApi.register();
        CoinApi.register();
        MineApi.register();
    }

    public static void main(String[] args) throws IOException {
        int port = start();
        System.out.println("[server] listening on http://127.0.0.1:" + port + "/ (" + ROUTES.size() + " paths)");
    }

    /** Starts the server on 127.0.0.1:port with fresh state from seed.json; port 0 picks a free one. */
    public static synchronized int start(int port) throws IOException {
        stop();
        store = new Store(Store.loadSeed());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", MallServer::exchange);
        workers = Executors.newFixedThreadPool(4, job -> {
            Thread t = new Thread(job, "mall-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(workers);
        server.start();
        return server.getAddress().getPort();
    }

    /** Starts on the port of the system property server.port (default 18080). */
    public static int start() throws IOException {
        return start(Integer.parseInt(System.getProperty("server.port", String.valueOf(DEFAULT_PORT))));
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            workers.shutdownNow();
            server = null;
        }
    }

    /**
     * The payment provider's notify for a VIP or shop order: marks it paid (a VIP order makes its user a member).
     * Nothing in the app or its stand-ins calls this; it is not reachable over HTTP. Only test code may call it.
     */
    public static boolean paymentNotify(String orderNo) {
        synchronized (store) {
            return MineApi.notifyPaid(store, orderNo);
        }
    }

    /** The running server's state (tests read it, e.g. the SMS code sent to a phone). */
    public static Store store() {
        return store;
    }

    private static void exchange(HttpExchange ex) throws IOException {
        JsonObject reply = new JsonObject();
        try {
            Req r = new Req(ex, store);
            String path = r.path;
            Handler h = ROUTES.get(path);
            if (h == null) {
                int cut = path.lastIndexOf('/');
                if (cut > 0) {
                    h = ROUTES.get(path.substring(0, cut) + "/{}");
                    r.pathArg = path.substring(cut + 1);
                }
            }
            if (h == null) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            Object data;
            synchronized (store) {
                data = h.handle(r);
            }
            reply.addProperty("code", 200);
            reply.addProperty("msg", "success");
            reply.add("data", data == null ? JsonNull.INSTANCE : GSON.toJsonTree(data));
            for (String c : r.setCookies) ex.getResponseHeaders().add("Set-Cookie", c);
        } catch (Fail f) {
            reply.addProperty("code", f.code);
            reply.addProperty("msg", f.getMessage());
            reply.add("data", JsonNull.INSTANCE);
        } catch (Exception e) {
            reply.addProperty("code", 500);
            reply.addProperty("msg", String.valueOf(e));
            reply.add("data", JsonNull.INSTANCE);
        }
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** One request: path, query, form fields, JSON body, headers, and the user they name. */
    static final class Req {
        final String method;
        final String path;
        String pathArg;
        final Map<String, List<String>> params = new HashMap<>();
        final Map<String, String> headers = new HashMap<>();
        final Map<String, String> cookies = new HashMap<>();
        final List<String> setCookies = new ArrayList<>();
        JsonObject body = new JsonObject();
        final Store store;

        Req(HttpExchange ex, Store store) throws IOException {
            this.store = store;
            method = ex.getRequestMethod();
            String p = ex.getRequestURI().getRawPath();
            while (p.startsWith("/")) p = p.substring(1);
            path = decode(p);
            parseForm(ex.getRequestURI().getRawQuery());
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
            String cookie = headers.get("cookie");
            if (cookie != null) {
                for (String c : cookie.split(";")) {
                    int eq = c.indexOf('=');
                    if (eq > 0) cookies.put(c.substring(0, eq).trim(), c.substring(eq + 1).trim());
                }
            }
            byte[] raw;
            try (InputStream in = ex.getRequestBody()) {
                raw = in.readAllBytes();
            }
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            String type = headers.getOrDefault("content-type", "");
            if (type.contains("x-www-form-urlencoded")) {
                parseForm(text);
            } else if (text.startsWith("{")) {
                body = new JsonParser().parse(text).getAsJsonObject();
            }
        }

        private void parseForm(String s) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = decode(eq < 0 ? pair : pair.substring(0, eq));
                String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
                params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
        }

        private static String decode(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }

        /** A query/form parameter, else a JSON body field, else a header; null when none. */
        String str(String name) {
            List<String> v = params.get(name);
            if (v != null && !v.isEmpty()) return v.get(0);
            JsonElement e = body.get(name);
            if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            return headers.get(name.toLowerCase());
        }

        String str(String name, String dflt) {
            String v = str(name);
            return v == null || v.isEmpty() ? dflt : v;
        }

        int num(String name, int dflt) {
            try {
                return (int) Double.parseDouble(str(name, String.valueOf(dflt)));
            } catch (NumberFormatException e) {
                return dflt;
            }
        }

        List<String> all(String name) {
            List<String> v = params.get(name);
            if (v != null) return v;
            List<String> out = new ArrayList<>();
            JsonElement e = body.get(name);
            if (e != null && e.isJsonArray()) e.getAsJsonArray().forEach(x -> out.add(x.getAsString()));
            else if (e != null && !e.isJsonNull()) out.add(e.getAsString());
            return out;
        }

        /** The token the request carries: header, form field or cookie. */
        String token() {
            String t = headers.get("token");
            if (t == null || t.isEmpty()) t = params.containsKey("token") ? params.get("token").get(0) : null;
            if (t == null || t.isEmpty()) t = cookies.get("token");
            return t == null || t.isEmpty() ? null : t;
        }

        /** The signed-in user: by token, else by the userId/uid the call names; else the 401 reply. */
        Store.User user() {
            String t = token();
            Store.User u = t == null ? null : store.byToken.get(t);
            if (u == null && t == null) {
                String id = str("userId", str("uid"));
                if (id != null && !id.isEmpty()) u = store.byId.get(id);
            }
            if (u == null) throw new Fail(TOKEN_EXPIRED, "登录失效，请重新登录");
            return u;
        }

        /** The signed-in user or null (for calls that answer both ways). */
        Store.User userOrNull() {
            try {
                return user();
            } catch (Fail f) {
                return null;
            }
        }
    }
}
