/*
 * Shows share targets as rows of an icon and a name, one row for each integer code in the list.
 * Codes 1, 2 and 3 each map to one drawable, loaded with Glide, and one string resource. It builds
 * on BaseRecyclerAdapter and binds in bindHolder.
 */
package com.selnevex.boceeducation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.adapter.BaseRecyclerAdapter;
import com.base.adapter.BaseRecyclerHolder;
import com.bumptech.glide.Glide;
import com.selnevex.boceeducation.R;

import java.util.ArrayList;

public class ShareAdapter extends BaseRecyclerAdapter {

    /**
     * Held by reference from setShareTypes; nothing here returns it.
     */
    ArrayList<Integer> shareTypes = new ArrayList<>();
    /**
     * Used for Glide loads, while inflation uses the parent's context.
     */
    private Context        context;

    public ShareAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return shareTypes.size();
    }

    public BaseRecyclerHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_view, parent, false);
        return new ShareHolder(view);
    }



    public class ShareHolder extends BaseRecyclerHolder {
        ImageView iconIv;
        TextView nameTv;
        public ShareHolder(View itemView) {
            super(itemView);
            iconIv = (ImageView) itemView.findViewById(R.id.image_iv);
            nameTv = (TextView) itemView.findViewById(R.id.name_tv);
        }
    }

    /**
     * The old list is cleared before the new one replaces it, so a caller holding the old list
     * sees it emptied. The new list is kept by reference.
     * The list held now is kept when it is passed in again.
     */
    public void setShareTypes(ArrayList<Integer> shareTypes) {
        if (this.shareTypes != shareTypes) {
            this.shareTypes.clear();
        }
        this.shareTypes = shareTypes;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void bindHolder(BaseRecyclerHolder holder, final int position) {
        // A code outside 1 to 3 binds nothing, so a recycled holder keeps its earlier icon and
        // name. The Integer is unboxed for the switch, so a null code throws NullPointerException.
        switch (shareTypes.get(position)){
            case 1:
                Glide.with(context).load(R.drawable.ic_qq).into(((ShareHolder) holder).iconIv);
                ((ShareHolder) holder).nameTv.setText(R.string.qq_text);
                break;
            case 2:
                Glide.with(context).load(R.drawable.ic_wechat).into(((ShareHolder) holder).iconIv);
                ((ShareHolder) holder).nameTv.setText(R.string.wechat_name_text);
                break;
            case 3:
                Glide.with(context).load(R.drawable.ic_pyq).into(((ShareHolder) holder).iconIv);
                ((ShareHolder) holder).nameTv.setText(R.string.wechatmoments_name_text);
                break;

        }
    }
}
