/*
 * Shows system messages, each row with a title, its content and a creation time formatted by
 * DateUtil.formatTime. setMessages supplies the list and getMessages returns it live; binding only
 * copies fields into the three text views.
 */
package com.selnevex.boceeducation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.bean.SystemMeassageBean;
import com.selnevex.boceeducation.utils.DateUtil;

import java.util.ArrayList;

public class SystemMessageAdapter2 extends BaseClickAdapter {
    /**
     * Replaced by reference in setMessages; getMessages returns this same list.
     */
    ArrayList<SystemMeassageBean.InfoBean> messages = new ArrayList<>();
    Context context;

    public SystemMessageAdapter2(final Context ctx) {
        context = ctx;
    }

    @Override
    public int getItemCount() {
        // No row is bound while the list is empty.
        return messages.size();
    }

    public BaseViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflated from the stored context with attachToRoot false, since the RecyclerView
        // attaches the row.
        View view = LayoutInflater.from(context).inflate(R.layout.system_message_item_view, parent, false);
        return new SystemMessageHolder(view);
    }

    public class SystemMessageHolder extends BaseViewHolder {
        TextView timeTv;
        TextView contentTv;
        TextView titleTv;

        public SystemMessageHolder(View itemView) {
            super(itemView);
            timeTv = (TextView) itemView.findViewById(R.id.time_tv);
            contentTv = (TextView) itemView.findViewById(R.id.content_tv);
            titleTv = (TextView) itemView.findViewById(R.id.title_tv);
        }
    }

    /**
     * The old list is cleared before the new one replaces it, so a caller holding the old list
     * sees it emptied. The new list is kept by reference.
     * The list held now is kept when it is passed in again.
     */
    public void setMessages(ArrayList<SystemMeassageBean.InfoBean> messages) {
        if (this.messages != messages) {
            this.messages.clear();
        }
        this.messages = messages;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegates, so every view type gets the same holder.
        return inflateViewHolder(parent, viewType);
    }

    public ArrayList<SystemMeassageBean.InfoBean> getMessages() {
        return messages;
    }

    @Override
    public void bindItem(BaseViewHolder holder, final int position) {
        ((SystemMessageHolder) holder).contentTv.setText(messages.get(position).getContent());
        ((SystemMessageHolder) holder).titleTv.setText(messages.get(position).getTitle());
        ((SystemMessageHolder) holder).timeTv.setText(DateUtil.formatTime(messages.get(position).getCreate_time()));
    }
}
