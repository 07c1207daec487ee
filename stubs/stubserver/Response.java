// Stand-in server written for this project: it replaces the insurer's API gateway and
// medical-mobile API so the Android member app can be exercised against local data.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** An HTTP answer: status, content type, extra headers and body bytes. */
public final class Response {
    public static final String JSON = "application/json;charset=UTF-8";
    public static final String TEXT = "text/plain;charset=UTF-8";

    private final int status;
    private final String contentType;
    private final byte[] body;
    private final Map<String, String> headers = new LinkedHashMap<>();

    private Response(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body == null ? new byte[0] : body;
    }

    /** A JSON answer; {@code value} is a JSONObject, JSONArray, or anything org.json can write. */
    public static Response json(int status, Object value) {
        String text;
        if (value == null) {
            text = "null";
        } else if (value instanceof JSONObject || value instanceof JSONArray
                || value instanceof Number || value instanceof Boolean) {
            text = value.toString();
        } else {
            text = JSONObject.quote(String.valueOf(value));
        }
        return new Response(status, JSON, text.getBytes(StandardCharsets.UTF_8));
    }

    public static Response json(Object value) {
        return json(200, value);
    }

    public static Response text(int status, String text) {
        return new Response(status, TEXT, text.getBytes(StandardCharsets.UTF_8));
    }

    public static Response bytes(int status, String contentType, byte[] body) {
        return new Response(status, contentType, body);
    }

    /** No body at all. */
    public static Response empty(int status) {
        return new Response(status, null, new byte[0]);
    }

    /** The usual medical-mobile answer shape: {"messageType": type, "message": message}. */
    public static Response message(int status, String messageType, String message) {
        JSONObject o = new JSONObject();
        try {
            o.put("messageType", messageType);
            o.put("message", message);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return json(status, o);
    }

    public Response header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public int status() {
        return status;
    }

    public String contentType() {
        return contentType;
    }

    public byte[] body() {
        return body;
    }

    public String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    public Map<String, String> headers() {
        return headers;
    }
}
