/*
 * Wraps each server endpoint the app calls as a static method that builds a form-encoded POST with
 * OkHttpUtils and passes the response to the caller's callback. Every method first asks
 * NetworkUtils whether the network is usable; if not, it returns without building a request, so
 * the callback is never called on that path. Most requests carry the session key and user id, read
 * from UserSession at call time, so the session must be filled in before those calls. The login,
 * registration, verification and password methods send only their own fields. Paged lists send a
 * firstRow offset and a listRows size, which usually comes from the shared ConstantManager page
 * size.
 */
package com.selnevex.boceeducation;

import android.content.Context;
import android.text.TextUtils;

import com.base.callback.ResponseCallback;
import com.base.callback.ResultCallback;
import com.selnevex.boceeducation.dialogs.DialogManager;
import com.selnevex.boceeducation.utils.NetworkUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.util.ArrayList;

/**
 * Holds no state of its own. Every method is static and reads credentials from UserSession and the
 * page size from ConstantManager on each call, so a change to either takes effect on the very next
 * request.
 */
public class ApiService {

    /**
     * 修改我的头像信息
     *
     * @param context
     * @param model        模块
     * @param type         类型
     * @param base64Images
     * @param callback
     */
    public static void changeAvatar(Context context, String model, String type, String base64Images, ResponseCallback callback) {
        // When this check reports an error the method returns at once: nothing is sent and the
        // callback never fires. UI that waits on the callback, such as a spinner, gets no signal
        // from this path.
        if (NetworkUtils.isNetworkError(context)) {
            return;
        }
        // The request is tagged with the context so the library can cancel pending requests by
        // that tag. Every method in this class builds its request the same way.
        PostFormBuilder formBuilder = OkHttpUtils.post().url("https://api.example/Service/APIV1.php/Customer/changeImg").tag(context);
        formBuilder.addParams("key", UserSession.getKey());
        formBuilder.addParams("user_id", UserSession.getUserId());
        formBuilder.addParams("model", model);
        formBuilder.addParams("type", type);
        // TextUtils.isEmpty treats both null and "" as empty, so the base64 field is left out
        // entirely rather than sent blank. key, user_id, model and type are always added.
        if (!TextUtils.isEmpty(base64Images)) {
            formBuilder.addParams("base64", base64Images);
        }
        // execute hands the request to the library, which runs it asynchronously and reports to
        // callback. This method returns before the server answers.
        formBuilder.build().execute(callback);
    }

    /**
     * 设置用户类型
     *
     * @param context
     * @param type     用户类型
     * @param imgUrl   图片地址
     * @param callback
     */
    public static void setCustomerType(Context context, String type, String imgUrl, ResultCallback callback) {
        if (NetworkUtils.isNetworkError(context)) {
            // On this offline path the loading dialog is closed here, because no callback will run
            // to close it.
            DialogManager.getInstance().dismissLoadingDialog(context);
            return;
        }
        // Both type and img_url are added unconditionally, with no emptiness check, unlike the
        // optional fields in changeAvatar.
        PostFormBuilder formBuilder = OkHttpUtils.post().url("https://api.example/Service/APIV1.php/Customer/customerType").tag(context);
        formBuilder.addParams("key", UserSession.getKey());
        formBuilder.addParams("user_id", UserSession.getUserId());
        formBuilder.addParams("type", type);
        formBuilder.addParams("img_url", imgUrl);
        formBuilder.build().execute(callback);
    }

    /**
     * 修改个人信息
     *
     * @param context
     * @param name     昵称
     * @param sex      性别
     * @param imgUrl   头像地址
     * @param callback
     */
    public static void updateUserInfo(Context context, String name, String sex, String imgUrl, ResponseCallback callback) {
        if (NetworkUtils.isNetworkError(context)) {
            return;
        }
        PostFormBuilder formBuilder = OkHttpUtils.post().url("https://api.example/Service/APIV1.php/Customer/updateInfo").tag(context);
        formBuilder.addParams("key", UserSession.getKey());
        // This endpoint takes the user id under the field name "id" rather than "user_id".
        // getBindingInfo and getUserContent do the same.
        formBuilder.addParams("id", UserSession.getUserId());
        // Only the exact empty string is skipped. "".equals(null) is false, so a null name still
        // reaches addParams, unlike the TextUtils.isEmpty checks elsewhere. Passing "" for a field
        // leaves it out, so a caller can change only the nickname by passing "" for sex and
        // imgUrl.
        if (!"".equals(name)) {
            formBuilder.addParams("nickname", name);
        }
        if (!"".equals(sex)) {
            formBuilder.addParams("sex", sex);
        }
        if (!"".equals(imgUrl)) {
            formBuilder.addParams("img_url", imgUrl);
        }
        formBuilder.build().execute(callback);
    }

    /**
     * 创建一个话题
     *
     * @param context
     * @param remark   描述
     * @param title    标题
     * @param callback
     */
    public static void insertTopic(Context context, String remark, String title, ResultCallback callback) {
        if (NetworkUtils.isNetworkError(context)) {
            // This offline path also closes the loading dialog itself, since the callback will not
            // be invoked.
            DialogManager.getInstance().dismissLoadingDialog(context);
            return;
        }
        // remark and title are sent as given; no emptiness check happens before the request.
        PostFormBuilder builder = OkHttpUtils.post().url("https://api.example/Service/APIV1.php/Topic/insertInfo").tag(context);
        builder.addParams("key", UserSession.getKey());
        builder.addParams("user_id", UserSession.getUserId());
        builder.addParams("remark", remark);
        builder.addParams("title", title);
        builder.build().execute(callback);
    }

