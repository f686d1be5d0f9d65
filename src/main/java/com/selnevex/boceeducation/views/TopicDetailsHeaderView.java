/*
 * Header for a post's detail page. The constructor inflates topic_details_header_view, sets a
 * three-column image grid, and requests the post by id at once through ApiService.getEssayContent.
 * The callback fills the avatar, nickname, time, text and pictures; until it runs, the views stay
 * as inflated. There is no reload method, so showing another post takes a new view.
 */
package com.selnevex.boceeducation.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.callback.ResponseCallback;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selnevex.boceeducation.ApiService;
import com.selnevex.boceeducation.AppConfig;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.adapter.ImageAdapter;
import com.selnevex.boceeducation.base.MyBaseActivity;
import com.selnevex.boceeducation.bean.TopicBean;
import com.selnevex.boceeducation.utils.DateUtil;

import java.util.ArrayList;

/**
 * The post above its comments: who wrote it, when, its text and its pictures.
 */
public class TopicDetailsHeaderView extends LinearLayout {
    private final RoundedImageView avatarIv;
    private final TextView nameTv;
    private final TextView timeTv;
    private final TextView contentTv;
    /**
     * Feeds the picture grid; it gets data only when the post has a picture list.
     */
    private final ImageAdapter imageAdapter;

    public TopicDetailsHeaderView(Context context, String postId) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.topic_details_header_view, this);
        avatarIv = (RoundedImageView) findViewById(R.id.avatar_iv);
        nameTv = (TextView) findViewById(R.id.name_tv);
        timeTv = (TextView) findViewById(R.id.time_tv);
        contentTv = (TextView) findViewById(R.id.content_tv);
        RecyclerView images = (RecyclerView) findViewById(R.id.recyclerview);
        images.setLayoutManager(new GridLayoutManager(context, 3));
        imageAdapter = new ImageAdapter(context);
        images.setAdapter(imageAdapter);
        // Fired during construction; postId goes to the request unchanged.
        ApiService.getEssayContent(context, postId, new ResponseCallback<TopicBean.InfoBean>() {
            @Override
            public void onSuccess(Object data, int code) {
                TopicBean.InfoBean post = (TopicBean.InfoBean) data;
                // A null post leaves every view as inflated.
                if (post != null) {
                    MyBaseActivity.loadRoundedImage(getContext(), AppConfig.getInstance().imageBaseUrl, post.getImg_url(), avatarIv);
                    nameTv.setText(post.getNickname());
                    // The time is shown as a date through DateUtil.formatTime, not as a relative
                    // time like the reply header's.
                    timeTv.setText(DateUtil.formatTime(post.getCreate_time()));
                    contentTv.setText(post.getContent());
                    if (post.getImg() != null) {
                        // Copied into a new ArrayList for the adapter; a null picture list leaves
                        // the grid empty.
                        imageAdapter.setData(new ArrayList<>(post.getImg()));
                    }
                }
            }
        });
    }
}
