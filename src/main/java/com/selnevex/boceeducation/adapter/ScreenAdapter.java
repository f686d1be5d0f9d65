/*
 * Shows filter titles as chips whose look follows each item's selection flag. Selected items get
 * the filled drawable and white text; the rest get the outlined drawable and base_color_1 text.
 * The adapter only holds and binds the list: nothing here handles clicks or changes a flag.
 */
package com.selnevex.boceeducation.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.bean.HomeHeaderClazzflyBean;

import java.util.ArrayList;

public class ScreenAdapter extends BaseClickAdapter {
    /**
     * Replaced by reference in setItems and returned live by getItems.
     */
    ArrayList<HomeHeaderClazzflyBean.InfoBean> screenItems = new ArrayList<>();
    Context context;

    public ScreenAdapter(final Context ctx) {
        context = ctx;
    }

    @Override
    public int getItemCount() {
        return screenItems.size();
    }

    public BaseViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, since the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.screen_item_view, parent, false);
        return new ScreenHolder(view);
    }

    public class ScreenHolder extends BaseViewHolder {
        TextView titleTv;
        public ScreenHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.title_tv);
        }
    }

    /**
     * The old list is cleared before the new one replaces it, so a caller holding the old list
     * sees it emptied. The new list is kept by reference.
     * The list held now is kept when it is passed in again.
     */
    public void setItems(ArrayList<HomeHeaderClazzflyBean.InfoBean> items) {
        if (this.screenItems != items) {
            this.screenItems.clear();
        }
        this.screenItems = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegates, so every view type gets the same chip layout.
        return inflateViewHolder(parent, viewType);
    }

    public ArrayList<HomeHeaderClazzflyBean.InfoBean> getItems() {
        return screenItems;
    }

    @Override
    public void bindItem(BaseViewHolder holder, final int position) {
        ((ScreenHolder) holder).titleTv.setText(screenItems.get(position).getTitle());
        // Both branches set the background and the text color, so a recycled chip never keeps the
        // prior item's look. A changed flag shows only after a notify.
        if(screenItems.get(position).isSelecte()) {
            ((ScreenHolder) holder).titleTv.setBackgroundResource(R.drawable.circular_bead_rectangle_fffe9d1f_3dp);
            ((ScreenHolder) holder).titleTv.setTextColor(ContextCompat.getColor(context,R.color.white));
        }else{
            ((ScreenHolder) holder).titleTv.setBackgroundResource(R.drawable.circular_bead_line_eeeeee_3dp);
            ((ScreenHolder) holder).titleTv.setTextColor(ContextCompat.getColor(context,R.color.base_color_1));
        }
    }
}
