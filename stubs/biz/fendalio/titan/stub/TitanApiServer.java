// A stand-in for the company's Titan REST API, written for running and testing this app.
package biz.fendalio.titan.stub;

import biz.fendalio.titan.common.entity.ResponseMessage;
import biz.fendalio.titan.common.entity.User;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * A small working replacement of the Titan REST API for running and testing the app: the JDK's
 * HTTP server on 127.0.0.1, JSON through Gson in the app's own entity shapes, and in-memory data
 * that every start loads afresh from titan-data.json. Every endpoint of
 * TitanApiEndpointInterface is served, plus the content URLs the app builds from the base URL
 * (truck images, container photos, order documents).
 */
public final class TitanApiServer {

    /** The date format of the app's Retrofit Gson, used both ways. */
    static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    private final HttpServer server;
    private final ExecutorService executor;
    private final TitanStore store;
    private final List<Route> routes;
    private final Gson gson;
    private volatile boolean logRequests;

    private TitanApiServer(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
        this.gson = new GsonBuilder().setDateFormat(DATE_FORMAT).create();
        this.store = TitanStore.load(gson);
        this.routes = new TitanEndpoints(store, new TitanViews(store), gson).routes();
    }

    /**
     * Starts a server on 127.0.0.1 with a fresh copy of the seed data. Port 0 takes a free port.
     */
    public static TitanApiServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
                Thread thread = new Thread(r, "titan-api-stub");
                thread.setDaemon(true);
                return thread;
            });
            TitanApiServer api = new TitanApiServer(http, executor);
            http.createContext("/", api::handle);
            http.setExecutor(executor);
            http.start();
            return api;
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot start the Titan API stub on port " + port, e);
        }
    }

    /** The app's Retrofit base URL, e.g. "http://127.0.0.1:8080/". */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        try {
            executor.awaitTermination(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Runs the server on args[0] (default 8080) until the process is killed. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0].trim()) : 8080;
        TitanApiServer api = start(port);
        api.logRequests = true;
        System.out.println("Titan API stub listening at " + api.getBaseUrl());
        System.out.println("Seed users (user name / password / role / company):");
        synchronized (api.store) {
            for (User user : api.store.all(User.class)) {
                System.out.printf("  %-8s %-10s %-11s %s%n", user.UserName, api.store.passwords.get(user.UserId),
                        user.Roles.isEmpty() ? "" : user.Roles.get(0).RoleName,
                        user.Companies.isEmpty() ? "" : user.Companies.get(0).CompanyName);
            }
        }
        Runtime.getRuntime().addShutdownHook(new Thread(api::stop));
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = dispatch(exchange);
        } catch (ApiError e) {
            reply = e.status == 401 && e.getMessage() == null ? Reply.empty(401) : Reply.message(gson, e.status, e.getMessage());
        } catch (com.google.gson.JsonParseException | IllegalArgumentException e) {
            reply = Reply.message(gson, 400, "Format data tidak valid: " + e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.message(gson, 500, "Terjadi kesalahan pada server: " + e);
        }
        if (logRequests) {
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + reply.status);
        }
        try {
            if (reply.contentType != null) {
                exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            }
            if (reply.body == null || reply.body.length == 0 || "HEAD".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(reply.status, -1);
            } else {
                exchange.sendResponseHeaders(reply.status, reply.body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply.body);
                }
            }
        } finally {
            exchange.close();
        }
    }

    private Reply dispatch(HttpExchange exchange) throws IOException {
        String rawPath = exchange.getRequestURI().getRawPath();
        List<String> segments = new ArrayList<>();
        for (String part : rawPath.split("/")) {
            if (!part.isEmpty()) {
                segments.add(percentDecode(part));
            }
        }
        String method = exchange.getRequestMethod().toUpperCase();
        if ("HEAD".equals(method)) {
            method = "GET";
        }
        Route route = null;
        Map<String, String> params = null;
        boolean pathKnown = false;
        for (Route candidate : routes) {
            Map<String, String> match = candidate.match(segments);
            if (match != null) {
                pathKnown = true;
                if (candidate.method.equals(method)) {
                    route = candidate;
                    params = match;
                    break;
                }
            }
        }
        if (route == null) {
            throw new ApiError(pathKnown ? 405 : 404, pathKnown ? "Metode tidak didukung" : "Alamat tidak ditemukan");
        }
        Request request = new Request();
        request.method = method;
        request.path = params;
        request.query = parseQuery(exchange.getRequestURI().getRawQuery());
        request.headers = exchange.getRequestHeaders();
        request.body = readBody(exchange.getRequestBody());
        synchronized (store) {
            if (route.auth) {
                request.user = TitanEndpoints.authenticate(store, request.headers.getFirst("Authorization"));
            }
            return route.handler.handle(request);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Query parameters by name (case-insensitive), each with all its values in order. */
    private static Map<String, List<String>> parseQuery(String rawQuery) {
        Map<String, List<String>> query = new HashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = formDecode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : formDecode(pair.substring(eq + 1));
            query.computeIfAbsent(name.toLowerCase(), k -> new ArrayList<>()).add(value);
        }
        return query;
    }

    private static String formDecode(String s) {
        return percentDecode(s.replace('+', ' '));
    }

    /** %XX decoding only: a '+' in a path segment stays a '+'. */
    static String percentDecode(String s) {
        if (s.indexOf('%') < 0) {
            return s;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length()) {
                try {
                    out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                    i += 2;
                    continue;
                } catch (NumberFormatException ignored) {
                    // not an escape: keep the '%'
                }
            }
            byte[] bytes = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
            out.write(bytes, 0, bytes.length);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- plumbing types

    /** One incoming call: path parameters, query, headers, body and the signed-in user. */
    static final class Request {
        String method;
        Map<String, String> path;
        Map<String, List<String>> query;
        Headers headers;
        String body;
        User user;

        String pathParam(String name) {
            return path.get(name);
        }

        /** The first value of a query parameter, or null. */
        String query(String name) {
            List<String> values = query.get(name.toLowerCase());
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        List<String> queryAll(String name) {
            List<String> values = query.get(name.toLowerCase());
            return values == null ? Collections.emptyList() : values;
        }
    }

    /** What goes back: a status with a JSON, binary or empty body. */
    static final class Reply {
        final int status;
        final byte[] body;
        final String contentType;

        private Reply(int status, byte[] body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }

        static Reply empty(int status) {
            return new Reply(status, null, null);
        }

        static Reply json(Gson gson, Object value) {
            return new Reply(200, gson.toJson(value).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }

        static Reply message(Gson gson, int status, String message) {
            ResponseMessage body = new ResponseMessage();
            body.Message = message;
            return new Reply(status, gson.toJson(body).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }

        static Reply bytes(String contentType, byte[] bytes) {
            return new Reply(200, bytes, contentType);
        }
    }

    /** A refusal: 400 and 404 carry a ResponseMessage, a bare 401 has an empty body. */
    static final class ApiError extends RuntimeException {
        final int status;

        ApiError(int status, String message) {
            super(message, null, false, false);
            this.status = status;
        }
    }

    interface Handler {
        Reply handle(Request request) throws IOException;
    }

    /** A method and a path pattern such as "api/OrderExpense/{orderId}/{orderExpenseId}". */
    static final class Route {
        final String method;
        final String[] pattern;
        final boolean auth;
        final Handler handler;

        Route(String method, String pattern, boolean auth, Handler handler) {
            this.method = method;
            this.pattern = pattern.split("/");
            this.auth = auth;
            this.handler = handler;
        }

        Map<String, String> match(List<String> segments) {
            if (segments.size() != pattern.length) {
                return null;
            }
            Map<String, String> params = new LinkedHashMap<>();
            for (int i = 0; i < pattern.length; i++) {
                String p = pattern[i];
                if (p.startsWith("{") && p.endsWith("}")) {
                    params.put(p.substring(1, p.length() - 1), segments.get(i));
                } else if (!p.equalsIgnoreCase(segments.get(i))) {
                    return null;
                }
            }
            return params;
        }
    }
}