    /**
     * 我的话题列表
     *
     * @param context
     * @param callback
     */
    public static void getMyTopics(Context context, ResponseCallback callback) {
        if (NetworkUtils.isNetworkError(context)) {
            return;
        }
        PostFormBuilder builder = OkHttpUtils.post().url("https://api.example/Service/APIV1.php/Topic/getMyTopic").tag(context);
        builder.addParams("key", UserSession.getKey());
        builder.addParams("user_id", UserSession.getUserId());
        // The offset is fixed at 0 and the size at 100, so one call returns at most the first 100
        // of the user's topics, and this method offers no way to ask for later rows.
        builder.addParams("firstRow", "0");
        builder.addParams("listRows", "100");
        builder.build().execute(callback);
    }

    /**
     * 话题列表
     *
     * @param context
     * @param recommend 是否为精选
     * @param title     标题
     * @param start     开始位置
     * @param count     数量
     * @param callback
     */
    public static void getTopicList(Context context, String recommend, String title, String start, String count, ResponseCallback callback) {
        if (NetworkUtils.isNetworkError(context)) {
            return;
        }

        // Every field after the session pair is optional here, unlike the other list methods,
        // which always send firstRow and listRows.
        PostFormBuilder builder = OkHttpUtils.post().url("https://api.example/Service/APIV1.php/Topic/getList").tag(context);
        builder.addParams("key", UserSession.getKey());
        builder.addParams("user_id", UserSession.getUserId());
        // Each filter and paging field is sent only when it is non-empty. With all four empty, the
        // form carries just key and user_id. With start "0" and count "10", only firstRow=0 and
        // listRows=10 are added.
        if (!TextUtils.isEmpty(recommend)) {
            builder.addParams("recommend", recommend);
        }
        if (!TextUtils.isEmpty(title)) {
            builder.addParams("title", title);
        }
        if (!TextUtils.isEmpty(start)) {
            builder.addParams("firstRow", start);
        }
        if (!TextUtils.isEmpty(count)) {
            builder.addParams("listRows", count);
        }
        builder.build().execute(callback);
    }

    /**
     * 加入话题
     *
     * @param context
     * @param id       id
     * @param callback
     */
    public static void addTopic(Context context, String id, ResponseCallback callback) {
        if (NetworkUtils.isNetworkError(context)) {
            return;
        }

        // The id argument goes out as topic_id. quitTopic sends the same three fields to a
        // different path.
        PostFormBuilder builder = OkHttpUtils.post().url("https://api.example/Service/APIV1.php/Topic/addTopic").tag(context);
        builder.addParams("key", UserSession.getKey());
        builder.addParams("user_id", UserSession.getUserId());
        builder.addParams("topic_id", id);
        builder.build().execute(callback);
    }

    /**
     * 退出话题
     *
     * @param context
     * @param id       id
     * @param callback
     */
    public static void quitTopic(Context context, String id, ResponseCallback callback) {
        if (NetworkUtils.isNetworkError(context)) {
            return;
        }

        PostFormBuilder builder = OkHttpUtils.post().url("https://api.example/Service/APIV1.php/Topic/quitTopic").tag(context);
        builder.addParams("key", UserSession.getKey());
        builder.addParams("user_id", UserSession.getUserId());
        builder.addParams("topic_id", id);
        builder.build().execute(callback);
    }

    /**
     * 文章列表
     *
     * @param context
     * @param id       话题ID
     * @param start    开始位置
     * @param callback
     */
    public static void getEssayList(Context context, String id, String start, ResponseCallback callback) {
        if (NetworkUtils.isNetworkError(context)) {
            return;
        }

        // topic_id and firstRow are sent unconditionally, and only listRows is computed here.
        PostFormBuilder builder = OkHttpUtils.post().url("https://api.example/Service/APIV1.php/Topic/getEssayList").tag(context);
        builder.addParams("key", UserSession.getKey());
        builder.addParams("user_id", UserSession.getUserId());
        builder.addParams("topic_id", id);
        // start is sent as given, without a check. With a page size of 20 and start "40", the
        // request asks for up to 20 essays beginning at offset 40.
        builder.addParams("firstRow", start);
        // Concatenating with "" turns the numeric page size into the String that addParams takes.
        // The other paged methods use the same idiom.
        builder.addParams("listRows", "" + ConstantManager.getInstance().pageSize);
        builder.build().execute(callback);
    }

    /**
     * 上传文章
     *
     * @param context
     * @param id       话题的ID
     * @param listImg  图片地址
     * @param textText 文本
     * @param callback
     */
    public static void addEssay(Context context, String id, String listImg, String textText, ResultCallback callback) {
        if (NetworkUtils.isNetworkError(context)) {
            DialogManager.getInstance().dismissLoadingDialog(context);
            return;
        }

        // As with the other writes that may run under a loading dialog, the offline branch above
        // dismisses it before returning.
        PostFormBuilder builder = OkHttpUtils.post().url("https://api.example/Service/APIV1.php/Topic/addEssay").tag(context);
        builder.addParams("key", UserSession.getKey());
        builder.addParams("user_id", UserSession.getUserId());
        builder.addParams("topic_id", id);
        // The image field is optional and sent only when listImg is non-empty. content is added
        // unconditionally.
        if (!TextUtils.isEmpty(listImg)) {
            builder.addParams("img_url", listImg);
        }
        builder.addParams("content", textText);
        builder.build().execute(callback);
    }

