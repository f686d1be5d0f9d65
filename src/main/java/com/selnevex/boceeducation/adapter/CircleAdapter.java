/*
 * Shows circles in a RecyclerView, each row with a title and an add button, and adds a circle
 * through a server call when the button is tapped. BaseClickAdapter builds rows through
 * createHolder and fills them through bindItem, and both read the circles list that setData
 * installs. The add button calls addCircle with that row's id. The response shows a toast, and a
 * success also posts a RefreshHomeCircleBean on the EventBus default bus. The context must be a
 * MyBaseActivity, because the callbacks cast it to one to show toasts.
 */
package com.selnevex.boceeducation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class CircleAdapter extends BaseClickAdapter {

    /**
     * Starts empty so getItemCount returns 0 before the first setData call.
     */
    ArrayList<MyCircleBean.InfoBean> circles = new ArrayList<MyCircleBean.InfoBean>();
    Context context;

    public CircleAdapter(Context ctx) {
        this.context = ctx;
    }

    @Override
    public int getItemCount() {
        return circles.size();
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.circle_list_item, parent, false);
        return new CircleViewHolder(itemView);
    }

    /**
     * Sends the request through ApiService.addTopic and reports the outcome as a toast. The error
     * and failure paths post their toast through runOnUiThread: an error shows a fixed message,
     * while a failure shows the message string s from the response.
     */
    void addCircle(String circleId){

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
                // Posted only after success, so EventBus subscribers reload their circle lists
                // once the server has accepted the addition.
                EventBus.getDefault().post(new RefreshHomeCircleBean());
            }

            @Override
            public void onFailure(final String s, int code) {
                ((MyBaseActivity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((MyBaseActivity)context).showToast(s);
                    }
                });
            }
        });

    }

    /**
     * The previously held list is emptied before being replaced, so a caller still holding it sees
     * it empty. Afterwards the adapter shares the passed list rather than copying it. Passing null
     * makes getItemCount throw.
     * The list held now is kept when it is passed in again.
     */
    public void setData(ArrayList<MyCircleBean.InfoBean> data) {
        if (this.circles != data) {
            this.circles.clear();
        }
        this.circles = data;
        notifyDataSetChanged();
    }

    /**
     * Delegates to createHolder so every holder is a CircleViewHolder, which the cast in bindItem
     * relies on.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void bindItem(BaseViewHolder holder, final int position) {
        ((CircleViewHolder)holder).addView.setVisibility(View.VISIBLE);
        ((CircleViewHolder)holder).titleView.setMaxEms(4);
        ((CircleViewHolder)holder).titleView.setText(circles.get(position).getTitle());

        ((CircleViewHolder)holder).addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position is captured when the row is bound, and concatenating with "" turns
                // the id into a String whatever type InfoBean gives it.
                addCircle(circles.get(position).getId() + "");
            }
        });
    }

    /**
     * Looks up the row's views once when the holder is created, so binding does not repeat
     * findViewById.
     */
    public class CircleViewHolder extends BaseViewHolder {
        ImageView subView;
        ImageView addView;
        TextView titleView;
        TextView labelView;

        public CircleViewHolder(View itemView) {
            super(itemView);
            subView = (ImageView) itemView.findViewById(R.id.sub_iv);
            addView = (ImageView) itemView.findViewById(R.id.add_iv);
            titleView = (TextView) itemView.findViewById(R.id.title_tv);
            labelView = (TextView) itemView.findViewById(R.id.label_tv);
        }
    }
}
