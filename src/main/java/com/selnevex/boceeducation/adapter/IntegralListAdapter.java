/*
 * Shows integral records in a RecyclerView. Each row has content text, the num value prefixed with
 * "+", and a create time formatted by DateUtil.formatTime. setData installs the caller's list and
 * redraws all rows. onCreateViewHolder inflates integral_list_item_view through inflateViewHolder,
 * and bindItem fills an IntegralViewHolder from items at the bound position.
 */
package com.selnevex.boceeducation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.bean.IntegralListBean;
import com.selnevex.boceeducation.utils.DateUtil;

import java.util.ArrayList;

public class IntegralListAdapter extends  BaseClickAdapter {
    /**
     * Starts empty, so the list shows no rows until setData supplies the caller's list.
     */
    ArrayList<IntegralListBean.InfoBean> items = new ArrayList<>();
    Context context;

    public IntegralListAdapter(Context context) {
        this.context = context;
    }

    public class IntegralViewHolder extends BaseViewHolder {
        TextView integralTv, contentTv, timeTv;

        public IntegralViewHolder(View v) {
            super(v);
            integralTv = (TextView) v.findViewById(R.id.integral_tv);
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
                LayoutInflater.from(context).inflate(R.layout.integral_list_item_view, parent, false);
        return new IntegralViewHolder(v);
    }

    /**
     * The caller's list becomes the backing list with no copy. A null list would fail in
     * getItemCount.
     * The list held now is kept when it is passed in again.
     */
    public void setData(ArrayList<IntegralListBean.InfoBean> items) {
        // Clearing the outgoing list also empties it for any other code that still references it.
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
     * A "+" is prepended to num by string concatenation, so a num of 5 shows as "+5". Time
     * formatting here uses DateUtil, not TimeUtils.
     */
    @Override
    public void bindItem(BaseViewHolder viewHolder, final int position) {
        ((IntegralViewHolder)viewHolder).contentTv.setText( items.get(position).getContent());
        ((IntegralViewHolder)viewHolder).integralTv.setText("+" + items.get(position).getNum());
        ((IntegralViewHolder)viewHolder).timeTv.setText( DateUtil.formatTime(items.get(position).getCreate_time()));
    }

    /**
     * Returns the live backing list, not a copy, so changes made through it appear on the next
     * notify.
     */
    public ArrayList<IntegralListBean.InfoBean> getItems() {
        return items;
    }
}
