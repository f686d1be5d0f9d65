/*
 * The stand-in backend's file hosts: uploads, and the images and course files the app fetches
 * from the hosts it names (each path is read without its first folder, which differs by host).
 * Course files answer with their length and serve byte ranges.
 */
package backend;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import backend.Backend.Endpoint;
import backend.Backend.Refusal;
import backend.Store.Service;
import backend.Store.ServiceFile;
import backend.Store.User;

class Files {
    private static final int CHUNK = 8192;

    static void register(Map<String, Endpoint> endpoints) {
        endpoints.put("API/uploadFiles", (store, request) -> {
            store.caller(request);
            if (request.files.isEmpty()) {
                throw new Refusal(400, "请选择文件");
            }
            List<String> paths = new ArrayList<>();
            for (byte[] file : request.files.values()) {
                paths.add(store(store, request.get("model").toLowerCase(), file));
            }
            return Collections.singletonMap("url", String.join(",", paths));
        });
    }

    /** Keeps the file and gives back its path on the hosts. */
    static String store(Store store, String folder, byte[] content) {
        String path = "Uploads/" + folder + "/" + store.nextId() + ".png";
        store.files.put(path, content);
        return path;
    }

    /** The path of the user's invitation QR image, drawn the first time. */
    static String qrImage(Store store, User user) throws Refusal {
        if (user.code_img.isEmpty()) {
            try {
                BitMatrix matrix = new QRCodeWriter().encode("app:bc;action:user;value:" + user.code, BarcodeFormat.QR_CODE, 240, 240);
                BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < 240; x++) {
                    for (int y = 0; y < 240; y++) {
                        image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                    }
                }
                user.code_img = store(store, "qr", png(image));
            } catch (Exception e) {
                throw new Refusal(500, "二维码生成失败");
            }
        }
        return user.code_img;
    }

    /** Answers a GET or HEAD for a file of the hosts. */
    static void serve(Store store, HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/[^/]*/", "");
        byte[] content = content(store, path);
        if (content == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        int from = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        // Only an open-ended range such as bytes=100- is honoured here, whereas HTTP also defines
        // closed ranges such as bytes=100-199, suffix ranges such as bytes=-500 and lists of
        // several ranges.
        if (range != null && range.matches("bytes=\\d+-")) {
            from = Math.min(content.length, Integer.parseInt(range.substring(6, range.length() - 1)));
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (content.length - 1) + "/" + content.length);
        }
        int length = content.length - from;
        exchange.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "application/octet-stream");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(length));
            exchange.sendResponseHeaders(200, -1);
            return;
        }
        exchange.sendResponseHeaders(range != null ? 206 : 200, length == 0 ? -1 : length);
        try (OutputStream out = exchange.getResponseBody()) {
            // A course file comes at about 400 KB/s, as over a phone's network.
            for (int sent = 0; sent < length; sent += CHUNK) {
                out.write(content, from + sent, Math.min(CHUNK, length - sent));
                out.flush();
                if (path.startsWith("Uploads/file/")) {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
        }
    }

    private static byte[] content(Store store, String path) throws IOException {
        if (store.filesDown) {
            return null;
        }
        if (store.files.containsKey(path)) {
            return store.files.get(path);
        }
        for (Service service : store.data.services) {
            for (ServiceFile file : service.file) {
                if (file.file_url.equals("/" + path)) {
                    byte[] content = new byte[file.bytes];
                    for (int i = 0; i < content.length; i++) {
                        content[i] = (byte) (i * 31 + file.id);
                    }
                    return content;
                }
            }
        }
        if (path.startsWith("Uploads/img/")) {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D graphics = image.createGraphics();
            graphics.setColor(new Color(Math.abs(path.hashCode()) % 0xFFFFFF));
            graphics.fillRect(0, 0, 64, 64);
            graphics.dispose();
            return png(image);
        }
        return null;
    }

    private static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
