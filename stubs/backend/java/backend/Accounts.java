/*
 * The stand-in backend's accounts: SMS codes, register, log in, reset the password, bindings,
 * the phone number and feedback.
 */
package backend;

import java.util.Map;

import backend.Backend.Endpoint;
import backend.Backend.Refusal;
import backend.Store.User;

class Accounts {
    /** What each SMS code type is for: 1 register, 2 quick login, 3 reset, 4 pay password, 5 new phone. */
    private static final String REGISTER = "1", QUICK_LOGIN = "2", RESET = "3", NEW_PHONE = "5";

    static void register(Map<String, Endpoint> endpoints) {
        endpoints.put("Sys/getVerify", (store, request) -> {
            String tel = request.get("tel");
            String type = request.get("type");
            if (!tel.matches("1[3-9]\\d{9}")) {
                throw new Refusal(400, "请填写正确的手机号码");
            }
            boolean registered = store.userByTel(tel) != null;
            if ((type.equals(REGISTER) || type.equals(NEW_PHONE)) && registered) {
                throw new Refusal(409, "该手机号已注册");
            }
            if (!(type.equals(REGISTER) || type.equals(NEW_PHONE)) && !registered) {
                throw new Refusal(404, "该手机号未注册");
            }
            store.sendCode(tel, type);
            return null;
        });
        endpoints.put("Sys/register", (store, request) -> {
            String tel = request.get("tel");
            if (store.userByTel(tel) != null) {
                throw new Refusal(409, "该手机号已注册");
            }
            if (request.get("passwd").isEmpty()) {
                throw new Refusal(400, "密码不能为空");
            }
            String invitation = request.get("invitation");
            if (!invitation.isEmpty() && userByInvitation(store, invitation) == null) {
                throw new Refusal(404, "邀请码不存在");
            }
            store.useCode(tel, REGISTER, request.get("verify"));
            User user = new User();
            user.id = store.nextId();
            user.tel = tel;
            user.passwd = request.get("passwd");
            user.nickname = "用户" + tel.substring(7);
            user.code = store.newInvitationCode();
            store.users.put(user.id, user);
            return store.signIn(user);
        });
        endpoints.put("Sys/login", (store, request) -> {
            User user = store.userByTel(request.get("tel"));
            if (user == null) {
                throw new Refusal(404, "该手机号未注册");
            }
            if (!user.passwd.equals(request.get("passwd"))) {
                throw new Refusal(400, "密码错误");
            }
            return store.signIn(user);
        });
        endpoints.put("Sys/fastLogin", (store, request) -> {
            User user = store.userByTel(request.get("tel"));
            if (user == null) {
                throw new Refusal(404, "该手机号未注册");
            }
            store.useCode(user.tel, QUICK_LOGIN, request.get("verify"));
            return store.signIn(user);
        });
        endpoints.put("Sys/setPasswd", (store, request) -> {
            User user = store.userByTel(request.get("tel"));
            if (user == null) {
                throw new Refusal(404, "该手机号未注册");
            }
            store.useCode(user.tel, RESET, request.get("verify"));
            user.passwd = request.get("passwd");
            return null;
        });
        endpoints.put("Customer/getBindingInfo", (store, request) -> {
            User user = store.caller(request);
            return Map.of("type", 1, "tel", user.tel, "openid", user.openid, "qq", user.qq);
        });
        endpoints.put("Customer/changeTel", (store, request) -> {
            User user = store.caller(request);
            String tel = request.get("tel");
            if (store.userByTel(tel) != null) {
                throw new Refusal(409, "该手机号已注册");
            }
            store.useCode(tel, NEW_PHONE, request.get("verify"));
            user.tel = tel;
            return null;
        });
        endpoints.put("Back/insertInfo", (store, request) -> {
            User user = store.caller(request);
            if (request.get("content").trim().isEmpty()) {
                throw new Refusal(400, "请输入反馈内容");
            }
            store.feedback.add(new String[]{user.id, request.get("content")});
            return null;
        });
    }

    static User userByInvitation(Store store, String code) {
        for (User user : store.users.values()) {
            if (user.code.equalsIgnoreCase(code)) {
                return user;
            }
        }
        return null;
    }
}
