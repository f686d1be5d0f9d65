/*
 * Lists comments in a RecyclerView, each row showing an oval avatar, a nickname, a create time
 * formatted by TimeUtils and the content text. setData installs the caller's list and redraws all
 * rows. onCreateViewHolder inflates dateils_comment_item through inflateViewHolder. bindItem fills
 * a ServiceCommentViewHolder for one position, loading the avatar from AppConfig's image base URL
 * plus the item's img_url.
 */
package com.selnevex.boceeducation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selnevex.boceeducation.AppConfig;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.base.MyBaseActivity;
import com.selnevex.boceeducation.bean.MideaServiceCommentBean;
import com.selnevex.boceeducation.utils.TimeUtils;

import java.util.ArrayList;

public class ServiceCommentAdapter extends BaseClickAdapter {
    /**
     * Starts empty, so getItemCount returns 0 until setData supplies the caller's list.
     */
    ArrayList<MideaServiceCommentBean.InfoBean> items = new ArrayList<>();
    Context context;

    public ServiceCommentAdapter(Context context) {
        this.context = context;
    }

    public class ServiceCommentViewHolder extends BaseViewHolder {
        RoundedImageView avatarIv;
        TextView nameTv, timeTv, contentTv;

        public ServiceCommentViewHolder(View v) {
            super(v);
            avatarIv = (RoundedImageView) v.findViewById(R.id.avatar_iv);
            nameTv = (TextView) v.findViewById(R.id.name_tv);
            timeTv = (TextView) v.findViewById(R.id.time_tv);
            contentTv = (TextView) v.findViewById(R.id.content_tv);

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public BaseViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(context).inflate(R.layout.dateils_comment_item, parent, false);
        return new ServiceCommentViewHolder(v);
    }

    /**
     * The caller's list becomes the backing list with no copy. A null list would fail in
     * getItemCount.
     * The list held now is kept when it is passed in again.
     */
    public void setData(ArrayList<MideaServiceCommentBean.InfoBean> items) {
        // Clearing the outgoing list also empties it for any other code still referencing it, such
        // as an earlier getItems result.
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
     * The avatar, name, time and content all come from the item at this position, read when the
     * row is bound.
     */
    @Override
    public void bindItem(BaseViewHolder viewHolder,  final int position) {
        // The Glide URL joins imageBaseUrl and img_url by plain string concatenation, with no
        // separator added between them. centerCrop fills the view's bounds.
        Glide.with(context).load(AppConfig.getInstance().imageBaseUrl + items.get(position).getImg_url()).centerCrop().into(((ServiceCommentViewHolder)viewHolder).avatarIv);
        MyBaseActivity.loadRoundedImage(context, AppConfig.getInstance().imageBaseUrl, items.get(position).getImg_url(), ((ServiceCommentViewHolder)viewHolder).avatarIv);
        ((ServiceCommentViewHolder)viewHolder).avatarIv.setOval(true);
        ((ServiceCommentViewHolder)viewHolder).nameTv.setText(items.get(position).getNickname());
        ((ServiceCommentViewHolder)viewHolder).timeTv.setText(TimeUtils.formatTimeText(items.get(position).getCreate_time()));
        ((ServiceCommentViewHolder)viewHolder).contentTv.setText(items.get(position).getContent());
    }

    /**
     * Returns the live backing list, not a copy, so edits through it appear after the next notify.
     */
    public ArrayList<MideaServiceCommentBean.InfoBean> getItems() {
        return items;
    }
}
