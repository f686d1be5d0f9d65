/*
 * The stand-in backend's profiles: a user's information, nickname, sex and avatar, the identity
 * application, the referrer, points and earnings, and the SMS check before a new payment password.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import backend.Backend.Endpoint;
import backend.Backend.Refusal;
import backend.Store.Record;
import backend.Store.User;

class Profile {
    private static final String PAY_PASSWORD = "4";

    static void register(Map<String, Endpoint> endpoints) {
        endpoints.put("Customer/getContent", (store, request) -> {
            User user = store.caller(request);
            JsonObject json = user.toJson();
            json.addProperty("code_img", Files.qrImage(store, user));
            return json;
        });
        endpoints.put("Customer/updateInfo", (store, request) -> {
            User user = store.caller(request);
            if (request.params.containsKey("nickname")) {
                if (request.get("nickname").trim().isEmpty()) {
                    throw new Refusal(400, "昵称不能为空");
                }
                user.nickname = request.get("nickname").trim();
            }
            if (request.params.containsKey("sex")) {
                user.sex = Integer.parseInt(request.get("sex"));
            }
            if (request.params.containsKey("img_url")) {
                user.img_url = request.get("img_url");
            }
            return user.nickname;
        });
        endpoints.put("Customer/changeImg", (store, request) -> {
            User user = store.caller(request);
            byte[] picture;
            try {
                picture = Base64.getDecoder().decode(request.get("base64"));
            } catch (IllegalArgumentException e) {
                throw new Refusal(400, "图片格式不正确");
            }
            if (picture.length == 0) {
                throw new Refusal(400, "请选择图片");
            }
            user.img_url = Files.store(store, "avatar", picture);
            return user.img_url;
        });
        endpoints.put("Customer/customerType", (store, request) -> {
            User user = store.caller(request);
            if (!request.get("type").equals("2") && !request.get("type").equals("3")) {
                throw new Refusal(400, "请选择身份");
            }
            if (request.get("img_url").isEmpty()) {
                throw new Refusal(400, "请上传证明照片");
            }
            store.identityApplications.add(new String[]{user.id, request.get("type"), request.get("img_url")});
            return null;
        });
        endpoints.put("Customer/invitation", (store, request) -> {
            User user = store.caller(request);
            User referrer = Accounts.userByInvitation(store, request.get("invitation"));
            if (referrer == null || referrer == user) {
                throw new Refusal(404, "邀请码无效");
            }
            if (user.referrer != null) {
                throw new Refusal(409, "您已绑定过推荐人");
            }
            user.referrer = referrer.id;
            return null;
        });
        endpoints.put("Sys/checkVerify", (store, request) -> {
            User user = store.users.get(request.get("user_id"));
            if (user == null || !user.tel.equals(request.get("tel"))) {
                throw new Refusal(400, "请填写本账号绑定的手机号码");
            }
            store.useCode(user.tel, PAY_PASSWORD, request.get("verify"));
            store.payPermits.add(user.id);
            return null;
        });
        endpoints.put("Integral/getSum", (store, request) -> Collections.singletonMap("sum", String.valueOf(sum(mine(store.data.integrals, store.caller(request))))));
        endpoints.put("Integral/getList", (store, request) -> Store.page(mine(store.data.integrals, store.caller(request)), request));
        endpoints.put("Earnings/getSum", (store, request) -> {
            double sum = 0;
            for (Record record : mine(store.data.earnings, store.caller(request))) {
                sum += Double.parseDouble(record.earnings);
            }
            return Collections.singletonMap("sum", String.format("%.2f", sum));
        });
        endpoints.put("Earnings/getList", (store, request) -> Store.page(mine(store.data.earnings, store.caller(request)), request));
    }

    private static List<Record> mine(List<Record> records, User user) {
        List<Record> mine = new ArrayList<>();
        for (Record record : records) {
            if (record.user_id.equals(user.id)) {
                mine.add(0, record);
            }
        }
        return mine;
    }

    private static int sum(List<Record> records) {
        int sum = 0;
        for (Record record : records) {
            sum += record.num;
        }
        return sum;
    }
}
