// Stand-in for the shop's backend (stubs/server), replacing the server the app talks to.
package com.tellazo.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the shop's backend: an in-memory shop on 127.0.0.1 that serves the paths the app
 * calls. v2 (Retrofit) calls come to /micapi/&lt;path&gt; and are answered as DataResult
 * {msgCode, msgText, result}; v1 calls POST JSON to /restapi/wsTellazoPerson/&lt;api&gt; and
 * /restapi/control/&lt;api&gt; and get {returnCode, returnMsg, ...}, failures as HTTP 400 with the
 * error body. State is seeded from shop-data.json and changed by each request.
 * Endpoints are registered per path by the classes in this package (see {@link #registerAll()}).
 */
public final class ShopServer {
    public static final String V2_PREFIX = "/micapi/";
    public static final String V1_PERSON = "/restapi/wsTellazoPerson/";
    public static final String V1_CONTROL = "/restapi/control/";
    public static final String DOWNLOADS = "/download/";
    /** The placeholder images the data names, kept beside the data under img/. */
    public static final String IMAGES = "/img/";

    static final Gson GSON = new Gson();

    private static HttpServer server;
    private static ShopState state;
    private static boolean registered;
    private static final List<Route> V2_ROUTES = new ArrayList<>();
    private static final Map<String, V1Handler> V1_APIS = new LinkedHashMap<>();

    private ShopServer() {
    }

    /** A v2 endpoint: returns DataResult.result, or throws Fail for another msgCode. */
    public interface Handler {
        Object handle(Call call) throws Fail;
    }

    /** A v1 endpoint: returns the fields added to {returnCode "0", returnMsg}, or throws Fail. */
    public interface V1Handler {
        JsonObject handle(Call call) throws Fail;
    }

    /**
     * Starts the server on the given port (0 = a free port) and returns the port. A second call
     * returns the running server's port. The server lives in this class's static fields, so it is
     * one per class loader (one per Robolectric sandbox).
     */
    public static synchronized int start(int port) {
        if (server != null) {
            return port();
        }
        try {
            state = ShopState.load();
            if (!registered) {
                registerAll();
                registered = true;
            }
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            s.createContext("/", ShopServer::serve);
            ExecutorService pool = Executors.newFixedThreadPool(4, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "shop-server");
                    t.setDaemon(true);
                    return t;
                }
            });
            s.setExecutor(pool);
            s.start();
            server = s;
            return port();
        } catch (IOException e) {
            throw new IllegalStateException("shop server did not start", e);
        }
    }

    /** Stops the server (its dispatcher thread is not a daemon); a later start() seeds a fresh state. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static synchronized int port() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    /** The root the app's server setting takes, e.g. http://127.0.0.1:8080 */
    public static String url() {
        return "http://127.0.0.1:" + port();
    }

    /** The live state, for tests that look at or arrange it (e.g. the last SMS code sent). */
    public static ShopState state() {
        return state;
    }

    /** Registers a v2 path pattern, relative as in the Retrofit annotation, e.g. "launch/ad/{cityCode}". */
    public static synchronized void v2(String pattern, Handler handler) {
        V2_ROUTES.add(new Route(pattern, handler));
    }

    /** Registers a v1 API name, served under both v1 roots. */
    public static synchronized void v1(String api, V1Handler handler) {
        V1_APIS.put(api, handler);
    }

    /** Every endpoint group; later issues add their own group here. */
    static void registerAll() {
        LaunchAndHome.register();
        Geo.register();
        Users.register();
        AppConfig.register();
        V1Account.register();
        Catalog.register();
        Cart.register();
        Pay.register();
        Coupons.register();
        V1Orders.register();
        V1Shop.register();
        Retail.register();
        Account.register();
        Wallet.register();
        Points.register();
        Dietitians.register();
        SuperMember.register();
        Orders.register();
        Milkman.register();
    }

    public static void main(String[] args) {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Shop server (stand-in) listening on http://127.0.0.1:" + port);
        System.out.println("v2: http://127.0.0.1:" + port + V2_PREFIX + "<path>   v1: " + V1_PERSON + "<api>, " + V1_CONTROL + "<api>");
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] raw = read(ex.getRequestBody());
            String body = new String(raw, StandardCharsets.UTF_8);
            if (path.startsWith(V2_PREFIX)) {
                serveV2(ex, path.substring(V2_PREFIX.length()).trim(), body, raw);
            } else if (path.startsWith(Milkman.UPLOADS) && Milkman.image(state, path) != null) {
                send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", Milkman.image(state, path));
            } else if (path.startsWith(IMAGES) && path.endsWith(".png") && image(path) != null) {
                send(ex, 200, "image/png", image(path));
            } else if (path.startsWith(DOWNLOADS) && state.downloads.containsKey(path.substring(DOWNLOADS.length()))) {
                send(ex, 200, "application/vnd.android.package-archive", state.downloads.get(path.substring(DOWNLOADS.length())));
            } else if (path.startsWith(V1_PERSON)) {
                serveV1(ex, path.substring(V1_PERSON.length()), body);
            } else if (path.startsWith(V1_CONTROL)) {
                serveV1(ex, path.substring(V1_CONTROL.length()), body);
            } else {
                send(ex, 404, "text/plain", "no such path: " + path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", "<html><title>500 " + e + "</title></html>");
        } finally {
            ex.close();
        }
    }

    private static void serveV2(HttpExchange ex, String path, String body, byte[] raw) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        Handler handler = null;
        synchronized (ShopServer.class) {
            for (Route r : V2_ROUTES) {
                if (r.match(path, params)) {
                    handler = r.handler;
                    break;
                }
                params.clear();
            }
        }
        JsonObject out = new JsonObject();
        if (handler == null) {
            out.addProperty("msgCode", "404");
            out.addProperty("msgText", "接口不存在: " + path);
            send(ex, 404, "application/json", out.toString());
            return;
        }
        Call call = new Call(state, ex, params, body);
        call.raw = raw;
        try {
            Object result;
            synchronized (state) {
                result = handler.handle(call);
            }
            if (result instanceof Bare) {
                send(ex, 200, "application/json", GSON.toJson(((Bare) result).body));
                return;
            }
            out.addProperty("msgCode", "000");
            out.addProperty("msgText", "成功");
            out.add("result", GSON.toJsonTree(result));
        } catch (Fail f) {
            out.addProperty("msgCode", f.code);
            out.addProperty("msgText", f.getMessage());
            if (f.result != null) {
                out.add("result", GSON.toJsonTree(f.result));
            }
        }
        send(ex, 200, "application/json", out.toString());
    }

    private static void serveV1(HttpExchange ex, String api, String body) throws IOException {
        V1Handler handler;
        synchronized (ShopServer.class) {
            handler = V1_APIS.get(api);
        }
        JsonObject out = new JsonObject();
        if (handler == null) {
            out.addProperty("returnCode", "404");
            out.addProperty("returnMsg", "接口不存在: " + api);
            send(ex, 404, "application/json", out.toString());
            return;
        }
        Call call = new Call(state, ex, new LinkedHashMap<String, String>(), body);
        try {
            JsonObject fields;
            synchronized (state) {
                fields = handler.handle(call);
            }
            out.addProperty("returnCode", "0");
            out.addProperty("returnMsg", "成功");
            if (fields != null) {
                for (Map.Entry<String, com.google.gson.JsonElement> e : fields.entrySet()) {
                    out.add(e.getKey(), e.getValue());
                }
            }
            send(ex, 200, "application/json", out.toString());
        } catch (Fail f) {
            out.addProperty("returnCode", f.code);
            out.addProperty("returnMsg", f.getMessage());
            out.addProperty("returnErrId", api);
            send(ex, 400, "application/json", out.toString());
        }
    }

    /** The image file of a path under /img/, or null when there is none. */
    private static byte[] image(String path) throws IOException {
        try (InputStream in = ShopServer.class.getClassLoader().getResourceAsStream(path.substring(1))) {
            return in == null ? null : read(in);
        }
    }

    /** A path the data names under /img/ as a whole URL on this server; other values as they are. */
    static String imgUrl(String path) {
        return path != null && path.startsWith(IMAGES) ? url() + path : path;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }

    /** A v2 answer sent as it is, without the DataResult envelope (redPacket/getEncryption/). */
    public static final class Bare {
        final Object body;

        public Bare(Object body) {
            this.body = body;
        }
    }

    /** A path pattern whose {name} segments capture the request's segments. */
    private static final class Route {
        final String[] parts;
        final Handler handler;

        Route(String pattern, Handler handler) {
            this.parts = pattern.split("/", -1);
            this.handler = handler;
        }

        boolean match(String path, Map<String, String> params) {
            String[] segs = path.split("/", -1);
            if (segs.length != parts.length) {
                return false;
            }
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{") && parts[i].endsWith("}")) {
                    params.put(parts[i].substring(1, parts[i].length() - 1), segs[i]);
                } else if (!parts[i].equals(segs[i])) {
                    return false;
                }
            }
            return true;
        }
    }
}
