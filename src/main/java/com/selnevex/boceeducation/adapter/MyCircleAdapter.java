/*
 * Shows the user's circles in a RecyclerView, with a label tied to each item's age and a quit icon
 * on editor items. setData takes the list together with a current time in milliseconds and stores
 * that time as seconds. bindItem compares the stored seconds with each create_time to decide
 * whether the label shows. Tapping the quit icon opens a DialogManager confirm dialog. On confirm,
 * exitCircle calls ApiService.quitTopic and, on success, posts RefreshHomeCircleBean on EventBus.
 * The context is cast to MyBaseActivity for toasts and runOnUiThread, so it has to be one.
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
import com.selnevex.boceeducation.dialogs.DialogManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class MyCircleAdapter extends BaseClickAdapter {
    ArrayList<MyCircleBean.InfoBean> items = new ArrayList<>();
    Context context;
    /**
     * Holds 0 until setData runs. Then nowSeconds minus any positive create_time is negative,
     * which is under the one-day limit, so every label would show.
     */
    long nowSeconds = 0;
    public MyCircleAdapter(Context context) {
        this.context = context;
    }
    public class CircleViewHolder extends BaseViewHolder {
        ImageView subIv, addIv;
        TextView labelTv, titleTv;
        public CircleViewHolder(View v) {
            super(v);
            subIv = (ImageView) v.findViewById(R.id.sub_iv);
            addIv = (ImageView) v.findViewById(R.id.add_iv);
            titleTv = (TextView) v.findViewById(R.id.title_tv);
            labelTv = (TextView) v.findViewById(R.id.label_tv);
        }
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    public BaseViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(context).inflate(R.layout.circle_list_item, parent, false);
        return new CircleViewHolder(v);
    }

    /**
     * The error and failure callbacks show their toast through runOnUiThread. onSuccess calls
     * showToast and posts the event directly.
     */
    void exitCircle(String circleId) {
        ApiService.quitTopic(context, circleId , new ResponseCallback() {
            @Override
            public void onError(Exception e, int id) {
                ((MyBaseActivity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((MyBaseActivity)context).showToast("退出圈子失败！");
                    }
                });
            }

            @Override
            public void onSuccess(Object response, int id) {
                ((MyBaseActivity)context).showToast("退出圈子成功！");
                // Subscribers to RefreshHomeCircleBean handle the reload; this adapter does not
                // remove the row itself.
                EventBus.getDefault().post(new RefreshHomeCircleBean());
            }

            @Override
            public void onFailure(String msg, int id) {
                ((MyBaseActivity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((MyBaseActivity)context).showToast(msg);
                    }
                });
            }
        });
    }
    /**
     * now is in milliseconds and is cut to whole seconds to match create_time, e.g. 1700000000123
     * becomes 1700000000. The list passed in is kept as is, not copied, and it must not be null.
     * The list held now is kept when it is passed in again.
     */
    public void setData(ArrayList<MyCircleBean.InfoBean> items,long now) {
        // Clearing the outgoing list also empties it for any other code that still references it.
        if (this.items != items) {
            this.items.clear();
        }
        this.items = items;
        nowSeconds = now/1000;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    /**
     * As an example of the age test, nowSeconds 1700100000 and create_time 1700000000 give a gap
     * of 100000, which is over 86400, so the label is hidden. A gap of exactly 86400 keeps it
     * visible.
     */
    @Override
    public void bindItem(BaseViewHolder viewHolder, final int position) {
        // the label only shows for circles created within the last day
        if((nowSeconds - items.get(position).getCreate_time()) >24*3600) {
            ((CircleViewHolder)viewHolder).labelTv.setVisibility(View.GONE);
        } else {
            ((CircleViewHolder)viewHolder).labelTv.setVisibility(View.VISIBLE);
        }
        // This block runs after the age check and hides the label for editor items whatever their
        // age, so swapping the two blocks would change what shows.
        if(items.get(position).isEditor()) {
            ((CircleViewHolder)viewHolder).subIv.setVisibility(View.VISIBLE);
            ((CircleViewHolder)viewHolder).labelTv.setVisibility(View.GONE);
        } else {
            ((CircleViewHolder)viewHolder).subIv.setVisibility(View.GONE);
        }
        ((CircleViewHolder)viewHolder).titleTv.setMaxEms(4);
        ((CircleViewHolder)viewHolder).titleTv.setText(items.get(position).getTitle());
        ((CircleViewHolder)viewHolder).subIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog shows this row's title. The confirm callback reads items again when
                // the user confirms.
                DialogManager.getInstance().showQuitCircleDialog(context, items.get(position).getTitle(), new DialogManager.ConfirmCallback() {
                    @Override
                    public void onConfirm(boolean isConfirm) {
                        if(isConfirm) {
                            // The id is turned into a String by concatenation, so 7 becomes "7".
                            exitCircle(items.get(position).getId() + "");
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public ArrayList<MyCircleBean.InfoBean> getItems() {
        return items;
    }
}
