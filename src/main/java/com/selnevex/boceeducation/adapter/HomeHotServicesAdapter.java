/*
 * Lists hot service entries in a RecyclerView. Each row shows a type label from ConstantManager, a
 * title, an abstract, apply and category text, a price, a sale count, a buy button and a rounded
 * cover image. setData installs the caller's list and redraws, and onCreateViewHolder inflates
 * home_item_view through inflateViewHolder. bindItem fills the row and attaches a click listener
 * that opens an activity chosen by file_type, passing the item id. The context is cast to
 * MyBaseActivity to show a toast, so it has to be one.
 */
package com.selnevex.boceeducation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevex.boceeducation.AppConfig;
import com.selnevex.boceeducation.ConstantManager;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.activitys.DetailsPPTActivity;
import com.selnevex.boceeducation.activitys.MyVideoPlayerActivity;
import com.selnevex.boceeducation.base.MyBaseActivity;
import com.selnevex.boceeducation.bean.HomeHotServicesBean;
import com.selnevex.boceeducation.utils.ClickUtils;

import java.util.ArrayList;

public class HomeHotServicesAdapter extends BaseClickAdapter {
    /**
     * Stays empty until setData runs. The bound click listeners also read from this field when
     * they fire.
     */
    ArrayList<HomeHotServicesBean.InfoBean> items = new ArrayList<>();
    Context context;

    public HomeHotServicesAdapter(Context context) {
        this.context = context;
    }

    public class HomeHotServicesViewHolder extends BaseViewHolder {
        TextView titleTv, hintTv, applyTv, categoryTv, priceTv, countTv, labelTv;
        ImageView imageIv;
        Button buyBt;

        public HomeHotServicesViewHolder(View v) {
            super(v);
            imageIv = (ImageView) v.findViewById(R.id.image_iv);
            labelTv = (TextView) v.findViewById(R.id.label_tv);
            titleTv = (TextView) v.findViewById(R.id.title_tv);
            hintTv = (TextView) v.findViewById(R.id.hint_tv);
            applyTv = (TextView) v.findViewById(R.id.apply_tv);
            categoryTv = (TextView) v.findViewById(R.id.category_tv);
            priceTv = (TextView) v.findViewById(R.id.price_tv);
            countTv = (TextView) v.findViewById(R.id.count_tv);
            buyBt = (Button) v.findViewById(R.id.buy_bt);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public BaseViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(context).inflate(R.layout.home_item_view, parent, false);
        return new HomeHotServicesViewHolder(v);
    }

    /**
     * The caller's list becomes the backing list with no copy. It must not be null, since
     * getItemCount reads its size.
     * The list held now is kept when it is passed in again.
     */
    public void setData(ArrayList<HomeHotServicesBean.InfoBean> items) {
        // Clearing the outgoing list also empties it for any other code still referencing it, for
        // example a list returned earlier by getItems.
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
     * Every bind replaces the row's click listener, so a recycled holder does not keep the
     * listener from the row it showed before.
     */
    @Override
    public void bindItem(BaseViewHolder viewHolder, final int position) {
        ((HomeHotServicesViewHolder)viewHolder).labelTv.setText(ConstantManager.getInstance().getFileTypeName(items.get(position).getFile_type()));
        ((HomeHotServicesViewHolder)viewHolder).titleTv.setText(items.get(position).getTitle());
        ((HomeHotServicesViewHolder)viewHolder).hintTv.setText(items.get(position).getAbstractX());
        ((HomeHotServicesViewHolder)viewHolder).applyTv.setText(items.get(position).getApply());
        ((HomeHotServicesViewHolder)viewHolder).categoryTv.setText(items.get(position).getCategory());
        // Only a price of exactly 0 shows the free text. Any other value is formatted with
        // ClickUtils' decimal format and put into R.string.price_text.
        if(items.get(position).getPrice() == 0) {
            ((HomeHotServicesViewHolder)viewHolder).priceTv.setText(context.getString(R.string.free_text));
        } else {
            ((HomeHotServicesViewHolder)viewHolder).priceTv.setText(context.getString(R.string.price_text, ClickUtils.getDecimalFormat().format(items.get(position).getPrice())));
        }
        // Only is_buy equal to 2 labels the button for download. Any other value, such as 0 or 1,
        // shows the shop-now text.
        if(items.get(position).getIs_buy() == 2) {
            ((HomeHotServicesViewHolder)viewHolder).buyBt.setText(context.getString(R.string.download_btn_text));
        } else {
            ((HomeHotServicesViewHolder)viewHolder).buyBt.setText(context.getString(R.string.shop_now_btn_text));
        }
        ((HomeHotServicesViewHolder)viewHolder).countTv.setText(context.getString(R.string.shop_now_number_text, items.get(position).getSale()));

        ((HomeHotServicesViewHolder)viewHolder).itemView.setOnClickListener(new View.OnClickListener() {
            // The listener reads items at tap time, not at bind time, so it sees whatever list is
            // held when the tap happens.
            @Override
            public void onClick(View view) {
                // types 1 and 4 open the video player, 2 and 3 the PPT details
                if(items.get(position).getFile_type() == 1 || items.get(position).getFile_type() == 4) {
                    // The id becomes a String by concatenation with "", so id 42 is passed as
                    // "42".
                    MyBaseActivity.openActivity(context, MyVideoPlayerActivity.class, items.get(position).getId() + "");
                } else if(items.get(position).getFile_type() == 2 || items.get(position).getFile_type() == 3 ) {
                    MyBaseActivity.openActivity(context, DetailsPPTActivity.class, items.get(position).getId() + "");
                } else {
                    ((MyBaseActivity)context).showToast("未知错误！");
                }
            }
        });

        // The image base URL from AppConfig and the item's img_url are passed to loadRoundedImage
        // as separate arguments.
        MyBaseActivity.loadRoundedImage(context, AppConfig.getInstance().imageBaseUrl,items.get(position).getImg_url(), ((HomeHotServicesViewHolder)viewHolder).imageIv);
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public ArrayList<HomeHotServicesBean.InfoBean> getItems() {
        return items;
    }
}