    /**
     * 文章详情
     *
     * @param context
     * @param id       id
     * @param callback
     */
    public static void getEssayContent(Context context, String id, ResponseCallback callback) {
        if (NetworkUtils.isNetworkError(context)) {
            return;
        }

        PostFormBuilder builder = OkHttpUtils.post().url("https://api.example/Service/APIV1.php/Topic/getEssayContent").tag(context);
        builder.addParams("key", UserSession.getKey());
        builder.addParams("user_id", UserSession.getUserId());
        // The essay is identified by "id" here, whereas likeEssay, getReplyList and replyEssay use
        // "essay_id".
        builder.addParams("id", id);
        builder.build().execute(callback);
    }

    /**
     * 点赞或者取消
     *
     * @param context
     * @param status   状态
     * @param id
     * @param callback
     */
    public static void likeEssay(Context context, String status, String id, ResponseCallback callback) {
        if (NetworkUtils.isNetworkError(context)) {
            return;
        }

        PostFormBuilder builder = OkHttpUtils.post().url("https://api.example/Service/APIV1.php/Topic/likeEssay").tag(context);
        builder.addParams("key", UserSession.getKey());
        builder.addParams("user_id", UserSession.getUserId());
        // status is passed through untouched, so whether the essay is liked or the like is removed
        // depends only on the value the caller supplies.
        builder.addParams("status", status);
        builder.addParams("essay_id", id);
        builder.build().execute(callback);
    }

    /**
     * 评论列表
     *
     * @param context
     * @param id       ID
     * @param start    开始位置
     * @param callback
     */
    public static void getReplyList(Context context, String id, String start, ResponseCallback callback) {
        if (NetworkUtils.isNetworkError(context)) {
            return;
        }

        // This comment listing sends the key but no user_id, so it does not depend on who is
        // logged in.
        PostFormBuilder builder = OkHttpUtils.post().url("https://api.example/Service/APIV1.php/Topic/getReplyList").tag(context);
        builder.addParams("key", UserSession.getKey());
        // The essay is referred to as essay_id here, and the paging pair follows it.
        builder.addParams("essay_id", id);
        builder.addParams("firstRow", start);
        builder.addParams("listRows", "" + ConstantManager.getInstance().pageSize);
        builder.build().execute(callback);
    }

    /**
     * 评论文章
     *
     * @param context
     * @param id       id
     * @param pid
     * @param content
     * @param callback
     */
    public static void replyEssay(Context context, String id, String pid, String content, ResponseCallback callback) {
        if (NetworkUtils.isNetworkError(context)) {
            return;
        }

        // All five fields are added unconditionally, including pid, so the caller decides what pid
        // carries for every reply.
        PostFormBuilder builder = OkHttpUtils.post().url("https://api.example/Service/APIV1.php/Topic/replyEssay").tag(context);
        builder.addParams("key", UserSession.getKey());
        builder.addParams("user_id", UserSession.getUserId());
        builder.addParams("essay_id", id);
        builder.addParams("pid", pid);
        builder.addParams("content", content);
        builder.build().execute(callback);
    }

    /**
     * 回复评论
     *
     * @param context
     * @param id
     * @param start
     * @param callback
     */
    public static void getReplyContent(Context context, String id, String start, ResponseCallback callback) {
        if (NetworkUtils.isNetworkError(context)) {
            return;
        }

        PostFormBuilder builder = OkHttpUtils.post().url("https://api.example/Service/APIV1.php/Topic/getReplyContent").tag(context);
        builder.addParams("key", UserSession.getKey());
        // Replies are paged under one reply id, using the same firstRow/listRows pair as the other
        // lists. Like getReplyList, this sends no user_id.
        builder.addParams("reply_id", id);
        builder.addParams("firstRow", start);
        builder.addParams("listRows", "" + ConstantManager.getInstance().pageSize);
        builder.build().execute(callback);
    }


    /**
     * 各个分类数量
     *
     * @param context
     * @param callback
     */
    public static void getMessageCount(Context context, ResponseCallback callback) {
        if (NetworkUtils.isNetworkError(context)) {
            return;
        }
        // Only the session fields are sent; any per-category counts come entirely from the
        // server's response.
        PostFormBuilder builder = OkHttpUtils.post().url("https://api.example/Service/APIV1.php/Message/getEachNum").tag(context);
        builder.addParams("key", UserSession.getKey());
        builder.addParams("user_id", UserSession.getUserId());
        builder.build().execute(callback);
    }

    /**
     * 消息列表
     *
     * @param context
     * @param type     类型
     * @param start    开始
     * @param callback
     */
    public static void getMessageList(Context context, String type, String start, ResponseCallback callback) {
        if (NetworkUtils.isNetworkError(context)) {
            return;
        }
        // Only the type filter is optional; firstRow and listRows are always added.
        PostFormBuilder builder = OkHttpUtils.post().url("https://api.example/Service/APIV1.php/Message/getList").tag(context);
        builder.addParams("key", UserSession.getKey());
        builder.addParams("user_id", UserSession.getUserId());
        // An empty or null type leaves the field out, so no type filter is sent.
        if (!TextUtils.isEmpty(type)) {
            builder.addParams("type", type);
        }
        builder.addParams("firstRow", start);
        builder.addParams("listRows", "" + ConstantManager.getInstance().pageSize);
        builder.build().execute(callback);
    }

    /**
     * 回复消息
     *
     * @param context
     * @param id       id 消息id
     * @param type     类型
     * @param content
     * @param callback
     */
    public static void replyMessage(Context context, String id, String type, String content, ResultCallback callback) {
        if (NetworkUtils.isNetworkError(context)) {
            return;
        }
        // The path ends in Message/replyEssay, but the form carries message_id and type rather
        // than essay_id.
        PostFormBuilder builder = OkHttpUtils.post().url("https://api.example/Service/APIV1.php/Message/replyEssay").tag(context);
        builder.addParams("key", UserSession.getKey());
        builder.addParams("user_id", UserSession.getUserId());
        builder.addParams("message_id", id);
        builder.addParams("type", type);
        builder.addParams("content", content);
        builder.build().execute(callback);
    }

