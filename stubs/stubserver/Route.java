// Stand-in server written for this project: it replaces the insurer's API gateway and
// medical-mobile API so the Android member app can be exercised against local data.
package stubserver;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A handler registered for a method and a path pattern. Pattern segments written {name}
 * match any one non-empty segment, available as {@link Request#pathParam(String)}.
 * Paths under /medical-mobile/ need a bearer token unless the route is made public
 * (as the app does with MASRequestBuilder.setPublic()); other paths are public unless
 * made protected.
 */
public final class Route {

    /** Computes the answer to a request. May throw {@link HttpError}. */
    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    private final String method;
    private final String pattern;
    private final String[] segments;
    private final Handler handler;
    private Boolean needsToken;   // null: decided by the path

    Route(String method, String pattern, Handler handler) {
        if (!pattern.startsWith("/")) throw new IllegalArgumentException("pattern must start with /: " + pattern);
        this.method = method;
        this.pattern = pattern;
        this.segments = pattern.substring(1).split("/", -1);
        this.handler = handler;
    }

    /** No bearer token needed (the app calls it with setPublic()). */
    public Route setPublic() {
        needsToken = false;
        return this;
    }

    public boolean needsToken() {
        return needsToken != null ? needsToken : StubServer.isProtectedPath(pattern);
    }

    public String method() { return method; }
    public String pattern() { return pattern; }
    Handler handler() { return handler; }

    /** The {name} values when the path matches, else null. */
    Map<String, String> match(String path) {
        if (!path.startsWith("/")) return null;
        String[] parts = path.substring(1).split("/", -1);
        if (parts.length != segments.length) return null;
        Map<String, String> params = null;
        for (int i = 0; i < parts.length; i++) {
            String seg = segments[i];
            if (seg.length() > 2 && seg.startsWith("{") && seg.endsWith("}")) {
                if (parts[i].isEmpty()) return null;
                if (params == null) params = new LinkedHashMap<>();
                params.put(seg.substring(1, seg.length() - 1), decode(parts[i]));
            } else if (!seg.equals(parts[i])) {
                return null;
            }
        }
        return params == null ? Collections.emptyMap() : params;
    }

    private static String decode(String segment) {
        try {
            return java.net.URLDecoder.decode(segment.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return segment;
        }
    }

    @Override
    public String toString() {
        return method + " " + pattern + (needsToken() ? "" : " (public)");
    }
}
