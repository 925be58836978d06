// Stand-in for the shop's backend (stubs/server): see ShopServer.
package com.tellazo.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** One request as a handler sees it: path parameters, query, session headers and JSON body. */
public class Call {
    public final ShopState state;
    public final String method;
    public final Map<String, String> path;
    public final Map<String, String> query = new LinkedHashMap<>();
    public final String pid, uid, tid, pin, tokenId, contentType;
    /** The body's bytes (a multipart upload is read from them). */
    byte[] raw = new byte[0];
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
        contentType = ex.getRequestHeaders().getFirst("Content-Type");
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

    /** The parts of a multipart/form-data body: name -> {file name or null, bytes}. */
    public Map<String, Object[]> parts() {
        Map<String, Object[]> out = new LinkedHashMap<>();
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            return out;
        }
        String boundary = "--" + contentType.substring(b + 9).split(";")[0].replace("\"", "").trim();
        // ISO-8859-1 maps each byte to one char, so the text splits where the bytes do.
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String data = part.substring(head + 4);
            if (data.endsWith("\r\n")) {
                data = data.substring(0, data.length() - 2);
            }
            Matcher name = Pattern.compile("(?<!file)name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                out.put(name.group(1), new Object[]{file.find() ? file.group(1) : null,
                        data.getBytes(StandardCharsets.ISO_8859_1)});
            }
        }
        return out;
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