    /**
     * 收益总数
     *
     * @param context
     * @param callback
     */
    public static void getEarningsSum(Context context, ResponseCallback callback) {
        if (NetworkUtils.isNetworkError(context)) {
            return;
        }
        // Totals need only the session fields. getEarningsSum and getIntegralSum differ only in
        // their path.
        PostFormBuilder builder = OkHttpUtils.post().url("https://api.example/Service/APIV1.php/Earnings/getSum").tag(context);
        builder.addParams("key", UserSession.getKey());
        builder.addParams("user_id", UserSession.getUserId());
        builder.build().execute(callback);
    }

    /**
     * 积分总数
     *
     * @param context
     * @param callback
     */
    public static void getIntegralSum(Context context, ResponseCallback callback) {
        if (NetworkUtils.isNetworkError(context)) {
            return;
        }
        PostFormBuilder builder = OkHttpUtils.post().url("https://api.example/Service/APIV1.php/Integral/getSum").tag(context);
        builder.addParams("key", UserSession.getKey());
        builder.addParams("user_id", UserSession.getUserId());
        builder.build().execute(callback);
    }

    /**
     * 积分列表
     *
     * @param context
     * @param start    开始位置
     * @param callback
     */
    public static void getIntegralList(Context context, String start, ResponseCallback callback) {
        if (NetworkUtils.isNetworkError(context)) {
            return;
        }
        // Same paging shape as the other lists: the caller's offset plus the shared page size.
        PostFormBuilder builder = OkHttpUtils.post().url("https://api.example/Service/APIV1.php/Integral/getList").tag(context);
        builder.addParams("key", UserSession.getKey());
        builder.addParams("user_id", UserSession.getUserId());
        builder.addParams("firstRow", start);
        builder.addParams("listRows", "" + ConstantManager.getInstance().pageSize);
        builder.build().execute(callback);
    }

    /**
     * 用户抵扣券列表
     *
     * @param context
     * @param price    价格
     * @param start    开始位置
     * @param callback
     */
    public static void getUserCouponList(Context context, String price, String start, ResponseCallback callback) {
        if (NetworkUtils.isNetworkError(context)) {
            return;
        }

        PostFormBuilder builder = OkHttpUtils.post().url("https://api.example/Service/APIV1.php/Coupon/getUserList").tag(context);
        builder.addParams("key", UserSession.getKey());
        builder.addParams("user_id", UserSession.getUserId());
        // price is sent unconditionally, together with the paging pair and the session fields.
        builder.addParams("price", price);
        builder.addParams("firstRow", start);
        builder.addParams("listRows", "" + ConstantManager.getInstance().pageSize);
        builder.build().execute(callback);
    }

    /**
     * 订单列表
     *
     * @param context
     * @param start    开始
     * @param callback
     */
    public static void getOrderList(Context context, String start, ResponseCallback callback) {
        if (NetworkUtils.isNetworkError(context)) {
            return;
        }
        // The order list is paged by the caller's start string, for example "0" for the first page
        // and then the page size times the page number.
        PostFormBuilder builder = OkHttpUtils.post().url("https://api.example/Service/APIV1.php/Orders/getList").tag(context);
        builder.addParams("key", UserSession.getKey());
        builder.addParams("user_id", UserSession.getUserId());
        builder.addParams("firstRow", start);
        builder.addParams("listRows", "" + ConstantManager.getInstance().pageSize);
        builder.build().execute(callback);
    }

    /**
     * 获取订单内容
     *
     * @param context
     * @param id       id
     * @param callback
     */
    public static void getOrderContent(Context context, String id, ResponseCallback callback) {
        if (NetworkUtils.isNetworkError(context)) {
            return;
        }
        PostFormBuilder builder = OkHttpUtils.post().url("https://api.example/Service/APIV1.php/Orders/getContent").tag(context);
        // Order lookups send the key and the order id but no user_id. getOrderServiceContent,
        // payOrder and cancelOrder follow the same shape.
        builder.addParams("key", UserSession.getKey());
        builder.addParams("id", id);
        builder.build().execute(callback);
    }

    /**
     * 获取专区内容
     *
     * @param context
     * @param id       专区ID
     * @param callback
     */
    public static void getOrderServiceContent(Context context, String id, ResponseCallback callback) {
        if (NetworkUtils.isNetworkError(context)) {
            return;
        }
        PostFormBuilder builder = OkHttpUtils.post().url("https://api.example/Service/APIV1.php/Orders/getServiceContent").tag(context);
        builder.addParams("key", UserSession.getKey());
        builder.addParams("id", id);
        builder.build().execute(callback);
    }

    /**
     * 支付
     *
     * @param context
     * @param id       订单id
     * @param type     支付类型
     * @param callback
     */
    public static void payOrder(Context context, String id, String type, ResponseCallback callback) {
        if (NetworkUtils.isNetworkError(context)) {
            return;
        }
        PostFormBuilder builder = OkHttpUtils.post().url("https://api.example/Service/APIV1.php/Orders/payOrder").tag(context);
        builder.addParams("key", UserSession.getKey());
        // The order id and the caller's payment type string are passed straight through, with no
        // check of type here.
        builder.addParams("id", id);
        builder.addParams("type", type);
        builder.build().execute(callback);
    }

