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

    /** What the backend starts with (stubs/backend/resources/seed.json), and what it is told. */
    static class Seed {
        List<User> users = new ArrayList<>();
        List<Map<String, Object>> categories = new ArrayList<>();
        List<Map<String, Object>> banners = new ArrayList<>();
        List<Service> services = new ArrayList<>();
        List<Coupon> coupons = new ArrayList<>();
        List<Topic> topics = new ArrayList<>();
        List<Essay> essays = new ArrayList<>();
        List<Message> messages = new ArrayList<>();
        List<Record> integrals = new ArrayList<>();
        List<Record> earnings = new ArrayList<>();
        List<Reply> replies = new ArrayList<>();
        List<Comment> comments = new ArrayList<>();
    }

    final Seed data;
    final List<Order> orders = new ArrayList<>();
    final List<Comment> comments;
    final List<Reply> replies;
    final List<String[]> shares = new ArrayList<>();
    final List<String[]> downloads = new ArrayList<>();
    final List<String[]> identityApplications = new ArrayList<>();
    /** Whether the file hosts answer "not found" to everything, as when they are down. */
    volatile boolean filesDown;
    /** Files uploaded, by their path. */
    final Map<String, byte[]> files = new HashMap<>();
    /** Users allowed to pay or set a payment password: they just gave the password or an SMS code. */
    final java.util.Set<String> payPermits = new java.util.HashSet<>();

    Store() {
        data = GSON.fromJson(new InputStreamReader(Store.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8), Seed.class);
        for (User user : data.users) {
            users.put(user.id, user);
            lastId = Math.max(lastId, Integer.parseInt(user.id));
        }
        lastId = Math.max(lastId, 1000);
        replies = data.replies;
        comments = data.comments;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static class Service {
        String id;
        String title;
        @com.google.gson.annotations.SerializedName("abstract")
        String abstractText;
        String apply;
        int category_id;
        String category;
        String img_url;
        double price;
        int sale;
        int download;
        int sort;
        int file_type;
        int teacher;
        int principal;
        int patriarch;
        boolean hot;
        List<ServiceFile> file;
    }

    static class ServiceFile {
        int id;
        String file_name;
        String file_size;
        String file_url;
        int bytes;
    }

    static class Order {
        String id;
        String user_id;
        Service service;
        double price;
        double real_price;
        int coupon_id;
        String pay_type;
        /** 1 unpaid, 2 paid, 3 paid and reviewed. */
        int status;
        long create_time;
    }

    static class Coupon {
        int id;
        String user_id;
        String title;
        double money;
        String limit_money;
        /** 1 usable, 2 used, 3 expired. */
        int status;
        long create_time;
        long finish_time;
    }

    static class Comment {
        int id;
        String service_id;
        String user_id;
        String content;
        long create_time;
    }

    static class Topic {
        int id;
        String title;
        String remark;
        int recommend;
        long create_time;
        List<String> members = new ArrayList<>();
    }

    static class Essay {
        int id;
        int topic_id;
        String user_id;
        String content;
        List<String> img = new ArrayList<>();
        long create_time;
        List<String> likes = new ArrayList<>();
    }

    static class Reply {
        int id;
        int essay_id;
        String user_id;
        /** The comment replied to, 0 for the post itself. */
        int pid;
        String content;
        long create_time;
    }

    static class Message {
        int id;
        String user_id;
        /** 1 system; 2 a comment on one's post; 3 a reply to one's comment. */
        int type;
        String title;
        String content;
        String user_name;
        String user_img;
        int message_id;
        int essay_id;
        boolean is_read;
        long create_time;
    }

    /** A points or earnings record. */
    static class Record {
        int id;
        String user_id;
        int num;
        String earnings;
        String content;
        long create_time;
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
        int sex = 1;
        String pay_code;
        String referrer;
        String code_img = "";

        /** What the app is told of the account: all but the password. */
        JsonObject toJson() {
            JsonObject json = GSON.toJsonTree(this).getAsJsonObject();
            json.remove("passwd");
            json.remove("pay_code");
            return json;
        }
    }

    /** The user whose key the call carries. */
    User keyOwner(Request request) throws Refusal {
        User user = users.get(keys.get(request.get("key")));
        if (user == null) {
            throw new Refusal(401, "请先登录");
        }
        return user;
    }

    /** The user of the call if logged in, else null: for what anybody may read. */
    User reader(Request request) {
        try {
            return caller(request);
        } catch (Refusal nobody) {
            return null;
        }
    }

    Service service(String id) throws Refusal {
        for (Service service : data.services) {
            if (service.id.equals(id)) {
                return service;
            }
        }
        throw new Refusal(404, "服务不存在");
    }

    /** The paid order of this user for this service, or null. */
    Order boughtOrder(User user, Service service) {
        for (Order order : orders) {
            if (user != null && order.user_id.equals(user.id) && order.service == service && order.status >= 2) {
                return order;
            }
        }
        return null;
    }

    /** Tells the user something: a message in their message centre. */
    void tell(String userId, int type, String title, String content, User from, int messageId, int essayId) {
        Message message = new Message();
        message.id = Integer.parseInt(nextId());
        message.user_id = userId;
        message.type = type;
        message.title = title;
        message.content = content;
        message.user_name = from == null ? "系统" : from.nickname;
        message.user_img = from == null ? "" : from.img_url;
        message.message_id = messageId;
        message.essay_id = essayId;
        message.create_time = now();
        data.messages.add(message);
    }

    /** A list answer: the total and the page asked for (firstRow, listRows; all when not sent). */
    static Map<String, Object> page(List<?> all, Request request) {
        int first = request.get("firstRow").isEmpty() ? 0 : Integer.parseInt(request.get("firstRow"));
        int rows = request.get("listRows").isEmpty() ? all.size() : Integer.parseInt(request.get("listRows"));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("sum", all.size());
        answer.put("info", all.subList(Math.min(first, all.size()), Math.min(first + rows, all.size())));
        return answer;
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

    public void setFilesDown(boolean down) {
        filesDown = down;
    }

    public int shareCount() {
        return shares.size();
    }

    public double balance(String userId) {
        return users.get(userId).money;
    }

    public int repliesTo(int commentId) {
        int count = 0;
        for (Reply reply : replies) {
            if (reply.pid == commentId) {
                count++;
            }
        }
        return count;
    }

    public void forgetMessages() {
        data.messages.clear();
    }

    public int unreadMessages(String userId) {
        int unread = 0;
        for (Message message : data.messages) {
            if (message.user_id.equals(userId) && !message.is_read) {
                unread++;
            }
        }
        return unread;
    }

    public int identityApplicationCount() {
        return identityApplications.size();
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
