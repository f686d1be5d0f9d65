/*
 * The stand-in backend's catalogue: banners, categories and services (hot ones, by category,
 * search, filter and sort), a service's page and its reviews, and the records of shares and
 * downloads.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Backend.Endpoint;
import backend.Backend.Refusal;
import backend.Store.Comment;
import backend.Store.Order;
import backend.Store.Service;
import backend.Store.User;

class Catalog {
    private static final Gson GSON = new Gson();

    static void register(Map<String, Endpoint> endpoints) {
        endpoints.put("Banner/getList", (store, request) -> Store.page(store.data.banners, request));
        endpoints.put("Category/getList", (store, request) -> Store.page(store.data.categories, request));
        endpoints.put("Services/getHotList", (store, request) -> {
            List<JsonObject> hot = new ArrayList<>();
            for (Service service : store.data.services) {
                if (service.hot) {
                    hot.add(json(store, service, store.reader(request)));
                }
            }
            return Store.page(hot, request);
        });
        endpoints.put("Services/getList", (store, request) -> {
            List<String> categories = list(request.get("category_id"));
            List<String> types = list(request.get("file_type"));
            String title = request.get("title");
            List<Service> found = new ArrayList<>();
            for (Service service : store.data.services) {
                if ((categories.isEmpty() || categories.contains(String.valueOf(service.category_id)))
                        && (types.isEmpty() || types.contains(String.valueOf(service.file_type)))
                        && service.title.contains(title)) {
                    found.add(service);
                }
            }
            found.sort(order(request.get("order")));
            List<JsonObject> answer = new ArrayList<>();
            for (Service service : found) {
                answer.add(json(store, service, store.reader(request)));
            }
            return Store.page(answer, request);
        });
        endpoints.put("Services/getContent", (store, request) -> json(store, store.service(request.get("id")), store.reader(request)));
        endpoints.put("Orders/getServiceContent", (store, request) -> json(store, store.service(request.get("id")), null));
        endpoints.put("Services/getCommentList", (store, request) -> {
            List<Map<String, Object>> answer = new ArrayList<>();
            for (Comment comment : store.comments) {
                if (comment.service_id.equals(request.get("service_id"))) {
                    User author = store.users.get(comment.user_id);
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("id", comment.id);
                    row.put("content", comment.content);
                    row.put("create_time", comment.create_time);
                    row.put("nickname", author.nickname);
                    row.put("img_url", author.img_url);
                    answer.add(0, row);
                }
            }
            return Store.page(answer, request);
        });
        endpoints.put("Services/comment", (store, request) -> {
            User user = store.caller(request);
            Service service = store.service(request.get("service_id"));
            Order order = store.boughtOrder(user, service);
            if (order == null) {
                throw new Refusal(403, "购买后才能评价");
            }
            if (order.status == 3) {
                throw new Refusal(409, "您已评价过该服务");
            }
            if (request.get("content").trim().isEmpty()) {
                throw new Refusal(400, "请输入评价内容");
            }
            Comment comment = new Comment();
            comment.id = Integer.parseInt(store.nextId());
            comment.service_id = service.id;
            comment.user_id = user.id;
            comment.content = request.get("content").trim();
            comment.create_time = Store.now();
            store.comments.add(comment);
            order.status = 3;
            return null;
        });
        endpoints.put("Services/share", (store, request) -> {
            store.shares.add(new String[]{request.get("user_id"), request.get("even_id")});
            return null;
        });
        endpoints.put("Customer/download", (store, request) -> {
            User user = store.caller(request);
            for (Service service : store.data.services) {
                for (Store.ServiceFile file : service.file) {
                    if (String.valueOf(file.id).equals(request.get("file_id")) || service.id.equals(request.get("file_id"))) {
                        service.download++;
                        store.downloads.add(new String[]{user.id, request.get("file_id")});
                        return null;
                    }
                }
            }
            throw new Refusal(404, "文件不存在");
        });
    }

    /** The service as the app reads it, with is_buy and is_comment (1 no, 2 yes) for the reader. */
    static JsonObject json(Store store, Service service, User reader) {
        JsonObject json = GSON.toJsonTree(service).getAsJsonObject();
        Order order = store.boughtOrder(reader, service);
        json.addProperty("is_buy", order == null ? 1 : 2);
        json.addProperty("is_comment", order != null && order.status == 3 ? 2 : 1);
        return json;
    }

    private static List<String> list(String commaList) {
        List<String> items = new ArrayList<>();
        for (String item : commaList.split(",")) {
            if (!item.trim().isEmpty()) {
                items.add(item.trim());
            }
        }
        return items;
    }

    /** 1 as sorted, 2 price high to low, 3 low to high, 4 most sold first, 5 least sold first. */
    private static Comparator<Service> order(String order) {
        switch (order) {
            case "2":
                return Comparator.comparingDouble((Service s) -> s.price).reversed();
            case "3":
                return Comparator.comparingDouble((Service s) -> s.price);
            case "4":
                return Comparator.comparingInt((Service s) -> s.sale).reversed();
            case "5":
                return Comparator.comparingInt((Service s) -> s.sale);
            default:
                return Comparator.comparingInt((Service s) -> s.sort);
        }
    }
}
