/*
 * Shows picked photos in a RecyclerView together with an add tile, and reports taps as EventBus
 * events rather than through callbacks. An item whose isMore is true is drawn as the pic_add
 * drawable with no delete icon. Tapping it posts AddImgBean unless ClickUtils reports a fast
 * click. Any other item shows its own image with a delete icon, and tapping that icon posts
 * DeleteImgBean carrying the bound position. setData installs the caller's list and redraws it as
 * a whole.
 */
package com.selnevex.boceeducation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.bean.PicBean;
import com.selnevex.boceeducation.event.AddImgBean;
import com.selnevex.boceeducation.event.DeleteImgBean;
import com.selnevex.boceeducation.utils.ClickUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class TakePhotoAdapter extends BaseClickAdapter {
    /**
     * Starts empty. Each entry is either the add tile (isMore true) or a photo whose getImg value
     * is handed to Glide.
     */
    ArrayList<PicBean> items = new ArrayList<>();
    Context context;

    public TakePhotoAdapter(Context context) {
        this.context = context;
    }

    public class TakePhotoViewHolder extends BaseViewHolder {
        ImageView imageIv;
        ImageView deleteIv;
        public TakePhotoViewHolder(View v) {
            super(v);
            imageIv = (ImageView) v.findViewById(R.id.image_iv);
            deleteIv = (ImageView) v.findViewById(R.id.delete_iv);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public BaseViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(context).inflate(R.layout.take_phone_img_item_view, parent, false);
        return new TakePhotoViewHolder(v);
    }

    /**
     * The caller's list is kept without a copy and must not be null.
     * The list held now is kept when it is passed in again.
     */
    public void setData(ArrayList<PicBean> items) {
        // Clearing the outgoing list also empties it for any other code that still references it.
        if (this.items != items) {
            this.items.clear();
        }
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    @Override
    public void bindItem(BaseViewHolder viewHolder, final int position) {
        // Holders are recycled, so each branch sets the visibility of deleteIv and the listener on
        // imageIv for its own row type.
        if(items.get(position).isMore()) {
            ((TakePhotoViewHolder)viewHolder).deleteIv.setVisibility(View.GONE);
            Glide.with(context).load(R.drawable.pic_add).centerCrop().into(((TakePhotoViewHolder)viewHolder).imageIv);
            ((TakePhotoViewHolder)viewHolder).imageIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The isFastClick check drops rapid repeated taps on the add tile. The delete
                    // icon has no such check.
                    if (!ClickUtils.isFastClick()) {
                        EventBus.getDefault().post(new AddImgBean());
                    }
                }
            });
        } else {
            // Clearing imageIv's listener stops a listener left by an earlier add-tile bind from
            // firing on a photo row.
            Glide.with(context).load(items.get(position).getImg()).centerCrop().into(((TakePhotoViewHolder)viewHolder).imageIv);
            ((TakePhotoViewHolder)viewHolder).imageIv.setOnClickListener(null);
            ((TakePhotoViewHolder)viewHolder).deleteIv.setVisibility(View.VISIBLE);
            ((TakePhotoViewHolder)viewHolder).deleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The event carries the position captured at bind time. Because setData calls
                    // notifyDataSetChanged, rows are rebound after each setData, so the value
                    // tracks the list installed through setData.
                    EventBus.getDefault().post(new DeleteImgBean(position));
                }
            });
        }
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public ArrayList<PicBean> getItems() {
        return items;
    }
}
