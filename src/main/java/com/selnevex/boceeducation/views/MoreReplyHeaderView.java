/*
 * Header for a comment's reply list. The constructor inflates the same layout as a post header and
 * fills the avatar, name, relative time and text directly from the given comment, so it shows a
 * fixed snapshot and has no refresh method.
 */
package com.selnevex.boceeducation.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.selnevex.boceeducation.AppConfig;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.base.MyBaseActivity;
import com.selnevex.boceeducation.bean.MoreReplyDetailsBean;
import com.selnevex.boceeducation.utils.TimeUtils;

/**
 * The comment above all its replies.
 */
public class MoreReplyHeaderView extends LinearLayout {

    /**
     * Needs a non-null comment; its create_time is read as seconds by TimeUtils.formatTimeText.
     */
    public MoreReplyHeaderView(Context context, MoreReplyDetailsBean comment) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.topic_details_header_view, this);
        MyBaseActivity.loadRoundedImage(context, AppConfig.getInstance().imageBaseUrl, comment.getUser_img(), (RoundedImageView) findViewById(R.id.avatar_iv));
        ((TextView) findViewById(R.id.name_tv)).setText(comment.getUser_name());
        ((TextView) findViewById(R.id.time_tv)).setText(TimeUtils.formatTimeText(comment.getCreate_time()));
        ((TextView) findViewById(R.id.content_tv)).setText(comment.getContent());
    }
}
