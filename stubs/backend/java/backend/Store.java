/*
 * The stand-in backend's memory: what the app has told it since it started.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import backend.Backend.Refusal;
import backend.Backend.Request;

public class Store {
    private static final Gson GSON = new Gson();
    private final SecureRandom random = new SecureRandom();
    /** Each key the backend gave out, with the user it belongs to ("" for nobody yet). */
    private final Map<String, String> keys = new HashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    /** The last code sent for each phone and purpose ("tel|type"). */
    private final Map<String, String> codes = new HashMap<>();
    final List<String[]> feedback = new ArrayList<>();
    private int lastId;

    /** What the backend starts with: stubs/backend/resources/seed.json. */
    static class Seed {
        List<User> users = new ArrayList<>();
    }

    Store() {
        Seed seed = GSON.fromJson(new InputStreamReader(Store.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8), Seed.class);
        for (User user : seed.users) {
            users.put(user.id, user);
            lastId = Math.max(lastId, Integer.parseInt(user.id));
        }
    }

    /** An account. */
    static class User {
        String id;
        String tel;
        String passwd;
        String nickname;
        String img_url = "";
        String type = "1";
        int pay = 1;
        double money;
        String code;
        String openid = "";
        String qq = "";

        /** What the app is told of the account: all but the password. */
        JsonObject toJson() {
            JsonObject json = GSON.toJsonTree(this).getAsJsonObject();
            json.remove("passwd");
            return json;
        }
    }

    String nextId() {
        return String.valueOf(++lastId);
    }

    /** A new key; it stays with the user that the old key belonged to. */
    Map<String, String> issueKey(String userId, String oldKey) {
        String key = newKey();
        String owner = keys.get(oldKey);
        keys.put(key, owner != null && owner.equals(userId) ? owner : "");
        return Collections.singletonMap("key", key);
    }

    private String newKey() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public boolean knowsKey(String key) {
        return keys.containsKey(key);
    }

    /** The user as the app keeps it, with a fresh key of theirs. */
    JsonObject signIn(User user) {
        String key = newKey();
        keys.put(key, user.id);
        JsonObject json = user.toJson();
        json.addProperty("key", key);
        return json;
    }

    User userByTel(String tel) {
        for (User user : users.values()) {
            if (user.tel.equals(tel)) {
                return user;
            }
        }
        return null;
    }

    /**
     * The user a call is made for (its user_id, or id), who must be logged in with a key that is
     * theirs or nobody's yet.
     */
    User caller(Request request) throws Refusal {
        String id = request.get("user_id").isEmpty() ? request.get("id") : request.get("user_id");
        User user = users.get(id);
        String owner = keys.get(request.get("key"));
        if (user == null || owner == null || !(owner.isEmpty() || owner.equals(id))) {
            throw new Refusal(401, "请先登录");
        }
        keys.put(request.get("key"), id);
        return user;
    }

    /** Sends a new code by SMS: it is written to the outbox. */
    void sendCode(String tel, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(tel + "|" + type, code);
        try {
            Files.createDirectories(Backend.outbox().toAbsolutePath().getParent());
            Files.write(Backend.outbox(), (tel + " " + type + " " + code + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Takes the code sent to this phone for this purpose; a wrong or missing one is refused. */
    void useCode(String tel, String type, String code) throws Refusal {
        String sent = codes.get(tel + "|" + type);
        if (sent == null) {
            throw new Refusal(400, "请先获取验证码");
        }
        if (!sent.equals(code)) {
            throw new Refusal(400, "验证码错误");
        }
        codes.remove(tel + "|" + type);
    }

    String newInvitationCode() {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            code.append(letters.charAt(random.nextInt(letters.length())));
        }
        return code.toString();
    }
}
