/*
 * Shows a post's images as fixed 96 dp squares. Each cell is an ImageView built in code and loaded
 * by Glide from the configured image base URL joined to the image's relative path. setData swaps
 * the whole list and redraws.
 */
package com.selnevex.boceeducation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.base.base.BaseActivity;
import com.bumptech.glide.Glide;
import com.selnevex.boceeducation.AppConfig;
import com.selnevex.boceeducation.bean.TopicBean;

import java.util.ArrayList;

/**
 * The pictures of a post, in a grid.
 */
public class ImageAdapter extends BaseClickAdapter {
    private final Context context;
    private ArrayList<TopicBean.InfoBean.ImgBean> images = new ArrayList<>();

    public ImageAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<TopicBean.InfoBean.ImgBean> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The fixed size keeps every cell the same square whatever the picture's size, and
        // CENTER_CROP fills it.
        int size = BaseActivity.dpToPx(96);
        image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new BaseViewHolder(image);
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        // The base URL and path are joined by plain concatenation, so the path and base must agree
        // on the separator between them.
        Glide.with(context).load(AppConfig.getInstance().imageBaseUrl + images.get(position).getImg_url()).into((ImageView) holder.itemView);
    }
}
