/*
 * The stand-in backend's circles and messages: circles to join and leave, posts with pictures and
 * likes, comments and replies, and the messages they send to the people they answer.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Backend.Endpoint;
import backend.Backend.Refusal;
import backend.Store.Essay;
import backend.Store.Message;
import backend.Store.Reply;
import backend.Store.Topic;
import backend.Store.User;

class Circles {
    private static final int COMMENT_ON_POST = 2, REPLY_TO_COMMENT = 3;

    static void register(Map<String, Endpoint> endpoints) {
        endpoints.put("Topic/getList", (store, request) -> {
            List<Map<String, Object>> answer = new ArrayList<>();
            for (Topic topic : store.data.topics) {
                if ((request.get("recommend").isEmpty() || request.get("recommend").equals(String.valueOf(topic.recommend)))
                        && topic.title.contains(request.get("title"))) {
                    answer.add(circle(topic));
                }
            }
            return Store.page(answer, request);
        });
        endpoints.put("Topic/getMyTopic", (store, request) -> {
            User user = store.caller(request);
            List<Map<String, Object>> answer = new ArrayList<>();
            for (Topic topic : store.data.topics) {
                if (topic.members.contains(user.id)) {
                    answer.add(circle(topic));
                }
            }
            return Store.page(answer, request);
        });
        endpoints.put("Topic/addTopic", (store, request) -> {
            User user = store.caller(request);
            Topic topic = topic(store, request.get("topic_id"));
            if (topic.members.contains(user.id)) {
                throw new Refusal(409, "您已加入该圈子");
            }
            topic.members.add(user.id);
            return null;
        });
        endpoints.put("Topic/quitTopic", (store, request) -> {
            User user = store.caller(request);
            if (!topic(store, request.get("topic_id")).members.remove(user.id)) {
                throw new Refusal(409, "您未加入该圈子");
            }
            return null;
        });
        endpoints.put("Topic/insertInfo", (store, request) -> {
            User user = store.caller(request);
            if (request.get("title").trim().isEmpty()) {
                throw new Refusal(400, "请输入圈子名称");
            }
            Topic topic = new Topic();
            topic.id = Integer.parseInt(store.nextId());
            topic.title = request.get("title").trim();
            topic.remark = request.get("remark");
            topic.recommend = 1;
            topic.create_time = Store.now();
            topic.members.add(user.id);
            store.data.topics.add(topic);
            return null;
        });
        endpoints.put("Topic/getEssayList", (store, request) -> {
            User reader = store.reader(request);
            List<Map<String, Object>> answer = new ArrayList<>();
            for (Essay essay : store.data.essays) {
                if (String.valueOf(essay.topic_id).equals(request.get("topic_id"))) {
                    answer.add(0, post(store, essay, reader));
                }
            }
            return Store.page(answer, request);
        });
        endpoints.put("Topic/getEssayContent", (store, request) -> post(store, essay(store, request.get("id")), store.reader(request)));
        endpoints.put("Topic/addEssay", (store, request) -> {
            User user = store.caller(request);
            Topic topic = topic(store, request.get("topic_id"));
            if (request.get("content").trim().isEmpty()) {
                throw new Refusal(400, "请输入内容");
            }
            Essay essay = new Essay();
            essay.id = Integer.parseInt(store.nextId());
            essay.topic_id = topic.id;
            essay.user_id = user.id;
            essay.content = request.get("content").trim();
            for (String picture : request.get("img_url").split(",")) {
                if (!picture.isEmpty()) {
                    essay.img.add(picture);
                }
            }
            essay.create_time = Store.now();
            store.data.essays.add(essay);
            return null;
        });
        endpoints.put("Topic/likeEssay", (store, request) -> {
            User user = store.caller(request);
            Essay essay = essay(store, request.get("essay_id"));
            if ("2".equals(request.get("status"))) {
                if (!essay.likes.contains(user.id)) {
                    essay.likes.add(user.id);
                }
            } else {
                essay.likes.remove(user.id);
            }
            return null;
        });
        endpoints.put("Topic/getReplyList", (store, request) -> {
            List<Map<String, Object>> answer = new ArrayList<>();
            for (Reply reply : store.replies) {
                if (String.valueOf(reply.essay_id).equals(request.get("essay_id")) && reply.pid == 0) {
                    answer.add(reply(store, reply));
                }
            }
            return Store.page(answer, request);
        });
        endpoints.put("Topic/getReplyContent", (store, request) -> {
            List<Map<String, Object>> answer = new ArrayList<>();
            for (Reply reply : store.replies) {
                if (String.valueOf(reply.pid).equals(request.get("reply_id"))) {
                    answer.add(reply(store, reply));
                }
            }
            return Store.page(answer, request);
        });
        endpoints.put("Topic/replyEssay", (store, request) -> {
            User user = store.caller(request);
            Essay essay = essay(store, request.get("essay_id"));
            int pid = request.get("pid").isEmpty() ? 0 : Integer.parseInt(request.get("pid"));
            return answer(store, user, essay, pid, request.get("content"));
        });
        endpoints.put("Message/getEachNum", (store, request) -> {
            User user = store.caller(request);
            int system = 0, circle = 0;
            for (Message message : store.data.messages) {
                if (message.user_id.equals(user.id) && !message.is_read) {
                    if (message.type == 1) {
                        system++;
                    } else {
                        circle++;
                    }
                }
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("sys_num", system);
            answer.put("topic_num", circle);
            return answer;
        });
        endpoints.put("Message/getList", (store, request) -> {
            User user = store.caller(request);
            boolean system = "1".equals(request.get("type"));
            List<Message> answer = new ArrayList<>();
            for (Message message : store.data.messages) {
                if (message.user_id.equals(user.id) && (message.type == 1) == system) {
                    answer.add(0, message);
                }
            }
            Map<String, Object> page = Store.page(new ArrayList<>(answer), request);
            for (Object shown : (List<?>) page.get("info")) {
                ((Message) shown).is_read = true;
            }
            return page;
        });
        // A reply from the message centre: message_id is the comment or reply the message was about.
        endpoints.put("Message/replyEssay", (store, request) -> {
            User user = store.caller(request);
            for (Reply reply : store.replies) {
                if (String.valueOf(reply.id).equals(request.get("message_id"))) {
                    return answer(store, user, essay(store, String.valueOf(reply.essay_id)), reply.id, request.get("content"));
                }
            }
            throw new Refusal(404, "回复的内容不存在");
        });
    }

    /** A comment on the post (pid 0) or a reply to a comment; its author hears of it. */
    private static Object answer(Store store, User user, Essay essay, int pid, String content) throws Refusal {
        if (content.trim().isEmpty()) {
            throw new Refusal(400, "请输入回复内容");
        }
        Reply reply = new Reply();
        reply.id = Integer.parseInt(store.nextId());
        reply.essay_id = essay.id;
        reply.user_id = user.id;
        reply.pid = pid;
        reply.content = content.trim();
        reply.create_time = Store.now();
        String to = essay.user_id;
        int type = COMMENT_ON_POST;
        for (Reply parent : store.replies) {
            if (parent.id == pid) {
                to = parent.user_id;
                type = REPLY_TO_COMMENT;
                reply.pid = parent.pid == 0 ? parent.id : parent.pid;
            }
        }
        store.replies.add(reply);
        if (!to.equals(user.id)) {
            store.tell(to, type, type == COMMENT_ON_POST ? "评论了你的帖子" : "回复了你的评论", reply.content, user, reply.id, essay.id);
        }
        return null;
    }

    private static Map<String, Object> circle(Topic topic) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", topic.id);
        row.put("title", topic.title);
        row.put("create_time", topic.create_time);
        return row;
    }

    private static Map<String, Object> post(Store store, Essay essay, User reader) {
        User author = store.users.get(essay.user_id);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", essay.id);
        row.put("content", essay.content);
        row.put("create_time", essay.create_time);
        row.put("nickname", author.nickname);
        row.put("img_url", author.img_url);
        row.put("likes", essay.likes.size());
        row.put("is_like", reader != null && essay.likes.contains(reader.id) ? 2 : 1);
        int comments = 0;
        for (Reply reply : store.replies) {
            if (reply.essay_id == essay.id) {
                comments++;
            }
        }
        row.put("comments", comments);
        List<Map<String, String>> pictures = new ArrayList<>();
        for (String picture : essay.img) {
            pictures.add(java.util.Collections.singletonMap("img_url", picture));
        }
        row.put("img", pictures);
        return row;
    }

    private static Map<String, Object> reply(Store store, Reply reply) {
        User author = store.users.get(reply.user_id);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", reply.id);
        row.put("content", reply.content);
        row.put("user_name", author.nickname);
        row.put("user_img", author.img_url);
        row.put("create_time", reply.create_time);
        return row;
    }

    private static Topic topic(Store store, String id) throws Refusal {
        for (Topic topic : store.data.topics) {
            if (String.valueOf(topic.id).equals(id)) {
                return topic;
            }
        }
        throw new Refusal(404, "圈子不存在");
    }

    private static Essay essay(Store store, String id) throws Refusal {
        for (Essay essay : store.data.essays) {
            if (String.valueOf(essay.id).equals(id)) {
                return essay;
            }
        }
        throw new Refusal(404, "帖子不存在");
    }
}
