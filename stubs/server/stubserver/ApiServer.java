/*
 * Stand-in for the app's API server (music-service.example, api-host.example) and its image,
 * stream and payment hosts. It listens on a loopback port; the app reaches it when the system
 * property "solreto.server" holds its base URL (see ServerHost.resolve in the app), which sends
 * "https://<host>/<path>" to "<base URL>/<host>/<path>". Tests start it in-process; main() starts
 * it from the command line.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The server: an HTTP listener, a router by method and path pattern, token checks, and the test
 * hooks (setPremium, lastCode, expireTokens, store).
 */
public class ApiServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String DEFAULT_CATALOGUE = "stubs/server/catalog.json";
    static final List<String> API_HOSTS = Arrays.asList("music-service.example", "api-host.example");

    /** How much a route needs a signed-in user. */
    enum Auth {
        /** Tokens are not looked at (sign-in and token calls). */
        NONE,
        /** A missing token is fine, a bad or expired one is refused. */
        OPTIONAL,
        /** A valid token is required. */
        USER
    }

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    static class Route {
        final String method;
        final String[] pattern;
        final Auth auth;
        final Handler handler;

        Route(String method, String pattern, Auth auth, Handler handler) {
            this.method = method;
            this.pattern = pattern.isEmpty() ? new String[0] : pattern.split("/");
            this.auth = auth;
            this.handler = handler;
        }

        Map<String, String> match(String method, List<String> segs) {
            if (!this.method.equals(method)) return null;
            Map<String, String> vars = new HashMap<>();
            for (int i = 0; i < pattern.length; i++) {
                if (pattern[i].equals("**")) {
                    vars.put("**", String.join("/", segs.subList(i, segs.size())));
                    return vars;
                }
                if (i >= segs.size()) return null;
                if (pattern[i].startsWith("{")) vars.put(pattern[i].substring(1, pattern[i].length() - 1), segs.get(i));
                else if (!pattern[i].equals(segs.get(i))) return null;
            }
            return pattern.length == segs.size() ? vars : null;
        }
    }

    /** An error answer in the shape the app reads (ApiErrorResponse: status, message, messageFa, error). */
    static class ApiError extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;
        final String code, messageFa;
        final Map<String, String> headers = new LinkedHashMap<>();

        ApiError(int status, String code, String message, String messageFa) {
            super(message);
            this.status = status;
            this.code = code;
            this.messageFa = messageFa;
        }
    }

    static ApiError notFound(String what) {
        return new ApiError(404, "not_found", what + " not found", "موردی با این مشخصات پیدا نشد");
    }

    static ApiError badRequest(String message, String messageFa) {
        return new ApiError(400, "bad_request", message, messageFa);
    }

    /** A raw answer: status, content type, bytes and extra headers. */
    static class Resp {
        int status = 200;
        String contentType;
        byte[] body;
        boolean ranges;
        final Map<String, String> headers = new LinkedHashMap<>();

        static Resp of(int status, String contentType, byte[] body) {
            Resp r = new Resp();
            r.status = status;
            r.contentType = contentType;
            r.body = body;
            return r;
        }

        static Resp json(int status, JsonElement e) {
            return of(status, "application/json; charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
        }

        static Resp text(String text) {
            return of(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One request: host, path segments, query, headers, body and the signed-in user. */
    static class Req {
        String method, host, rawPath, rawQuery;
        List<String> segs = new ArrayList<>();
        Map<String, String> query = new LinkedHashMap<>();
        Map<String, String> vars = new HashMap<>();
        Headers headers;
        byte[] body = new byte[0];
        JsonElement json;
        Map<String, String> form = new LinkedHashMap<>();
        Map<String, byte[]> files = new LinkedHashMap<>();
        Store.User user;

        String var(String name) {
            return vars.get(name);
        }

        /** A value by name from the path, the query, a JSON object body or a form body. */
        String param(String name) {
            if (vars.containsKey(name)) return vars.get(name);
            if (query.containsKey(name)) return query.get(name);
            if (json != null && json.isJsonObject()) {
                JsonElement e = json.getAsJsonObject().get(name);
                if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return form.get(name);
        }

        String param(String name, String fallback) {
            String v = param(name);
            return v == null ? fallback : v;
        }

        int intParam(String name, int fallback) {
            try {
                String v = param(name);
                return v == null || v.isEmpty() ? fallback : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        JsonObject jsonObject() {
            return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        }

        Store.User requireUser() throws ApiError {
            if (user == null) throw unauthorized(false);
            return user;
        }

        String viewer() {
            return user == null ? null : user.id;
        }
    }

    static ApiError unauthorized(boolean expired) {
        ApiError e = new ApiError(401, "invalid_token", expired ? "Token expired" : "Unauthorized",
                "لطفا دوباره وارد حساب کاربری خود شوید");
        e.headers.put("WWW-Authenticate", expired ? "Bearer error=\"invalid_token\", error_description=\"Token expired\""
                : "Bearer error=\"invalid_token\"");
        return e;
    }

    private final Store store;
    private final List<Route> apiRoutes = new ArrayList<>();
    private final Map<String, List<Route>> hostRoutes = new HashMap<>();
    private HttpServer http;
    private ExecutorService executor;

    /** A server on the default catalogue file (stubs/server/catalog.json from the working directory, or catalog.json on the class path). */
    public ApiServer() throws IOException {
        this(Store.load(DEFAULT_CATALOGUE));
    }

    public ApiServer(String cataloguePath) throws IOException {
        this(Store.load(cataloguePath));
    }

    public ApiServer(Store store) {
        this.store = store;
        AccountApi.register(this);
        CatalogApi.register(this);
        ActivityApi.register(this);
        PaymentApi.register(this);
        Media.register(this);
        market = MarketApi.register(this);
    }

    private final MarketApi market;

    /** The operator store and tracker stand-in (hosts api.market.example, tracker.market.example). */
    public MarketApi market() {
        return market;
    }

    void api(String method, String pattern, Auth auth, Handler h) {
        apiRoutes.add(new Route(method, pattern, auth, h));
    }

    void host(String host, String method, String pattern, Handler h) {
        hostRoutes.computeIfAbsent(host, k -> new ArrayList<>()).add(new Route(method, pattern, Auth.NONE, h));
    }

    /** Read access to the store for assertions; lock on it while reading. */
    public Store store() {
        return store;
    }

    // ---- life cycle -----------------------------------------------------------------------

    /** Starts listening on 127.0.0.1 at the port given (0 picks a free one) and returns this server. */
    public synchronized ApiServer start(int port) throws IOException {
        if (http != null) return this;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-api-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
        log("listening at " + baseUrl());
        return this;
    }

    public synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        executor.shutdownNow();
        http = null;
        log("stopped");
    }

    public int port() {
        return http == null ? -1 : http.getAddress().getPort();
    }

    /** For example "http://127.0.0.1:8123"; the value for the app's "solreto.server" property. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    // ---- test hooks -----------------------------------------------------------------------

    /** The only way a user becomes premium: a package with every feature for 30 days, or none. */
    public void setPremium(String userId, boolean premium) {
        synchronized (store) {
            Store.User u = store.user(userId);
            if (u == null) throw new IllegalArgumentException("no user " + userId);
            long now = System.currentTimeMillis();
            u.premiumSince = premium ? now : 0;
            u.premiumUntil = premium ? now + 30L * 24 * 3600 * 1000 : 0;
            u.premiumPackage = premium ? "monthly" : null;
            u.autoCharge = false;
            log("user " + userId + (premium ? " is premium until " + Store.jalali(u.premiumUntil) : " is no longer premium"));
        }
    }

    /** The last code sent to a mobile number (country code 98 when the number has none), or null. */
    public String lastCode(String mobileNumber) {
        return lastCode("98", mobileNumber);
    }

    public String lastCode(String countryCode, String mobileNumber) {
        synchronized (store) {
            return store.lastCodes.get(Store.mobileKey(countryCode, mobileNumber));
        }
    }

    /** Makes every access token of the user expired, so the next call gets a "Token expired" 401. */
    public void expireTokens(String userId) {
        synchronized (store) {
            for (Store.Token t : store.tokens.values()) {
                if (!t.refresh && t.user.equals(userId)) t.expiresAt = System.currentTimeMillis() - 1;
            }
        }
    }

    /**
     * While set, every request whose path contains this text answers 503, as a server that is
     * down would; null ends the outage.
     */
    public void setOutage(String pathPart) {
        outage = pathPart;
        log(pathPart == null ? "outage over" : "outage for " + pathPart);
    }

    private volatile String outage;

    /** The lines the server logged as sent messages (SMS codes, e-mails). */
    public List<String> sentMessages() {
        synchronized (store) {
            return new ArrayList<>(store.messageLog);
        }
    }

    static void log(String line) {
        System.out.println("[stub-api-server] " + line);
    }

    /** Logs a message as the SMS gateway or mail service would send it, and keeps it for tests. */
    void sendMessage(String to, String text) {
        String line = "message to " + to + ": " + text;
        store.messageLog.add(line);
        log(line);
    }

    // ---- request handling -----------------------------------------------------------------

    private void serve(HttpExchange ex) throws IOException {
        Resp resp;
        Req r = new Req();
        try {
            r = parse(ex);
            String down = outage;
            if (down != null && r.rawPath.contains(down)) throw new ApiError(503, "unavailable", "service unavailable", "سرویس در دسترس نیست");
            resp = dispatch(r);
        } catch (ApiError e) {
            resp = error(e);
        } catch (Exception e) {
            e.printStackTrace();
            resp = error(new ApiError(500, "server_error", String.valueOf(e), "خطای سرور"));
        }
        log(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + resp.status);
        send(ex, r, resp);
    }

    static Resp error(ApiError e) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "error");
        o.addProperty("error", e.code);
        o.addProperty("message", e.getMessage());
        o.addProperty("messageFa", e.messageFa);
        Resp resp = Resp.json(e.status, o);
        resp.headers.putAll(e.headers);
        return resp;
    }

    private Req parse(HttpExchange ex) throws IOException, ApiError {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase();
        r.headers = ex.getRequestHeaders();
        r.rawPath = ex.getRequestURI().getRawPath();
        r.rawQuery = ex.getRequestURI().getRawQuery();
        List<String> all = new ArrayList<>();
        for (String seg : r.rawPath.split("/")) if (!seg.isEmpty()) all.add(decode(seg));
        if (all.isEmpty()) throw notFound("host");
        r.host = all.get(0);
        r.segs = all.subList(1, all.size());
        parseForm(r.rawQuery, r.query);
        try (InputStream in = ex.getRequestBody()) {
            r.body = in.readAllBytes();
        }
        String type = r.headers.getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        String text = new String(r.body, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/form-data")) {
            Multipart.parse(type, r.body, r.form, r.files);
        } else if (type.contains("x-www-form-urlencoded")) {
            parseForm(text, r.form);
        } else if (!text.isEmpty() && (text.startsWith("{") || text.startsWith("["))) {
            try {
                r.json = JsonParser.parseString(text);
            } catch (RuntimeException e) {
                throw badRequest("malformed JSON body", "اطلاعات ارسال شده معتبر نیست");
            }
        } else if (!text.isEmpty() && text.contains("=")) {
            parseForm(text, r.form);
        }
        return r;
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decodeForm(k), decodeForm(v));
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static String decodeForm(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private Resp dispatch(Req r) throws Exception {
        String method = r.method.equals("HEAD") ? "GET" : r.method;
        List<Route> routes;
        List<String> segs;
        if (API_HOSTS.contains(r.host)) {
            if (r.segs.isEmpty() || !r.segs.get(0).equals("api")) throw notFound("path");
            routes = apiRoutes;
            segs = r.segs.subList(1, r.segs.size());
        } else {
            routes = hostRoutes.getOrDefault(r.host, Collections.emptyList());
            segs = r.segs;
        }
        boolean pathKnown = false;
        for (Route route : routes) {
            Map<String, String> vars = route.match(method, segs);
            if (vars == null) {
                if (route.match(route.method, segs) != null) pathKnown = true;
                continue;
            }
            r.vars = vars;
            synchronized (store) {
                if (route.auth != Auth.NONE) authenticate(r, route.auth == Auth.USER);
                return answer(route.handler.handle(r));
            }
        }
        if (pathKnown) throw new ApiError(405, "method_not_allowed", "method not allowed", "درخواست معتبر نیست");
        throw notFound("path");
    }

    private void authenticate(Req r, boolean required) throws ApiError {
        String header = r.headers.getFirst("Authorization");
        String token = header == null ? "" : header.trim();
        if (token.regionMatches(true, 0, "Bearer", 0, 6)) token = token.substring(6).trim();
        if (token.isEmpty() || token.equals("null")) {
            if (required) throw unauthorized(false);
            return;
        }
        Store.Token t = store.tokens.get(token);
        if (t == null || t.refresh || store.user(t.user) == null) throw unauthorized(false);
        if (t.expiresAt < System.currentTimeMillis()) throw unauthorized(true);
        r.user = store.user(t.user);
    }

    private static Resp answer(Object result) {
        if (result instanceof Resp) return (Resp) result;
        if (result instanceof JsonElement) return Resp.json(200, (JsonElement) result);
        if (result instanceof String) return Resp.text((String) result);
        return Resp.json(200, new JsonObject());
    }

    private static void send(HttpExchange ex, Req r, Resp resp) throws IOException {
        byte[] body = resp.body == null ? new byte[0] : resp.body;
        int status = resp.status;
        Headers h = ex.getResponseHeaders();
        if (resp.contentType != null) h.set("Content-Type", resp.contentType);
        for (Map.Entry<String, String> e : resp.headers.entrySet()) h.set(e.getKey(), e.getValue());
        if (resp.ranges) {
            h.set("Accept-Ranges", "bytes");
            String range = r.headers == null ? null : r.headers.getFirst("Range");
            if (range != null && range.startsWith("bytes=") && status == 200) {
                String[] se = range.substring(6).split(",")[0].split("-", 2);
                long start = se[0].isEmpty() ? Math.max(0, body.length - Long.parseLong(se[1])) : Long.parseLong(se[0]);
                long end = se[0].isEmpty() || se.length < 2 || se[1].isEmpty() ? body.length - 1 : Math.min(body.length - 1, Long.parseLong(se[1]));
                if (start >= body.length) {
                    h.set("Content-Range", "bytes */" + body.length);
                    ex.sendResponseHeaders(416, -1);
                    ex.close();
                    return;
                }
                h.set("Content-Range", "bytes " + start + "-" + end + "/" + body.length);
                body = Arrays.copyOfRange(body, (int) start, (int) end + 1);
                status = 206;
            }
        }
        boolean head = "HEAD".equals(r.method);
        if (head) h.set("Content-Length", String.valueOf(body.length));
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    /** Splits a multipart/form-data body into fields and files by part name. */
    static class Multipart {
        static void parse(String contentType, byte[] body, Map<String, String> fields, Map<String, byte[]> files) {
            int b = contentType.indexOf("boundary=");
            if (b < 0) return;
            String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delimiter, 0);
            while (pos >= 0) {
                int start = pos + delimiter.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                int next = indexOf(body, delimiter, start);
                if (next < 0) break;
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headerEnd < 0 || headerEnd > next) break;
                String head = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                int dataEnd = next - 2 >= headerEnd + 4 ? next - 2 : next;
                byte[] data = Arrays.copyOfRange(body, headerEnd + 4, dataEnd);
                String name = attribute(head, "name");
                if (name != null) {
                    if (attribute(head, "filename") != null) files.put(name, data);
                    else fields.put(name, new String(data, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }

        static String attribute(String head, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
                return i;
            }
            return -1;
        }
    }

    // ---- tokens ---------------------------------------------------------------------------

    /** Issues an access and a refresh token for the user and answers in the SignInAuthResponse shape. */
    JsonObject issueTokens(Store.User u) {
        Store.Token access = newToken(u, false, store.settings.tokenLifetimeSeconds);
        Store.Token refresh = newToken(u, true, 90L * 24 * 3600);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", access.value);
        o.addProperty("refresh_token", refresh.value);
        o.addProperty("expires_in", store.settings.tokenLifetimeSeconds);
        o.addProperty("token_type", "Bearer");
        o.addProperty("verified", u.mobileVerified || u.email != null);
        o.addProperty("mobileVerified", u.mobileVerified);
        o.addProperty("registered", u.displayName != null && !u.displayName.trim().isEmpty());
        return o;
    }

    private Store.Token newToken(Store.User u, boolean refresh, long lifetimeSeconds) {
        Store.Token t = new Store.Token();
        t.value = (refresh ? "r." : "a.") + randomHex(24);
        t.user = u.id;
        t.refresh = refresh;
        t.expiresAt = System.currentTimeMillis() + lifetimeSeconds * 1000;
        store.tokens.put(t.value, t);
        return t;
    }

    static final java.security.SecureRandom RANDOM = new java.security.SecureRandom();

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    static String randomDigits(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) s.append((char) ('0' + RANDOM.nextInt(10)));
        return s.toString();
    }

    // ---- command line ---------------------------------------------------------------------

    /** Starts the server on the port given as the first argument (0 or none: a free port), with an optional catalogue path as the second, and prints its base URL. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        ApiServer server = args.length > 1 ? new ApiServer(args[1]) : new ApiServer();
        server.start(port);
        System.out.println(server.baseUrl());
        System.out.flush();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }
}
