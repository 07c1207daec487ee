// Stand-in server written for this project: it replaces the insurer's API gateway and
// medical-mobile API so the Android member app can be exercised against local data.
package stubserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** One incoming request as handlers see it: method, path, parameters, headers, body and caller. */
public final class Request {
    private final StubServer server;
    private final String method;
    private final String path;
    private final String rawQuery;
    private final Map<String, List<String>> headers;   // names in lower case
    private final byte[] body;
    private Map<String, String> pathParams = Collections.emptyMap();
    private Map<String, List<String>> query;
    private Map<String, List<String>> form;
    private Multipart multipart;
    private JSONObject member;                           // the authenticated member, if any
    private String token;

    Request(StubServer server, String method, String path, String rawQuery,
            Map<String, List<String>> headers, byte[] body) {
        this.server = server;
        this.method = method.toUpperCase(Locale.ROOT);
        this.path = path;
        this.rawQuery = rawQuery;
        this.headers = headers;
        this.body = body == null ? new byte[0] : body;
    }

    void setPathParams(Map<String, String> params) { this.pathParams = params; }
    void setCaller(String token, JSONObject member) { this.token = token; this.member = member; }

    public StubServer server() { return server; }
    public Data data() { return server.data(); }
    public String method() { return method; }
    public String path() { return path; }

    // ---- path and query parameters ----

    /** A {name} segment of the route pattern. */
    public String pathParam(String name) { return pathParams.get(name); }
    public Map<String, String> pathParams() { return pathParams; }

    /** First value of a query parameter, or null. */
    public String query(String name) {
        List<String> v = queryParams().get(name);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    /** First value of a query parameter, or a 400 answer when it is missing or blank. */
    public String requireQuery(String name) {
        String v = query(name);
        if (v == null || v.trim().isEmpty()) throw new HttpError(400, "Missing parameter " + name);
        return v;
    }

    public Map<String, List<String>> queryParams() {
        if (query == null) query = parseUrlEncoded(rawQuery);
        return query;
    }

    // ---- headers ----

    /** First value of a header (name case-insensitive), or null. */
    public String header(String name) {
        List<String> v = headers.get(name.toLowerCase(Locale.ROOT));
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    public Map<String, List<String>> headers() { return headers; }

    public String contentType() {
        String ct = header("Content-Type");
        return ct == null ? "" : ct;
    }

    /** The bearer token of the Authorization header, or null. */
    public String bearerToken() {
        String auth = header("Authorization");
        if (auth == null) return null;
        auth = auth.trim();
        if (auth.regionMatches(true, 0, "Bearer ", 0, 7)) return auth.substring(7).trim();
        return null;
    }

    /** {username, password} of an HTTP Basic Authorization header, or null. Whitespace in the value is ignored. */
    public String[] basicAuth() {
        String auth = header("Authorization");
        if (auth == null) return null;
        auth = auth.trim();
        if (!auth.regionMatches(true, 0, "Basic ", 0, 6)) return null;
        try {
            String decoded = new String(Base64.getMimeDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
            int colon = decoded.indexOf(':');
            if (colon < 0) return new String[] {decoded, ""};
            return new String[] {decoded.substring(0, colon), decoded.substring(colon + 1)};
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    // ---- body ----

    public byte[] body() { return body; }
    public String bodyText() { return new String(body, StandardCharsets.UTF_8); }

    /** The body as a JSON object; an empty body gives an empty object, anything else not JSON a 400 answer. */
    public JSONObject json() {
        String text = bodyText().trim();
        if (text.isEmpty()) return new JSONObject();
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new HttpError(400, "Body is not a JSON object: " + e.getMessage());
        }
    }

    /** The body as application/x-www-form-urlencoded fields. */
    public Map<String, List<String>> formParams() {
        if (form == null) form = parseUrlEncoded(bodyText());
        return form;
    }

    /** First value of a form field, or null. */
    public String form(String name) {
        List<String> v = formParams().get(name);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    /** The body as multipart/form-data. */
    public Multipart multipart() {
        if (multipart == null) multipart = Multipart.parse(body, header("Content-Type"));
        return multipart;
    }

    // ---- caller ----

    /** The member whose bearer token came with the request, or null (public routes without a token). */
    public JSONObject member() { return member; }

    /** The member, or a 401 answer. */
    public JSONObject requireMember() {
        if (member == null) throw new HttpError(StubServer.unauthorized());
        return member;
    }

    public String username() { return member == null ? null : member.optString("username", null); }
    public String token() { return token; }

    // ---- helpers ----

    static Map<String, List<String>> parseUrlEncoded(String text) {
        Map<String, List<String>> out = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return out;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            out.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
        return out;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    @Override
    public String toString() {
        return method + " " + path + (rawQuery == null ? "" : "?" + rawQuery);
    }
}
