/*
 * Feeds a RecyclerView with earnings rows, each showing content text, an amount put through a
 * string resource, and a create time formatted by TimeUtils. setData installs a list supplied by
 * the caller and redraws the view. onCreateViewHolder inflates my_earnings_item_view through
 * inflateViewHolder. bindItem then fills one EarningsViewHolder from the entry in items at the
 * bound position.
 */
package com.selnevex.boceeducation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.bean.MyEarningsBean;
import com.selnevex.boceeducation.utils.TimeUtils;

import java.util.ArrayList;

public class EarningsAdapter extends BaseClickAdapter {
    /**
     * Starts empty, so getItemCount returns 0 before the first setData call. After that call it is
     * the caller's own list.
     */
    ArrayList<MyEarningsBean.InfoBean> items = new ArrayList<>();
    Context context;

    public EarningsAdapter(Context context) {
        this.context = context;
    }

    public class EarningsViewHolder extends BaseViewHolder {
        TextView earningsTv, contentTv, timeTv;

        public EarningsViewHolder(View v) {
            super(v);
            earningsTv = (TextView) v.findViewById(R.id.earnings_tv);
            contentTv = (TextView) v.findViewById(R.id.content_tv);
            timeTv = (TextView) v.findViewById(R.id.time_tv);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public BaseViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(context).inflate(R.layout.my_earnings_item_view, parent, false);
        return new EarningsViewHolder(v);
    }

    /**
     * The caller's list becomes the backing list with no copy. A null list would fail in
     * getItemCount.
     * The list held now is kept when it is passed in again.
     */
    public void setData(ArrayList<MyEarningsBean.InfoBean> items) {
        // Clearing the outgoing list also empties it for any other holder of that list, such as a
        // reference earlier taken from getItems.
        if (this.items != items) {
            this.items.clear();
        }
        this.items = items;
        // notifyDataSetChanged rebinds every row, because no per-item change is computed.
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * The row is read from items three times, once for each view. The earnings value is the format
     * argument of R.string.earnings_text.
     */
    @Override
    public void bindItem(BaseViewHolder viewHolder, final int position) {
        ((EarningsViewHolder)viewHolder).contentTv.setText(items.get(position).getContent());
        ((EarningsViewHolder)viewHolder).earningsTv.setText(context.getString(R.string.earnings_text, items.get(position).getEarnings()));
        ((EarningsViewHolder)viewHolder).timeTv.setText(TimeUtils.formatTimeText(items.get(position).getCreate_time()));
    }

    /**
     * Returns the live backing list, not a copy, so edits made through it appear after the next
     * notify call.
     */
    public ArrayList<MyEarningsBean.InfoBean> getItems() {
        return items;
    }
}
