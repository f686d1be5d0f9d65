/*
 * Stand-in for the app's backend (http://api.example/Service/APIV1.php/...) and for the hosts the
 * app fetches images and files from: a small server of its own on the JDK's HttpServer, keeping
 * what it is told in memory. It is not part of the app. stubs/hosts points the app's host names at
 * this machine; the URLs carry no port, so it listens on port 80.
 *
 * Every answer is {"code": 200, "msg": "...", "data": ...}; a refusal carries another code and a
 * message for the user.
 */
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class Backend {
    public static final int PORT = 80;
    private static final String API = "/Service/APIV1.php/";
    private static Backend running;

    private final Gson gson = new Gson();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private Store store = new Store();

    interface Endpoint {
        Object answer(Store store, Request request) throws Refusal;
    }

    /** A refusal: its message is shown to the user. */
    static class Refusal extends Exception {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** The form fields of one call, "" for those not sent, and the files it carries. */
    static class Request {
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();

        String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    private Backend() {
        endpoints.put("Sys/getkey", (store, request) -> store.issueKey(request.get("user_id"), request.get("key")));
        Accounts.register(endpoints);
        Catalog.register(endpoints);
        Shop.register(endpoints);
        Profile.register(endpoints);
        Circles.register(endpoints);
        Files.register(endpoints);
    }

    /** Starts the server once in this process and gives it back. */
    public static synchronized Backend start() throws IOException {
        if (running == null) {
            Backend backend = new Backend();
            HttpServer server = HttpServer.create(new InetSocketAddress(PORT), 0);
            server.createContext("/", backend::handle);
            server.setExecutor(Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "backend");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
            running = backend;
        }
        return running;
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Backend listening on port " + PORT);
    }

    /** Forgets everything it was told since it started. */
    public synchronized void reset() {
        store = new Store();
    }

    public Store store() {
        return store;
    }

    /** Where the codes "sent" by SMS are written, one line each: phone, type, code. */
    public static Path outbox() {
        return Paths.get(System.getProperty("backend.outbox", "target/sms-outbox.txt"));
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith(API)) {
                answer(exchange, path.substring(API.length()));
            } else {
                Files.serve(store, exchange);
            }
        } finally {
            exchange.close();
        }
    }

    private void answer(HttpExchange exchange, String name) throws IOException {
        Map<String, Object> envelope = new LinkedHashMap<>();
        Endpoint endpoint = endpoints.get(name);
        try {
            if (endpoint == null) {
                throw new Refusal(404, "没有这个接口：" + name);
            }
            Request request = readForm(exchange);
            Object data;
            synchronized (this) {
                data = endpoint.answer(store, request);
            }
            envelope.put("code", 200);
            envelope.put("msg", "操作成功");
            envelope.put("data", data);
        } catch (Refusal refusal) {
            envelope.put("code", refusal.code);
            envelope.put("msg", refusal.getMessage());
        }
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    /** Reads a form, url-encoded or multipart. */
    private static Request readForm(HttpExchange exchange) throws IOException {
        Request request = new Request();
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            readMultipart(body, "--" + type.substring(type.indexOf("boundary=") + 9), request);
            return request;
        }
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                request.params.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                        URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return request;
    }

    private static void readMultipart(byte[] body, String boundary, Request request) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            if (headers.contains("filename=")) {
                request.files.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                request.params.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