    /**
     * 取消订单
     *
     * @param context
     * @param orderId  订单id
     * @param callback
     */
    public static void cancelOrder(Context context, String orderId, ResultCallback callback) {
        if (NetworkUtils.isNetworkError(context)) {
            DialogManager.getInstance().dismissLoadingDialog(context);
            return;
        }
        // Cancelling needs only the key and the order id. The offline branch above closes the
        // loading dialog before returning.
        PostFormBuilder formBuilder = OkHttpUtils.post().url("https://api.example/Service/APIV1.php/Orders/cancel").tag(context);
        formBuilder.addParams("key", UserSession.getKey());
        formBuilder.addParams("id", orderId);
        formBuilder.build().execute(callback);
    }

    /**
     * 获取专区评价
     *
     * @param context
     * @param id       专区ID
     * @param start    开始
     * @param callback
     */
    public static void getServiceComments(Context context, String id, String start, ResponseCallback callback) {
        if (NetworkUtils.isNetworkError(context)) {
            return;
        }
        PostFormBuilder formBuilder = OkHttpUtils.post().url("https://api.example/Service/APIV1.php/Services/getCommentList").tag(context);
        formBuilder.addParams("key", UserSession.getKey());
        // The service is addressed as service_id here, while getServiceContent sends it as id.
        formBuilder.addParams("service_id", id);
        formBuilder.addParams("firstRow", start);
        formBuilder.addParams("listRows", "" + ConstantManager.getInstance().pageSize);
        formBuilder.build().execute(callback);
    }

    /**
     * 绑定手机号
     *
     * @param context
     * @param phone    手机号
     * @param code     验证码
     * @param callback
     */
    public static void changeTel(Context context, String phone, String code, ResultCallback callback) {
        if (NetworkUtils.isNetworkError(context)) {
            return;
        }
        // changeTel sends the full session pair. checkVerifyCode below sends user_id but no key.
        PostFormBuilder formBuilder = OkHttpUtils.post().url("https://api.example/Service/APIV1.php/Customer/changeTel").tag(context);
        formBuilder.addParams("key", UserSession.getKey());
        formBuilder.addParams("user_id", UserSession.getUserId());
        formBuilder.addParams("tel", phone);
        formBuilder.addParams("verify", code);
        formBuilder.build().execute(callback);
    }

    /**
     * 检查验证码是是否有效
     *
     * @param context
     * @param phone    手机号
     * @param code     验证码
     * @param callback
     */
    public static void checkVerifyCode(Context context, String phone, String code, ResultCallback callback) {
        if (NetworkUtils.isNetworkError(context)) {
            return;
        }
        PostFormBuilder formBuilder = OkHttpUtils.post().url("https://api.example/Service/APIV1.php/Sys/checkVerify").tag(context);
        // No key is sent for this check, only user_id, tel and verify, so it does not depend on
        // UserSession.getKey().
        formBuilder.addParams("user_id", UserSession.getUserId());
        formBuilder.addParams("tel", phone);
        formBuilder.addParams("verify", code);
        formBuilder.build().execute(callback);
    }

    /**
     * 获取绑定信息
     *
     * @param context
     * @param callback
     */
    public static void getBindingInfo(Context context, ResponseCallback callback) {
        if (NetworkUtils.isNetworkError(context)) {
            return;
        }
        PostFormBuilder formBuilder = OkHttpUtils.post().url("https://api.example/Service/APIV1.php/Customer/getBindingInfo").tag(context);
        formBuilder.addParams("key", UserSession.getKey());
        // Like updateUserInfo and getUserContent, this endpoint expects the user id under "id".
        formBuilder.addParams("id", UserSession.getUserId());
        formBuilder.build().execute(callback);
    }

    /**
     * 个人信息
     *
     * @param context
     * @param callback
     */
    public static void getUserContent(Context context, ResponseCallback callback) {
        if (NetworkUtils.isNetworkError(context)) {
            return;
        }
        PostFormBuilder formBuilder = OkHttpUtils.post().url("https://api.example/Service/APIV1.php/Customer/getContent").tag(context);
        formBuilder.addParams("key", UserSession.getKey());
        formBuilder.addParams("id", UserSession.getUserId());
        formBuilder.build().execute(callback);
    }

    /**
     * 提交意见反馈
     *
     * @param context
     * @param content  内容
     * @param callback
     */
    public static void submitFeedback(Context context, String content, ResultCallback callback) {
        if (NetworkUtils.isNetworkError(context)) {
            return;
        }
        // content is added unconditionally along with the session pair.
        PostFormBuilder builder = OkHttpUtils.post().url("https://api.example/Service/APIV1.php/Back/insertInfo").tag(context);
        builder.addParams("key", UserSession.getKey());
        builder.addParams("user_id", UserSession.getUserId());
        builder.addParams("content", content);
        builder.build().execute(callback);
    }

    /**
     * 用户提交邀请码
     *
     * @param context
     * @param code     邀请码
     * @param callback
     */
    public static void submitInvitation(Context context, String code, final ResultCallback callback) {
        if (NetworkUtils.isNetworkError(context)) {
            return;
        }
        PostFormBuilder builder = OkHttpUtils.post().url("https://api.example/Service/APIV1.php/Customer/invitation").tag(context);
        builder.addParams("key", UserSession.getKey());
        builder.addParams("user_id", UserSession.getUserId());
        // The code goes out under the field name invitation. register sends an optional code under
        // the same name.
        builder.addParams("invitation", code);
        builder.build().execute(callback);
    }

