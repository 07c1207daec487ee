// Stand-in server written for this project: it replaces the insurer's API gateway and
// medical-mobile API so the Android member app can be exercised against local data.
package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

/**
 * The stand-in for the insurer's API gateway (OAuth token, MAS device configuration) and its
 * medical-mobile API, on 127.0.0.1 only. Answers are computed from the {@link Data} loaded
 * from /stubserver/data.json and from the request.
 *
 * <p>Each API area is a class with {@code static void register(StubServer s)} that adds routes
 * with {@link #get}, {@link #post}, {@link #put}, {@link #delete} or {@link #route}; to add an
 * area, add one line to {@link #registerAreas()}.
 */
public final class StubServer {

    /** Paths under this prefix need a bearer token unless their route is public. */
    public static final String PROTECTED_PREFIX = "/medical-mobile/";

    private static final int LOG_LIMIT = 2000;

    private final Data data;
    private final List<Route> routes = new CopyOnWriteArrayList<>();
    private final List<String> requestLog = new ArrayList<>();
    private HttpServer http;
    private ExecutorService executor;

    private StubServer(Data data) {
        this.data = data;
        registerAreas();
    }

    /** Every API area of the server, one line each. */
    private void registerAreas() {
        GatewayApi.register(this);
        LoginApi.register(this);
        AppCodesApi.register(this);
        ClaimsApi.register(this);
        BenefitsApi.register(this);
        HealthRecordsApi.register(this);
        ProvidersApi.register(this);
        MemberApi.register(this);
        DoctorsApi.register(this);
    }

    // ------------------------------------------------------------------ lifecycle

    /** Starts a server with a fresh copy of data.json on 127.0.0.1:port (0 = any free port). */
    public static StubServer start(int port) {
        return start(port, Data.load());
    }

    /** Starts a server on the given data. */
    public static StubServer start(int port, Data data) {
        StubServer s = new StubServer(data);
        s.bind(port);
        return s;
    }

    private void bind(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot listen on 127.0.0.1:" + port, e);
        }
        AtomicInteger n = new AtomicInteger();
        executor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stubserver-" + n.incrementAndGet());
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::dispatch);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT" */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (executor != null) executor.shutdownNow();
    }

    /** The live state; tests may change it (all its methods lock it, as requests do). */
    public Data data() {
        return data;
    }

    /** Requests served so far, oldest first, as "METHOD /path?query -> status". */
    public List<String> requests() {
        synchronized (requestLog) {
            return new ArrayList<>(requestLog);
        }
    }

    public List<Route> routes() {
        return Collections.unmodifiableList(routes);
    }

    // ------------------------------------------------------------------ routing

    public synchronized Route route(String method, String pattern, Route.Handler handler) {
        String m = method.toUpperCase(Locale.ROOT);
        for (Route r : routes) {
            if (r.method().equals(m) && r.pattern().equals(pattern)) {
                throw new IllegalStateException("Route registered twice: " + m + " " + pattern);
            }
        }
        Route r = new Route(m, pattern, handler);
        routes.add(r);
        return r;
    }

    public Route get(String pattern, Route.Handler handler) { return route("GET", pattern, handler); }
    public Route post(String pattern, Route.Handler handler) { return route("POST", pattern, handler); }
    public Route put(String pattern, Route.Handler handler) { return route("PUT", pattern, handler); }
    public Route delete(String pattern, Route.Handler handler) { return route("DELETE", pattern, handler); }

    static boolean isProtectedPath(String path) {
        return path.startsWith(PROTECTED_PREFIX);
    }

    /**
     * The app sends its company code in a "company" header; a different code gets the API's
     * error shape {"messageType":"E","message":..}. A request without the header is let through.
     */
    private static Response checkCompany(Request req) {
        String company = req.header("company");
        String expected = req.data().companyCode();
        if (company == null || expected == null || expected.equalsIgnoreCase(company.trim())) return null;
        return Response.message(200, "E", "Unknown company " + company);
    }

    /** The answer to a missing, unknown, expired or invalidated token: 401, body "Unauthorized". */
    public static Response unauthorized() {
        return Response.text(401, "Unauthorized").header("WWW-Authenticate", "Bearer error=\"invalid_token\"");
    }

    private void dispatch(HttpExchange ex) throws IOException {
        Response response;
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getRawPath();
        String query = ex.getRequestURI().getRawQuery();
        try {
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            Map<String, List<String>> headers = new LinkedHashMap<>();
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(Locale.ROOT), v));
            Request request = new Request(this, method, path, query, headers, body);
            synchronized (data) {
                response = handle(request);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            response = Response.message(500, "E", "Internal Server Error: " + t);
        }
        synchronized (requestLog) {
            requestLog.add(method + " " + path + (query == null ? "" : "?" + query) + " -> " + response.status());
            if (requestLog.size() > LOG_LIMIT) requestLog.remove(0);
        }
        write(ex, response);
    }

    /** Routes one request and computes its answer (the caller holds the data lock). */
    Response handle(Request request) {
        Route found = null;
        Map<String, String> params = null;
        boolean pathKnown = false;
        for (Route r : routes) {
            Map<String, String> p = r.match(request.path());
            if (p == null) continue;
            pathKnown = true;
            if (r.method().equals(request.method())) {
                found = r;
                params = p;
                break;
            }
        }

        String token = request.bearerToken();
        JSONObject member = data.memberForToken(token);
        boolean needsToken = found != null ? found.needsToken() : isProtectedPath(request.path());
        if (needsToken && member == null) return unauthorized();
        Response wrongCompany = needsToken ? checkCompany(request) : null;
        if (wrongCompany != null) return wrongCompany;
        request.setCaller(member != null ? token : null, member);

        if (found == null) {
            if (pathKnown) return Response.message(405, "E", "Method " + request.method() + " not allowed on " + request.path());
            return Response.message(404, "E", "No such path: " + request.method() + " " + request.path());
        }
        request.setPathParams(params);
        try {
            Response r = found.handler().handle(request);
            return r != null ? r : Response.empty(204);
        } catch (HttpError e) {
            return e.toResponse();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(HttpExchange ex, Response r) throws IOException {
        try {
            if (r.contentType() != null) ex.getResponseHeaders().set("Content-Type", r.contentType());
            for (Map.Entry<String, String> h : r.headers().entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
            byte[] body = r.body();
            boolean noBody = body.length == 0 || "HEAD".equalsIgnoreCase(ex.getRequestMethod())
                    || r.status() == 204 || r.status() == 304;
            ex.sendResponseHeaders(r.status(), noBody ? -1 : body.length);
            if (!noBody) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(body);
                }
            }
        } finally {
            ex.close();
        }
    }

    // ------------------------------------------------------------------ command line

    /** Starts on args[0] (default 0 = a free port), prints the base URL and blocks. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubServer s = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println(s.baseUrl());
        System.out.flush();
        Thread.currentThread().join();
    }
}
