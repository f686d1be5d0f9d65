/*
 * The stand-in backend's shop: buying a service (free, with the balance after the payment
 * password, or an Alipay order left unpaid until paid), orders, coupons and the payment password.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Backend.Endpoint;
import backend.Backend.Refusal;
import backend.Backend.Request;
import backend.Store.Coupon;
import backend.Store.Order;
import backend.Store.Service;
import backend.Store.User;

class Shop {
    private static final String ALIPAY = "1", BALANCE = "3";

    static void register(Map<String, Endpoint> endpoints) {
        endpoints.put("Services/buyService", (store, request) -> {
            User user = store.caller(request);
            Service service = store.service(request.get("service_id"));
            if (store.boughtOrder(user, service) != null) {
                throw new Refusal(409, "您已购买过该服务");
            }
            Order order = new Order();
            order.id = store.nextId();
            order.user_id = user.id;
            order.service = service;
            order.price = service.price;
            order.real_price = service.price;
            order.pay_type = request.get("pay_type");
            order.create_time = Store.now();
            order.status = 1;
            if (!request.get("coupon_id").isEmpty() && service.price > 0) {
                Coupon coupon = usableCoupon(store, user, request.get("coupon_id"), service.price);
                order.coupon_id = coupon.id;
                order.real_price = Math.max(0, service.price - coupon.money);
            }
            Map<String, Object> answer = pay(store, user, order, order.pay_type);
            store.orders.add(order);
            return answer;
        });
        endpoints.put("Orders/payOrder", (store, request) -> {
            User owner = store.keyOwner(request);
            Order order = order(store, owner, request.get("id"));
            if (order.status != 1) {
                throw new Refusal(409, "订单已支付");
            }
            order.pay_type = request.get("type");
            return pay(store, owner, order, order.pay_type);
        });
        endpoints.put("Orders/cancel", (store, request) -> {
            Order order = order(store, store.keyOwner(request), request.get("id"));
            if (order.status != 1) {
                throw new Refusal(409, "已支付的订单不能取消");
            }
            store.orders.remove(order);
            if (order.coupon_id != 0) {
                coupon(store, order.user_id, order.coupon_id).status = 1;
            }
            return null;
        });
        endpoints.put("Orders/getList", (store, request) -> {
            User user = store.caller(request);
            List<Map<String, Object>> answer = new ArrayList<>();
            for (Order order : store.orders) {
                if (order.user_id.equals(user.id)) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("id", order.id);
                    row.put("status", order.status);
                    row.put("service_id", order.service.id);
                    row.put("service_title", order.service.title);
                    row.put("service_abstract", order.service.abstractText);
                    row.put("img_url", order.service.img_url);
                    row.put("file_type", order.service.file_type);
                    row.put("file_id", String.valueOf(order.service.file.get(0).id));
                    row.put("file_url", order.service.file.get(0).file_url);
                    answer.add(0, row);
                }
            }
            return Store.page(answer, request);
        });
        endpoints.put("Orders/getContent", (store, request) -> {
            Order order = order(store, store.keyOwner(request), request.get("id"));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("file_type", order.service.file_type);
            answer.put("img_url", order.service.img_url);
            answer.put("title", order.service.title);
            answer.put("apply", order.service.apply);
            answer.put("category", order.service.category);
            answer.put("price", order.price);
            answer.put("real_price", order.real_price);
            return answer;
        });
        endpoints.put("Coupon/getList", (store, request) -> {
            User user = store.caller(request);
            List<Coupon> answer = new ArrayList<>();
            for (Coupon coupon : store.data.coupons) {
                if (coupon.user_id.equals(user.id) && (request.get("status").isEmpty() || request.get("status").equals(String.valueOf(coupon.status)))) {
                    answer.add(coupon);
                }
            }
            return Store.page(answer, request);
        });
        endpoints.put("Coupon/getUserList", (store, request) -> {
            User user = store.caller(request);
            double price = request.get("price").isEmpty() ? 0 : Double.parseDouble(request.get("price"));
            List<Coupon> mine = new ArrayList<>();
            int usable = 0;
            for (Coupon coupon : store.data.coupons) {
                if (coupon.user_id.equals(user.id) && coupon.status == 1) {
                    mine.add(coupon);
                    if (Double.parseDouble(coupon.limit_money) <= price) {
                        usable++;
                    }
                }
            }
            Map<String, Object> answer = Store.page(mine, request);
            answer.put("use", usable);
            return answer;
        });
        endpoints.put("Customer/checkPayCode", (store, request) -> {
            User user = store.caller(request);
            if (user.pay_code == null) {
                throw new Refusal(403, "请先设置支付密码");
            }
            if (!user.pay_code.equals(request.get("code"))) {
                store.payPermits.remove(user.id);
                throw new Refusal(400, "支付密码错误");
            }
            store.payPermits.add(user.id);
            return null;
        });
        endpoints.put("Customer/setPayCode", (store, request) -> {
            User user = store.caller(request);
            if (user.pay_code != null) {
                throw new Refusal(409, "支付密码已设置");
            }
            setPayCode(user, request);
            return null;
        });
        endpoints.put("Customer/updatePayCode", (store, request) -> {
            User user = store.caller(request);
            if (!store.payPermits.remove(user.id)) {
                throw new Refusal(403, "请先验证原支付密码或短信验证码");
            }
            setPayCode(user, request);
            return null;
        });
    }

    private static void setPayCode(User user, Request request) throws Refusal {
        if (request.get("code").isEmpty()) {
            throw new Refusal(400, "支付密码不能为空");
        }
        user.pay_code = request.get("code");
        user.pay = 2;
    }

    /** Pays the order: free at once, with the balance after the password, or an Alipay order. */
    private static Map<String, Object> pay(Store store, User user, Order order, String payType) throws Refusal {
        Map<String, Object> answer = new LinkedHashMap<>();
        if (order.real_price <= 0) {
            paid(store, order);
        } else if (BALANCE.equals(payType)) {
            if (!store.payPermits.remove(user.id)) {
                throw new Refusal(403, "请输入支付密码");
            }
            if (user.money < order.real_price) {
                throw new Refusal(402, "余额不足");
            }
            user.money -= order.real_price;
            paid(store, order);
        } else if (ALIPAY.equals(payType)) {
            // Alipay's app payment string carries a signature and puts out_trade_no and
            // total_amount inside biz_content, while the string built here is unsigned and gives
            // them as plain top-level parameters.
            answer.put("info", "app_id=stand-in&out_trade_no=" + order.id + "&total_amount=" + order.real_price);
        } else {
            throw new Refusal(400, "暂不支持该支付方式");
        }
        return answer;
    }

    private static void paid(Store store, Order order) {
        order.status = 2;
        order.service.sale++;
        if (order.coupon_id != 0) {
            coupon(store, order.user_id, order.coupon_id).status = 2;
        }
    }

    private static Coupon usableCoupon(Store store, User user, String couponId, double price) throws Refusal {
        Coupon coupon = coupon(store, user.id, Integer.parseInt(couponId));
        if (coupon == null || coupon.status != 1) {
            throw new Refusal(400, "优惠券不可用");
        }
        if (Double.parseDouble(coupon.limit_money) > price) {
            throw new Refusal(400, "未达到优惠券使用金额");
        }
        return coupon;
    }

    private static Coupon coupon(Store store, String userId, int id) {
        for (Coupon coupon : store.data.coupons) {
            if (coupon.id == id && coupon.user_id.equals(userId)) {
                return coupon;
            }
        }
        return null;
    }

    private static Order order(Store store, User owner, String id) throws Refusal {
        for (Order order : store.orders) {
            if (order.id.equals(id) && order.user_id.equals(owner.id)) {
                return order;
            }
        }
        throw new Refusal(404, "订单不存在");
    }
}