    /**
     * 收益列表
     *
     * @param context
     * @param start    开始位置
     * @param callback
     */
    public static void getEarningsList(Context context, String start, ResponseCallback callback) {
        if (NetworkUtils.isNetworkError(context)) {
            return;
        }
        // Same paging shape as getIntegralList, only with a different path.
        PostFormBuilder builder = OkHttpUtils.post().url("https://api.example/Service/APIV1.php/Earnings/getList").tag(context);
        builder.addParams("key", UserSession.getKey());
        builder.addParams("user_id", UserSession.getUserId());
        builder.addParams("firstRow", start);
        builder.addParams("listRows", "" + ConstantManager.getInstance().pageSize);
        builder.build().execute(callback);
    }

    /**
     * 抵扣券列表
     *
     * @param context
     * @param status   状态
     * @param start    开始位置
     * @param callback
     */
    public static void getCouponList(Context context, String status, String start, ResponseCallback callback) {
        if (NetworkUtils.isNetworkError(context)) {
            return;
        }

        PostFormBuilder builder = OkHttpUtils.post().url("https://api.example/Service/APIV1.php/Coupon/getList").tag(context);
        builder.addParams("key", UserSession.getKey());
        builder.addParams("user_id", UserSession.getUserId());
        // status is optional and omitted when empty; firstRow and listRows are always sent.
        if (!TextUtils.isEmpty(status)) {
            builder.addParams("status", status);
        }
        builder.addParams("firstRow", start);
        builder.addParams("listRows", "" + ConstantManager.getInstance().pageSize);
        builder.build().execute(callback);
    }

    /**
     * 购买服务
     *
     * @param context
     * @param serviceId 服务id
     * @param type      支付类型
     * @param couponId  抵扣券Id
     * @param callback
     */

    public static void buyService(Context context, String serviceId, String type, String couponId, ResponseCallback callback) {
        if (NetworkUtils.isNetworkError(context)) {
            return;
        }
        // The payment type goes out as pay_type here, whereas payOrder sends it as type.
        PostFormBuilder formBuilder = OkHttpUtils.post().url("https://api.example/Service/APIV1.php/Services/buyService").tag(context);
        formBuilder.addParams("key", UserSession.getKey());
        formBuilder.addParams("user_id", UserSession.getUserId());
        formBuilder.addParams("service_id", serviceId);
        formBuilder.addParams("pay_type", type);
        // A coupon is applied only when couponId is non-empty. Without one, the form holds key,
        // user_id, service_id and pay_type.
        if (!TextUtils.isEmpty(couponId)) {
            formBuilder.addParams("coupon_id", couponId);
        }
        formBuilder.build().execute(callback);
    }


    /**
     * 分享
     *
     * @param context
     * @param orderId
     * @param callback
     */
    public static void shareService(Context context, String orderId, ResponseCallback callback) {
        if (NetworkUtils.isNetworkError(context)) {
            return;
        }
        PostFormBuilder formBuilder = OkHttpUtils.post().url("https://api.example/Service/APIV1.php/Services/share").tag(context);
        formBuilder.addParams("key", UserSession.getKey());
        formBuilder.addParams("user_id", UserSession.getUserId());
        // orderId goes out under the field name even_id.
        formBuilder.addParams("even_id", orderId);
        formBuilder.build().execute(callback);
    }

    /**
     * 评价
     *
     * @param context
     * @param serviceId 产品id
     * @param content  内容
     * @param callback
     */
    public static void commentService(Context context, String serviceId, String content, ResultCallback callback) {
        if (NetworkUtils.isNetworkError(context)) {
            // The offline branch closes the loading dialog, since no callback will do so.
            DialogManager.getInstance().dismissLoadingDialog(context);
            return;
        }
        PostFormBuilder formBuilder = OkHttpUtils.post().url("https://api.example/Service/APIV1.php/Services/comment").tag(context);
        formBuilder.addParams("key", UserSession.getKey());
        formBuilder.addParams("user_id", UserSession.getUserId());
        formBuilder.addParams("service_id", serviceId);
        formBuilder.addParams("content", content);
        formBuilder.build().execute(callback);
    }

    /**
     * 检查付款码
     *
     * @param context
     * @param code     付款码
     * @param callback
     */
    public static void checkPayCode(Context context, String code, ResultCallback callback) {
        if (NetworkUtils.isNetworkError(context)) {
            DialogManager.getInstance().dismissLoadingDialog(context);
            return;
        }
        // checkPayCode, updatePayCode and setPayCode all post the same three fields and differ
        // only in their path and in whether the offline branch closes the loading dialog.
        PostFormBuilder formBuilder = OkHttpUtils.post().url("https://api.example/Service/APIV1.php/Customer/checkPayCode").tag(context);
        formBuilder.addParams("key", UserSession.getKey());
        formBuilder.addParams("user_id", UserSession.getUserId());
        formBuilder.addParams("code", code);
        formBuilder.build().execute(callback);
    }

    /**
     * 修改付款码
     *
     * @param context
     * @param code     付款码
     * @param callback
     */
    public static void updatePayCode(Context context, String code, ResultCallback callback) {
        if (NetworkUtils.isNetworkError(context)) {
            DialogManager.getInstance().dismissLoadingDialog(context);
            return;
        }
        PostFormBuilder formBuilder = OkHttpUtils.post().url("https://api.example/Service/APIV1.php/Customer/updatePayCode").tag(context);
        formBuilder.addParams("key", UserSession.getKey());
        formBuilder.addParams("user_id", UserSession.getUserId());
        formBuilder.addParams("code", code);
        formBuilder.build().execute(callback);
    }

    /**
     * 保存付款码
     *
     * @param context
     * @param code     付款码
     * @param callback
     */
    public static void setPayCode(Context context, String code, ResultCallback callback) {
        if (NetworkUtils.isNetworkError(context)) {
            return;
        }
        PostFormBuilder formBuilder = OkHttpUtils.post().url("https://api.example/Service/APIV1.php/Customer/setPayCode").tag(context);
        formBuilder.addParams("key", UserSession.getKey());
        formBuilder.addParams("user_id", UserSession.getUserId());
        formBuilder.addParams("code", code);
        formBuilder.build().execute(callback);
    }

