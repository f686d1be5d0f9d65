/*
 * Shows a list of circles, each with a title and an add icon, and tapping the icon asks ApiService
 * to add that circle. On success a toast is shown and a RefreshHomeCircleBean is posted to
 * EventBus. Error and failure results show a toast through runOnUiThread. The context is cast to
 * MyBaseActivity in every callback, so it must be one. Rows also get the tap and long-press
 * handling of BaseClickAdapter.
 */
package com.selnevex.boceeducation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.callback.ResponseCallback;
import com.selnevex.boceeducation.ApiService;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.base.MyBaseActivity;
import com.selnevex.boceeducation.bean.MyCircleBean;
import com.selnevex.boceeducation.bean.RefreshHomeCircleBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class CircleListAdapter extends BaseClickAdapter {

    Context context;
    /**
     * Starts empty, so no rows show until setCircles is called; bindItem reads it by position.
     */
    ArrayList<MyCircleBean.InfoBean> circles;

    public CircleListAdapter(Context context) {
        circles = new ArrayList<>();
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return circles.size();
    }

    /**
     * viewType is not read; every circle uses the same row layout.
     */
    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.circle_list_item2, parent, false);
        return new CircleViewHolder(v);
    }

    /**
     * circleId is the item's id as text, so id 12 is sent as "12".
     */
    void addCircle(String circleId) {
        ApiService.addTopic(context, circleId, new ResponseCallback() {

            @Override
            public void onError(Exception e, int code) {

                ((MyBaseActivity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        ((MyBaseActivity)context).showToast("添加圈子失败！");

                    }
                });
            }

            @Override
            public void onSuccess(Object data, int code) {

                ((MyBaseActivity)context).showToast("添加圈子成功！");

                // Posted after the toast, so any EventBus subscriber for this type learns that a
                // circle was added.
                EventBus.getDefault().post(new RefreshHomeCircleBean());
            }

            @Override
            public void onFailure(final String msg, int code) {
                ((MyBaseActivity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((MyBaseActivity)context).showToast(msg);
                    }
                });
            }
        });
    }


    public class CircleViewHolder extends BaseViewHolder {
        TextView titleText;
        TextView labelText;
        ImageView addIcon;
        ImageView subIcon;

        public CircleViewHolder(View view) {
            super(view);
            subIcon = (ImageView) view.findViewById(R.id.sub_iv);
            addIcon = (ImageView) view.findViewById(R.id.add_iv);
            titleText = (TextView) view.findViewById(R.id.title_tv);
            labelText = (TextView) view.findViewById(R.id.label_tv);
        }
    }

    /**
     * The previous list is emptied before being replaced, so a list returned earlier by getCircles
     * ends up empty. The new list must not be null, since getItemCount reads its size.
     * The list held now is kept when it is passed in again.
     */
    public void setCircles(ArrayList<MyCircleBean.InfoBean> circles) {
        if (this.circles != circles) {
            this.circles.clear();
        }
        this.circles = circles;
        notifyDataSetChanged();
    }

    public ArrayList<MyCircleBean.InfoBean> getCircles() {
        return circles;
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return createItemHolder(viewGroup, position);
    }

    /**
     * Makes the add icon visible on every bind and limits the title to 4 ems. The icon's handler
     * uses the position from this bind, while the row listeners in BaseClickAdapter read the
     * holder's current position.
     */
    @Override
    public void bindItem(final BaseViewHolder holder, final int position) {
        ((CircleViewHolder) holder).addIcon.setVisibility(View.VISIBLE);
        ((CircleViewHolder) holder).titleText.setMaxEms(4);
        ((CircleViewHolder) holder).titleText.setText(circles.get(position).getTitle());
        ((CircleViewHolder) holder).addIcon.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The numeric id is joined with an empty string to pass it on as text.
                        addCircle(circles.get(position).getId() + "");
                    }
                });
    }
}
