/*
 * Shows a list of replies in a RecyclerView, each row giving a user name, a create time formatted
 * by TimeUtils and the content text. setData installs the caller's list and redraws every row.
 * onCreateViewHolder inflates item_more_reply_view through inflateViewHolder. bindItem then fills
 * a MoreReplyViewHolder from items at the bound position.
 */
package com.selnevex.boceeducation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.bean.MoreReplyBean;
import com.selnevex.boceeducation.utils.TimeUtils;

import java.util.ArrayList;

public class MoreReplyAdapter extends BaseClickAdapter {
    /**
     * Starts empty, so getItemCount returns 0 until setData hands over the caller's list.
     */
    ArrayList<MoreReplyBean.InfoBean> items = new ArrayList<>();
    Context context;

    public MoreReplyAdapter(Context context) {
        this.context = context;
    }

    public class MoreReplyViewHolder extends BaseViewHolder {
        TextView nameTv, timeTv, contentTv;

        public MoreReplyViewHolder(View v) {
            super(v);
            nameTv = (TextView) v.findViewById(R.id.name_tv);
            timeTv = (TextView) v.findViewById(R.id.time_tv);
            contentTv = (TextView) v.findViewById(R.id.content_tv);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public BaseViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(context).inflate(R.layout.item_more_reply_view, parent, false);
        return new MoreReplyViewHolder(v);
    }

    /**
     * The caller's list becomes the backing list with no copy. A null list would fail in
     * getItemCount.
     * The list held now is kept when it is passed in again.
     */
    public void setData(ArrayList<MoreReplyBean.InfoBean> items) {
        // Clearing the outgoing list also empties it for any other holder of that list, such as an
        // earlier getItems result.
        if (this.items != items) {
            this.items.clear();
        }
        this.items = items;
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * Each of the three views is set from the same position in items, read at bind time.
     */
    @Override
    public void bindItem(BaseViewHolder viewHolder, final int position) {
        ((MoreReplyViewHolder)viewHolder).nameTv.setText(items.get(position).getUser_name());
        ((MoreReplyViewHolder)viewHolder).timeTv.setText(TimeUtils.formatTimeText(items.get(position).getCreate_time()));
        ((MoreReplyViewHolder)viewHolder).contentTv.setText(items.get(position).getContent());
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public ArrayList<MoreReplyBean.InfoBean> getItems() {
        return items;
    }
}