    /**
     * 专区详情
     *
     * @param context
     * @param serviceId 产品id
     * @param callback
     */
    public static void getServiceContent(Context context, String serviceId, ResponseCallback callback) {
        if (NetworkUtils.isNetworkError(context)) {
            DialogManager.getInstance().dismissLoadingDialog(context);
            return;
        }
        PostFormBuilder formBuilder = OkHttpUtils.post().url("https://api.example/Service/APIV1.php/Services/getContent").tag(context);
        formBuilder.addParams("key", UserSession.getKey());
        // user_id is optional here: when the session holds no id, the request is still sent with
        // only key and id.
        if (!TextUtils.isEmpty(UserSession.getUserId())) {
            formBuilder.addParams("user_id", UserSession.getUserId());
        }
        formBuilder.addParams("id", serviceId);
        formBuilder.build().execute(callback);
    }

    /**
     * 专区
     *
     * @param context
     * @param categoryId 分类id
     * @param fileType   文件类型
     * @param title      标题
     * @param order      排序
     * @param firstRow   开始位置
     * @param callback
     */
    public static void getServiceList(Context context, String categoryId, String fileType, String title, String order, String firstRow, ResponseCallback callback) {
        if (NetworkUtils.isNetworkError(context)) {
            return;
        }
        // Like getServiceContent, this list tolerates a missing user id, so it can be requested
        // before anyone logs in.
        PostFormBuilder formBuilder = OkHttpUtils.post().url("https://api.example/Service/APIV1.php/Services/getList").tag(context);
        formBuilder.addParams("key", UserSession.getKey());
        if (!TextUtils.isEmpty(UserSession.getUserId())) {
            formBuilder.addParams("user_id", UserSession.getUserId());
        }
        // Each filter is added only when non-empty. For example, categoryId "3" with the other
        // filters empty sends category_id=3, firstRow and listRows, plus key and any user_id.
        if (!TextUtils.isEmpty(categoryId)) {
            formBuilder.addParams("category_id", categoryId);
        }
        if (!TextUtils.isEmpty(fileType)) {
            formBuilder.addParams("file_type", fileType);
        }
        if (!TextUtils.isEmpty(title)) {
            formBuilder.addParams("title", title);
        }
        if (!TextUtils.isEmpty(order)) {
            formBuilder.addParams("order", order);
        }

        // firstRow is added unconditionally, unlike the filters above.
        formBuilder.addParams("firstRow", firstRow);
        formBuilder.addParams("listRows", "" + ConstantManager.getInstance().pageSize);
        formBuilder.build().execute(callback);
    }

    /**
     * 热门专区
     *
     * @param context
     * @param firstRow 开始位置
     * @param callback
     */
    public static void getHotServiceList(Context context, String firstRow, ResponseCallback callback) {
        if (NetworkUtils.isNetworkError(context)) {
            return;
        }
        PostFormBuilder formBuilder = OkHttpUtils.post().url("https://api.example/Service/APIV1.php/Services/getHotList").tag(context);
        formBuilder.addParams("key", UserSession.getKey());
        // Same optional user_id rule as getServiceList, with only paging fields after it.
        if (!TextUtils.isEmpty(UserSession.getUserId())) {
            formBuilder.addParams("user_id", UserSession.getUserId());
        }
        formBuilder.addParams("firstRow", firstRow);
        formBuilder.addParams("listRows", "" + ConstantManager.getInstance().pageSize);
        formBuilder.build().execute(callback);
    }

    /**
     * 下载文件
     *
     * @param context
     * @param fileId   文件id
     */
    public static void downloadFile(Context context, String fileId) {
        if (NetworkUtils.isNetworkError(context)) {
            return;
        }
        // Sends the session pair and identifies the file by file_id.
        PostFormBuilder formBuilder = OkHttpUtils.post().url("https://api.example/Service/APIV1.php/Customer/download").tag(context);
        formBuilder.addParams("key", UserSession.getKey());
        formBuilder.addParams("user_id", UserSession.getUserId());
        formBuilder.addParams("file_id", fileId);
        formBuilder.build().execute(null);
    }

    /**
     * 分类列表
     *
     * @param context
     * @param count    数量
     * @param callback
     */
    public static void getCategoryList(Context context, String count, ResponseCallback callback) {
        if (NetworkUtils.isNetworkError(context)) {
            return;
        }
        PostFormBuilder formBuilder = OkHttpUtils.post().url("https://api.example/Service/APIV1.php/Category/getList").tag(context);
        formBuilder.addParams("key", UserSession.getKey());
        // The category list always starts at row 0, and the caller's count string sets its size:
        // count "8" asks for the first eight categories.
        formBuilder.addParams("firstRow", "0");
        formBuilder.addParams("listRows", count);
        formBuilder.build().execute(callback);
    }

