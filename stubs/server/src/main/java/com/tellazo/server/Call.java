// Stand-in for the shop's backend (stubs/server): see ShopServer.
package com.tellazo.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/** One request as a handler sees it: path parameters, query, session headers and JSON body. */
public class Call {
    public final ShopState state;
    public final String method;
    public final Map<String, String> path;
    public final Map<String, String> query = new LinkedHashMap<>();
    public final String pid, uid, tid, pin, tokenId;
    /** The body as it came (multipart forms are read from it). */
    public final String raw;
    private final JsonElement json;

    Call(ShopState state, HttpExchange ex, Map<String, String> path, String body) {
        this.state = state;
        this.method = ex.getRequestMethod();
        this.path = path;
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                } else if (!pair.isEmpty()) {
                    query.put(decode(pair), "");
                }
            }
        }
        pid = ex.getRequestHeaders().getFirst("pid");
        uid = ex.getRequestHeaders().getFirst("uid");
        tid = ex.getRequestHeaders().getFirst("tid");
        pin = ex.getRequestHeaders().getFirst("pin");
        tokenId = ex.getRequestHeaders().getFirst("tokenId");
        this.raw = body;
        JsonElement parsed = null;
        if (body != null && !body.trim().isEmpty()) {
            try {
                parsed = new JsonParser().parse(body);
            } catch (RuntimeException e) {
                parsed = null;
            }
        }
        json = parsed;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A path parameter ({name} in the pattern). */
    public String p(String name) {
        return path.get(name);
    }

    /** A query parameter, null when absent. */
    public String q(String name) {
        return query.get(name);
    }

    /** The JSON body as an object (empty when there is none). */
    public JsonObject body() {
        return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    /** The JSON body as sent (an array for the calls that post a list), or null. */
    public JsonElement json() {
        return json;
    }

    /** The first of the named body fields that is present and not null, else null. */
    public String b(String... names) {
        JsonObject o = body();
        for (String n : names) {
            JsonElement e = o.get(n);
            if (e != null && !e.isJsonNull()) {
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
        }
        return null;
    }

    /** The open session that the uid/tid headers name, or null. */
    public ShopState.Session session() {
        return state.session(uid, tid);
    }

    /** The user of the open session; "800" when uid/tid don't match one. */
    public ShopState.User user() throws Fail {
        ShopState.Session s = session();
        if (s == null) {
            throw new Fail(Fail.NOT_LOGGED_IN, "登录已失效，请重新登录");
        }
        return state.userById(s.userLoginId);
    }

    /** v1: the user of the session named by the tokenId header; returnCode 110 otherwise. */
    public ShopState.User v1User() throws Fail {
        ShopState.Session s = tokenId == null ? null : state.sessions.get(tokenId);
        if (s == null) {
            throw new Fail("110", "用户未登录");
        }
        return state.userById(s.userLoginId);
    }
}
