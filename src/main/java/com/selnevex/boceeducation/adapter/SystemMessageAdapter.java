/*
 * Shows system messages with avatar, title, content and time, taken from the list held in
 * messages. The list is replaced only through setMessages, which then redraws every row. bindItem
 * reads the message at the bound position, loads the avatar as an oval through
 * MyBaseActivity.loadRoundedImage and wires the comment icon. Row taps and long presses come from
 * BaseClickAdapter.
 */
package com.selnevex.boceeducation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.base.MyBaseActivity;
import com.selnevex.boceeducation.bean.SystemMeassageBean;
import com.selnevex.boceeducation.event.ChatMessageEvent;
import com.selnevex.boceeducation.utils.DateUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * List of system messages. Tapping a row's comment icon posts a ChatMessageEvent to EventBus.
 */
public class SystemMessageAdapter extends BaseClickAdapter {


    Context context;
    /**
     * Starts empty, so no rows show until setMessages is called.
     */
    ArrayList<SystemMeassageBean.InfoBean> messages;

    public SystemMessageAdapter(Context context) {
        messages = new ArrayList<>();
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * viewType is ignored; all messages share one row layout.
     */
    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.circle_message_item_view, parent, false);
        return new MessageViewHolder(v);
    }

    public class MessageViewHolder extends BaseViewHolder {
        RoundedImageView avatarView;
        TextView contentText;
        TextView timeText;
        ImageView commentIcon;
        TextView titleText;

        public MessageViewHolder(View view) {
            super(view);
            avatarView = (RoundedImageView) view.findViewById(R.id.avatar_iv);
            commentIcon = (ImageView) view.findViewById(R.id.comment_iv);
            timeText = (TextView) view.findViewById(R.id.time_tv);
            contentText = (TextView) view.findViewById(R.id.content_tv);
            titleText = (TextView) view.findViewById(R.id.title_tv);
        }
    }

    /**
     * The previous list is emptied before being replaced, so a list returned earlier by
     * getMessages ends up empty. The new list must not be null.
     * The list held now is kept when it is passed in again.
     */
    public void setMessages(ArrayList<SystemMeassageBean.InfoBean> messages) {
        if (this.messages != messages) {
            this.messages.clear();
        }
        this.messages = messages;
        notifyDataSetChanged();
    }

    public ArrayList<SystemMeassageBean.InfoBean> getMessages() {
        return messages;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return createItemHolder(viewGroup, position);
    }

    @Override
    public void bindItem(final BaseViewHolder holder, final int position) {
        ((MessageViewHolder) holder).contentText.setText(messages.get(position).getContent());
        ((MessageViewHolder) holder).titleText.setText(messages.get(position).getTitle());
        ((MessageViewHolder) holder).timeText.setText(DateUtil.formatTime(messages.get(position).getCreate_time()));
        // The message's user image path is passed to loadRoundedImage together with a fixed base
        // address; the oval shape is set right after.
        MyBaseActivity.loadRoundedImage(context, "http://www.edu-service.example/EduService/", messages.get(position).getUser_img(), ((MessageViewHolder) holder).avatarView);
        ((MessageViewHolder) holder).avatarView.setOval(true);
        ((MessageViewHolder) holder).commentIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event carries the sender name, the message id as text (id 7 becomes "7") and
                // the message type, all read at the position captured when the row was bound.
                EventBus.getDefault().post(new ChatMessageEvent(messages.get(position).getUser_name(), messages.get(position).getMessage_id() + "", messages.get(position).getType()));
            }
        });
    }
}
