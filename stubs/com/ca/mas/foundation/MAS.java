// Stand-in for the CA MAS SDK, written for this project (the real SDK is not available).
// It talks plain HTTP(S) to the gateway named in the config given to MAS.start.
package com.ca.mas.foundation;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.ca.mas.core.error.MAGError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpRetryException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Entry point: start() names the gateway; invoke() and postMultiPartForm() send requests to it on
 * a background thread and report to a MASCallback.
 *
 * Errors given to MASCallback.onError are MASExceptions with a non-null message:
 * HTTP 401 gives "Unauthorized", other non-2xx statuses their reason phrase ("Not Found",
 * "Internal Server Error", ...; "HTTP code" when there is none) with the response text, if any,
 * as the cause's message; network failures give the IOException's message with the IOException
 * as cause.
 */
public final class MAS {
    private static final int CONNECT_TIMEOUT_MS = 30_000;
    private static final int READ_TIMEOUT_MS = 60_000;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "mas-stub");
        t.setDaemon(true);
        return t;
    });

    private static volatile Context context;
    private static volatile String gatewayUrl;
    private static volatile MASAuthenticationListener authenticationListener;
    private static volatile int grantFlow;

    private MAS() {
    }

    /**
     * Remembers the application context and the gateway from config.server: scheme (default
     * "https"), hostname, port (optional) and prefix (default ""), e.g. "http://127.0.0.1:40123".
     */
    public static void start(Context ctx, JSONObject config) {
        Context app = ctx == null ? null : ctx.getApplicationContext();
        context = app != null ? app : ctx;
        JSONObject server = config == null ? null : config.optJSONObject("server");
        gatewayUrl = server == null ? null : gatewayUrl(server);
    }

    private static String gatewayUrl(JSONObject server) {
        String host = server.optString("hostname", "");
        if (host.isEmpty()) {
            return null;
        }
        String scheme = server.optString("scheme", "");
        if (scheme.isEmpty()) {
            scheme = "https";
        }
        String port = server.has("port") && !server.isNull("port") ? server.optString("port", "") : "";
        String prefix = server.optString("prefix", "");
        if (!prefix.isEmpty() && !prefix.startsWith("/")) {
            prefix = "/" + prefix;
        }
        while (prefix.endsWith("/")) {
            prefix = prefix.substring(0, prefix.length() - 1);
        }
        return scheme + "://" + host + (port.isEmpty() ? "" : ":" + port) + prefix;
    }

    /** The context given to start(), or null before start(). */
    public static Context getContext() {
        return context;
    }

    public static void setAuthenticationListener(MASAuthenticationListener listener) {
        authenticationListener = listener;
    }

    public static void setGrantFlow(int flow) {
        grantFlow = flow;
    }

    public static void debug() {
    }

    /**
     * Sends the request on a background thread. The content is decoded as asked with
     * MASRequestBuilder.responseBody(); otherwise as the callback's declared MASResponse type
     * (String, JSONObject, JSONArray or byte[]) says; otherwise by the response Content-Type
     * (JSON: JSONObject, or JSONArray for text starting with '['; text/*: String; else byte[]).
     */
    public static <T> void invoke(final MASRequest request, final MASCallback<MASResponse<T>> callback) {
        EXECUTOR.execute(() -> {
            MASRequestBody body = request.body();
            run(request, callback, request.method(),
                    body == null ? null : body.contentType(),
                    body == null ? null : body.content(), null);
        });
    }

    /** Sends the parts as a multipart/form-data POST on a background thread, like invoke(). */
    public static void postMultiPartForm(final MASRequest request, final MultiPart multiPart,
                                         final MASProgressListener progressListener,
                                         final MASCallback<? super MASResponse<Object>> callback) {
        EXECUTOR.execute(() -> {
            String boundary = MultiPart.newBoundary();
            byte[] body = (multiPart == null ? new MultiPart() : multiPart).encode(boundary);
            run(request, callback, "POST", "multipart/form-data; boundary=" + boundary, body,
                    progressListener);
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void run(MASRequest request, MASCallback callback, String method,
                            String contentType, byte[] body, MASProgressListener progress) {
        Object outcome;
        boolean ok = false;
        try {
            String base = gatewayUrl;
            Uri uri = request.uri();
            String url;
            if (uri != null && uri.getScheme() != null) {
                url = uri.toString();
            } else if (base == null) {
                throw new MASException("MAS is not started with a gateway");
            } else {
                url = base + pathAndQuery(uri);
            }
            List<String[]> headers = request.headers();
            String token = null;
            if (!request.isPublic()) {
                MASUser user = MASUser.getCurrentUser();
                token = user == null ? null : user.accessToken();
            }
            HttpResult result = send(method, url, token, headers, contentType, body, progress);
            if (result.code >= 200 && result.code < 300) {
                int kind = request.responseBody() != null ? request.responseBody().kind() : declaredKind(callback);
                Object content = decode(kind, result.contentType, result.body);
                outcome = new MASResponse(result.code, new MASResponseBody(kind, content));
                ok = true;
            } else {
                outcome = httpError(result);
            }
        } catch (MASException e) {
            outcome = e;
        } catch (JSONException e) {
            outcome = new MASException("Invalid JSON response: " + e.getMessage(), e);
        } catch (IOException | RuntimeException e) {
            outcome = new MASException(messageOf(e), e);
        }
        if (ok) {
            deliverSuccess(callback, outcome);
        } else {
            deliverError(callback, (Throwable) outcome);
        }
    }

    private static String pathAndQuery(Uri uri) {
        if (uri == null) {
            return "";
        }
        String path = uri.getEncodedPath();
        StringBuilder sb = new StringBuilder();
        if (path != null && !path.isEmpty()) {
            if (!path.startsWith("/")) {
                sb.append('/');
            }
            sb.append(path);
        }
        String query = uri.getEncodedQuery();
        if (query != null) {
            sb.append('?').append(query);
        }
        return sb.toString();
    }

    private static MASException httpError(HttpResult result) {
        String reason = result.code == 401 ? "Unauthorized" : standardReason(result.code);
        if (reason == null && result.message != null && !result.message.trim().isEmpty()) {
            reason = result.message.trim();
        }
        if (reason == null) {
            reason = "HTTP " + result.code;
        }
        String text = result.body.length == 0 ? "" : new String(result.body, charsetOf(result.contentType));
        return text.isEmpty() ? new MASException(reason) : new MASException(reason, new MASException(text));
    }

    private static String standardReason(int code) {
        switch (code) {
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 405: return "Method Not Allowed";
            case 408: return "Request Timeout";
            case 409: return "Conflict";
            case 413: return "Payload Too Large";
            case 415: return "Unsupported Media Type";
            case 429: return "Too Many Requests";
            case 500: return "Internal Server Error";
            case 502: return "Bad Gateway";
            case 503: return "Service Unavailable";
            case 504: return "Gateway Timeout";
            default: return null;
        }
    }

    static String messageOf(Throwable e) {
        String m = e.getMessage();
        return m == null || m.isEmpty() ? e.getClass().getSimpleName() : m;
    }

    /** The MASResponse type argument an anonymous MASCallback subclass declares, if any. */
    private static int declaredKind(Object callback) {
        for (Class<?> c = callback == null ? null : callback.getClass(); c != null && c != Object.class;
             c = c.getSuperclass()) {
            Type sup = c.getGenericSuperclass();
            if (!(sup instanceof ParameterizedType) || ((ParameterizedType) sup).getRawType() != MASCallback.class) {
                continue;
            }
            Type arg = ((ParameterizedType) sup).getActualTypeArguments()[0];
            if (!(arg instanceof ParameterizedType) || ((ParameterizedType) arg).getRawType() != MASResponse.class) {
                return MASResponseBody.AUTO;
            }
            Type t = ((ParameterizedType) arg).getActualTypeArguments()[0];
            if (t == String.class) {
                return MASResponseBody.STRING;
            } else if (t == JSONObject.class) {
                return MASResponseBody.JSON_OBJECT;
            } else if (t == JSONArray.class) {
                return MASResponseBody.JSON_ARRAY;
            } else if (t == byte[].class || (t instanceof GenericArrayType
                    && ((GenericArrayType) t).getGenericComponentType() == byte.class)) {
                return MASResponseBody.BYTES;
            }
            return MASResponseBody.AUTO;
        }
        return MASResponseBody.AUTO;
    }

    private static Object decode(int kind, String contentType, byte[] bytes) throws JSONException {
        switch (kind) {
            case MASResponseBody.BYTES:
                return bytes;
            case MASResponseBody.STRING:
                return new String(bytes, charsetOf(contentType));
            case MASResponseBody.JSON_OBJECT: {
                String text = new String(bytes, charsetOf(contentType)).trim();
                return text.isEmpty() ? null : new JSONObject(text);
            }
            case MASResponseBody.JSON_ARRAY: {
                String text = new String(bytes, charsetOf(contentType)).trim();
                return text.isEmpty() ? null : new JSONArray(text);
            }
            default: {
                String type = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
                if (type.contains("json")) {
                    String text = new String(bytes, charsetOf(contentType));
                    String trimmed = text.trim();
                    if (trimmed.isEmpty()) {
                        return null;
                    }
                    try {
                        return trimmed.startsWith("[") ? new JSONArray(trimmed) : new JSONObject(trimmed);
                    } catch (JSONException notJson) {
                        return text;
                    }
                }
                if (type.startsWith("text/")) {
                    return new String(bytes, charsetOf(contentType));
                }
                return bytes;
            }
        }
    }

    static Charset charsetOf(String contentType) {
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                String p = param.trim();
                if (p.toLowerCase(Locale.ROOT).startsWith("charset=")) {
                    try {
                        return Charset.forName(p.substring(8).replace("\"", "").trim());
                    } catch (RuntimeException ignored) {
                        break;
                    }
                }
            }
        }
        return StandardCharsets.UTF_8;
    }

    static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }

    static String gatewayUrl() {
        return gatewayUrl;
    }

    static <R> void deliverSuccess(final MASCallback<R> callback, final R value) {
        if (callback == null) {
            return;
        }
        Handler handler = callback.getHandler();
        if (handler != null) {
            handler.post(() -> callback.onSuccess(value));
        } else {
            callback.onSuccess(value);
        }
    }

    static void deliverError(final MASCallback<?> callback, final Throwable error) {
        if (callback == null) {
            return;
        }
        Handler handler = callback.getHandler();
        if (handler != null) {
            handler.post(() -> callback.onError(error));
        } else {
            callback.onError(error);
        }
    }

    /** Status, reason phrase, Content-Type and body of an HTTP exchange. */
    static final class HttpResult {
        final int code;
        final String message;
        final String contentType;
        final byte[] body;

        HttpResult(int code, String message, String contentType, byte[] body) {
            this.code = code;
            this.message = message;
            this.contentType = contentType;
            this.body = body;
        }
    }

    /**
     * One HTTP exchange. The bearer token (if any) is sent first, then the caller's headers, which
     * may override it and the body's Content-Type.
     */
    static HttpResult send(String method, String url, String bearerToken, List<String[]> headers,
                           String contentType, byte[] body, MASProgressListener progress) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(READ_TIMEOUT_MS);
            conn.setUseCaches(false);
            conn.setRequestMethod(method);
            if (bearerToken != null) {
                conn.setRequestProperty("Authorization", "Bearer " + bearerToken);
            }
            if (body != null && contentType != null) {
                conn.setRequestProperty("Content-Type", contentType);
            }
            for (String[] h : headers == null ? Collections.<String[]>emptyList() : headers) {
                if (h[0] != null && h[1] != null) {
                    conn.setRequestProperty(h[0], h[1]);
                }
            }
            if (body != null) {
                conn.setDoOutput(true);
                if (progress != null) {
                    // streamed so that progress follows the network (the JDK then drops 401 bodies)
                    conn.setFixedLengthStreamingMode(body.length);
                }
                writeBody(conn, body, progress);
            }
            int code;
            String message;
            try {
                code = conn.getResponseCode();
                message = conn.getResponseMessage();
            } catch (HttpRetryException e) {
                // streamed body answered with an auth challenge or redirect
                return new HttpResult(e.responseCode(), e.getReason(), null, new byte[0]);
            }
            InputStream in;
            try {
                in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            } catch (IOException e) {
                in = conn.getErrorStream();
            }
            byte[] data = in == null ? new byte[0] : readAll(in);
            return new HttpResult(code, message, conn.getContentType(), data);
        } finally {
            conn.disconnect();
        }
    }

    private static void writeBody(HttpURLConnection conn, byte[] body, MASProgressListener progress)
            throws IOException {
        try (OutputStream out = conn.getOutputStream()) {
            if (progress == null) {
                out.write(body);
            } else {
                int last = 0;
                progress.onProgress("0");
                for (int off = 0; off < body.length; ) {
                    int n = Math.min(8192, body.length - off);
                    out.write(body, off, n);
                    off += n;
                    int percent = (int) (off * 100L / body.length);
                    if (percent != last) {
                        last = percent;
                        progress.onProgress(String.valueOf(percent));
                    }
                }
            }
            out.flush();
        } catch (IOException | RuntimeException e) {
            if (progress != null) {
                progress.onError(new MAGError(messageOf(e), e));
            }
            throw e;
        }
        if (progress != null) {
            progress.onComplete();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = input.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