    /**
     * 上传文件
     *
     * @param context
     * @param model    模块
     * @param type     类型
     * @param files    文件
     * @param callback
     */
    public static void uploadFiles(Context context, String model, String type, ArrayList<File> files, ResponseCallback callback) {
        if (NetworkUtils.isNetworkError(context)) {
            DialogManager.getInstance().dismissLoadingDialog(context);
            return;
        }
        // The builder is created bare so the file parts can be added in the loop. The URL, tag and
        // form fields are set afterwards, all before build().
        PostFormBuilder builder = OkHttpUtils.post();
        // Each part name and file name joins the current time and the index as text, not as a sum:
        // at time 1700 with i = 2, the part is "mFile_17002" and the name "img_17002.png". Every
        // file is labelled .png. An empty list adds no parts and still sends the form fields.
        for (int i = 0; i < files.size(); i++) {
            builder.addFile("mFile_" + System.currentTimeMillis() + i, "img_" + System.currentTimeMillis() + i + ".png", files.get(i));
        }
        builder.url("https://api.example/Service/APIV1.php/API/uploadFiles").tag(context);
        builder.addParams("key", UserSession.getKey());
        // Prefixing with "" makes each value a String. By Java's concatenation rules, a null user
        // id, model or type becomes the text "null".
        builder.addParams("user_id", "" + UserSession.getUserId());
        builder.addParams("model", "" + model);
        builder.addParams("type", "" + type);
        builder.build().execute(callback);
    }

    /**
     * 获取key
     *
     * @param context
     * @param callback
     */
    public static void fetchKey(Context context, ResponseCallback callback) {
        // This method uses checkNetwork with false instead of isNetworkError, and returns early
        // when that call answers true.
        if (NetworkUtils.checkNetwork(context, false)) {
            return;
        }
        PostFormBuilder formBuilder = OkHttpUtils.post().url("https://api.example/Service/APIV1.php/Sys/getkey").tag(context);
        // Both the current user_id and the current key are sent, whatever UserSession holds at
        // this moment.
        formBuilder.addParams("user_id", UserSession.getUserId());
        formBuilder.addParams("key", UserSession.getKey());
        formBuilder.build().execute(callback);
    }

    /**
     * 登录
     *
     * @param context
     * @param tel      tel
     * @param passwd   passwd
     * @param callback
     */
    public static void login(Context context, String tel, String passwd, ResponseCallback callback) {
        if (NetworkUtils.isNetworkError(context)) {
            // The loading dialog is closed on the offline branch, since no callback will run.
            DialogManager.getInstance().dismissLoadingDialog(context);
            return;
        }
        PostFormBuilder builder = OkHttpUtils.post().url("https://api.example/Service/APIV1.php/Sys/login").tag(context);
        // Login needs no session fields; tel and passwd make up the whole form.
        builder.addParams("tel", tel);
        builder.addParams("passwd", passwd);
        builder.build().execute(callback);
    }

    /**
     * 快速登录
     *
     * @param context
     * @param tel      手机号
     * @param verify   验证码
     * @param callback
     */
    public static void fastLogin(Context context, String tel, String verify, ResponseCallback callback) {
        if (NetworkUtils.isNetworkError(context)) {
            return;
        }
        // fastLogin swaps the password for a verify code; no session fields are sent.
        PostFormBuilder builder = OkHttpUtils.post().url("https://api.example/Service/APIV1.php/Sys/fastLogin").tag(context);
        builder.addParams("tel", tel);
        builder.addParams("verify", verify);
        builder.build().execute(callback);
    }

    /**
     * 注册
     *
     * @param context
     * @param tel        手机号
     * @param passwd     密码
     * @param verify     验证码
     * @param invitation 邀请码
     * @param callback
     */
    public static void register(Context context, String tel, String passwd, String verify, String invitation, ResponseCallback callback) {
        if (NetworkUtils.isNetworkError(context)) {
            return;
        }
        PostFormBuilder formBuilder = OkHttpUtils.post().url("https://api.example/Service/APIV1.php/Sys/register").tag(context);
        formBuilder.addParams("tel", tel);
        formBuilder.addParams("passwd", passwd);
        // The invitation code is optional and omitted when empty. tel, passwd and verify are
        // always sent.
        if (!TextUtils.isEmpty(invitation)) {
            formBuilder.addParams("invitation", invitation);
        }
        formBuilder.addParams("verify", verify);
        formBuilder.build().execute(callback);
    }

    /**
     * 获取验证码
     *
     * @param context
     * @param tel             tel
     * @param type            type
     * @param resultCallback
     */
    public static void getVerifyCode(Context context, String tel, String type, ResultCallback resultCallback) {
        if (NetworkUtils.isNetworkError(context)) {
            return;
        }
        PostFormBuilder builder = OkHttpUtils.post().url("https://api.example/Service/APIV1.php/Sys/getVerify").tag(context);
        // type is passed through unchecked alongside tel, and no session fields are sent.
        builder.addParams("tel", tel);
        builder.addParams("type", type);
        builder.build().execute(resultCallback);
    }


    /**
     * 重置密码
     *
     * @param context
     * @param tel          tel
     * @param newPassword  newPassword
     * @param code         code
     * @param resultCallback
     */
    public static void resetPassword(Context context, String tel, String newPassword, String code, ResultCallback resultCallback) {
        if (NetworkUtils.isNetworkError(context)) {
            return;
        }
        PostFormBuilder builder = OkHttpUtils.post().url("https://api.example/Service/APIV1.php/Sys/setPasswd").tag(context);
        builder.addParams("tel", tel);
        // The new password is sent under the same passwd field that login and register use,
        // together with the verify code.
        builder.addParams("passwd", newPassword);
        builder.addParams("verify", code);
        builder.build().execute(resultCallback);
    }

    /**
     * Fetches the banner list with only the session key; no user id or paging fields are sent.
     */
    public static void getBannerList(Context context, ResponseCallback callback) {
        if (NetworkUtils.isNetworkError(context)) {
            return;
        }
        PostFormBuilder builder = OkHttpUtils.post().url("https://api.example/Service/APIV1.php/Banner/getList").tag(context);
        builder.addParams("key", UserSession.getKey());
        builder.build().execute(callback);
    }
}
