/*
 * Binds a list of comments to rows that show avatar, name, formatted time and text. Rows do not
 * call back into a screen; taps are posted on the default EventBus instead. A ReplyEvent carries
 * the whole comment for replying, and a ReplyIdEvent carries the comment id as a string for
 * opening all its replies. setList swaps the whole list and redraws every row.
 */
package com.selnevex.boceeducation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.selnevex.boceeducation.AppConfig;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.base.MyBaseActivity;
import com.selnevex.boceeducation.bean.MoreReplyDetailsBean;
import com.selnevex.boceeducation.event.ReplyEvent;
import com.selnevex.boceeducation.event.ReplyIdEvent;
import com.selnevex.boceeducation.utils.TimeUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments on a post. Each can be replied to (ReplyEvent) or opened with all its replies
 * (ReplyIdEvent).
 */
public class CommentAdapter extends BaseClickAdapter {
    private final Context context;
    /**
     * Starts empty, so getItemCount returns 0 before any data arrives; setList replaces the
     * reference instead of copying into it.
     */
    private List<MoreReplyDetailsBean> list = new ArrayList<>();

    public CommentAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the backing list itself; a caller that changes it must notify the adapter.
     */
    public List<MoreReplyDetailsBean> getList() {
        return list;
    }

    /**
     * The list must not be null, since getItemCount reads its size.
     */
    public void setList(ArrayList<MoreReplyDetailsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentViewHolder(LayoutInflater.from(context).inflate(R.layout.comment_item_view, parent, false));
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        // The comment is final so that the listeners below capture this row's item. The listeners
        // are replaced on every bind, so a recycled row never posts an event for an earlier
        // comment.
        final MoreReplyDetailsBean comment = list.get(position);
        CommentViewHolder row = (CommentViewHolder) holder;
        MyBaseActivity.loadRoundedImage(context, AppConfig.getInstance().imageBaseUrl, comment.getUser_img(), row.avatarIv);
        row.nameTv.setText(comment.getUser_name());
        row.timeTv.setText(TimeUtils.formatTimeText(comment.getCreate_time()));
        row.contentTv.setText(comment.getContent());
        row.replyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ReplyEvent(comment));
            }
        });
        row.moreReplyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id becomes a string by concatenation; for example, id 42 is sent as "42".
                EventBus.getDefault().post(new ReplyIdEvent(comment.getId() + ""));
            }
        });
    }

    /**
     * Looks up the row's views once when the row is inflated, and bindItem reuses them on every
     * bind.
     */
    class CommentViewHolder extends BaseViewHolder {
        RoundedImageView avatarIv;
        TextView nameTv;
        TextView timeTv;
        TextView contentTv;
        TextView replyTv;
        TextView moreReplyTv;

        CommentViewHolder(View view) {
            super(view);
            avatarIv = (RoundedImageView) view.findViewById(R.id.avatar_iv);
            nameTv = (TextView) view.findViewById(R.id.name_tv);
            timeTv = (TextView) view.findViewById(R.id.time_tv);
            contentTv = (TextView) view.findViewById(R.id.content_tv);
            replyTv = (TextView) view.findViewById(R.id.reply_tv);
            moreReplyTv = (TextView) view.findViewById(R.id.more_reply_tv);
        }
    }
}
