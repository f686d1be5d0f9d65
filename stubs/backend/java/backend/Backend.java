/*
 * Stand-in for the app's backend (https://api.example/Service/APIV1.php/...) and for the hosts the
 * app fetches images and files from: a small server of its own on the JDK's HttpServer, keeping
 * what it is told in memory. It is not part of the app. stubs/hosts points the app's host names at
 * this machine; the URLs carry no port, so it listens on port 80, and on port 443 for HTTPS with
 * the key and certificate for api.example that build/keystore.sh makes. The API answers over HTTPS
 * only.
 *
 * Every answer is {"code": 200, "msg": "...", "data": ...}; a refusal carries another code and a
 * message for the user.
 */
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {
    public static final int PORT = 80;
    public static final int SECURE_PORT = 443;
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
            Executor threads = Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "backend");
                thread.setDaemon(true);
                return thread;
            });
            HttpServer server = HttpServer.create(new InetSocketAddress(PORT), 0);
            HttpsServer secure = HttpsServer.create(new InetSocketAddress(SECURE_PORT), 0);
            secure.setHttpsConfigurator(new HttpsConfigurator(tls()));
            for (HttpServer listening : new HttpServer[]{server, secure}) {
                listening.createContext("/", backend::handle);
                listening.setExecutor(threads);
                listening.start();
            }
            running = backend;
        }
        return running;
    }

    /** TLS with the key in target/backend.p12 (the system property backend.keystore moves it). */
    private static SSLContext tls() throws IOException {
        try (InputStream in = new FileInputStream(System.getProperty("backend.keystore", "target/backend.p12"))) {
            char[] password = "stand-in".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            managers.init(keys, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(managers.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Backend listening on ports " + PORT + " and " + SECURE_PORT);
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
            if (path.startsWith(API) && !(exchange instanceof HttpsExchange)) {
                send(exchange, 403, "text/plain; charset=utf-8", "HTTPS only".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith(API)) {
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
