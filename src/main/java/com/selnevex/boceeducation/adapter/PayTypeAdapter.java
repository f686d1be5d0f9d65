/*
 * Lists payment methods, each row with an icon, a name and a selected or unselected mark taken
 * from its PayTypeBean. Tapping the mark of an unselected row only posts a PayTypeChangedEvent
 * carrying that pay type on the default EventBus. The adapter never changes a selection flag
 * itself, so a row changes look only after the list is updated and rebound.
 */
package com.selnevex.boceeducation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.base.MyBaseActivity;
import com.selnevex.boceeducation.bean.PayTypeBean;
import com.selnevex.boceeducation.event.PayTypeChangedEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class PayTypeAdapter extends BaseClickAdapter {
    /**
     * Replaced by reference in setPayTypes and returned live by getPayTypes.
     */
    ArrayList<PayTypeBean> payTypes = new ArrayList<>();
    Context context;

    public PayTypeAdapter(final Context ctx) {
        context = ctx;
    }

    @Override
    public int getItemCount() {
        return payTypes.size();
    }

    public BaseViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.pay_item_view, parent, false);
        return new PayTypeHolder(view);
    }

    public class PayTypeHolder extends BaseViewHolder {
        ImageView payIconIv;
        ImageView statusIconIv;
        TextView nameTv;

        public PayTypeHolder(View itemView) {
            super(itemView);
            payIconIv = (ImageView) itemView.findViewById(R.id.image_iv);
            statusIconIv = (ImageView) itemView.findViewById(R.id.status_iv);
            nameTv = (TextView) itemView.findViewById(R.id.name_tv);
        }
    }

    /**
     * The old list is cleared before the new one replaces it, so a caller holding the old list
     * sees it emptied. The new list is kept by reference.
     * The list held now is kept when it is passed in again.
     */
    public void setPayTypes(ArrayList<PayTypeBean> payTypes) {
        if (this.payTypes != payTypes) {
            this.payTypes.clear();
        }
        this.payTypes = payTypes;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public ArrayList<PayTypeBean> getPayTypes() {
        return payTypes;
    }

    @Override
    public void bindItem(BaseViewHolder holder, final int position) {
        // Pay types "1" and "2" each have their own icon, and any other value gets the third. The
        // value must not be null, since equals is called on it.
        if (payTypes.get(position).getPay_type().equals("1")) {
            ((MyBaseActivity) context).loadImage(context, R.drawable.ic_alipay, ((PayTypeHolder) holder).payIconIv);
        } else if (payTypes.get(position).getPay_type().equals("2")) {
            ((MyBaseActivity) context).loadImage(context, R.drawable.ic_wechatpay, ((PayTypeHolder) holder).payIconIv);
        } else {
            ((MyBaseActivity) context).loadImage(context, R.drawable.ic_yuepay, ((PayTypeHolder) holder).payIconIv);
        }

        // Both states load a drawable, so a recycled row never keeps the previous row's mark.
        if (payTypes.get(position).isSelecte()) {
            ((MyBaseActivity) context).loadImage(context, R.drawable.ic_select, ((PayTypeHolder) holder).statusIconIv);
        } else {
            ((MyBaseActivity) context).loadImage(context, R.drawable.ic_yuan, ((PayTypeHolder) holder).statusIconIv);
        }
        ((PayTypeHolder) holder).nameTv.setText(payTypes.get(position).getName());

        ((PayTypeHolder) holder).statusIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time, so the list must not be reordered
                // without a rebind. Tapping an already selected row posts nothing.
                if (!payTypes.get(position).isSelecte()) {
                    EventBus.getDefault().post(new PayTypeChangedEvent(payTypes.get(position).getPay_type()));
                }
            }
        });
    }
}
