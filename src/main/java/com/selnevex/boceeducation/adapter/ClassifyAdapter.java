/*
 * Shows category entries in a RecyclerView, each as a rounded image with a title. setData installs
 * the list that getItemCount, bindItem and getData all read. bindItem picks each row's image
 * source: an entry whose id is "-1" gets the local more icon, and every other entry gets an image
 * that the activity's loadImage fetches from a fixed server base joined with the entry's img_url.
 * The context must be a BaseActivity, because bindItem casts it to one to load images.
 */
package com.selnevex.boceeducation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.base.BaseActivity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.bean.HomeHeaderClazzflyBean;

import java.util.ArrayList;

public class ClassifyAdapter extends BaseClickAdapter{
    Context context;
    /**
     * Empty until setData runs, so no rows render before data arrives.
     */
    ArrayList<HomeHeaderClazzflyBean.InfoBean> classifies = new ArrayList<HomeHeaderClazzflyBean.InfoBean>();

    public ClassifyAdapter(Context context) {
        this.context =context;
    }

    @Override
    public int getItemCount() {
        return classifies.size();
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_home_classify_view, parent, false);
        return new ClassifyViewHolder(itemView);
    }

    /**
     * Like CircleAdapter.setData, this empties the old list and then keeps the passed list without
     * copying it.
     * The list held now is kept when it is passed in again.
     */
    public void setData(ArrayList<HomeHeaderClazzflyBean.InfoBean> data){
        if (this.classifies != data) {
            this.classifies.clear();
        }
        this.classifies = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    /**
     * Returns the held list itself rather than a copy, so callers can look up the entry behind a
     * tapped position; changes they make appear only after the adapter is notified.
     */
    public ArrayList<HomeHeaderClazzflyBean.InfoBean> getData(){
        return classifies;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        ((ClassifyViewHolder)holder).clazzflyView.setText(classifies.get(position).getTitle());

        // Comparing from the constant's side means a null id falls through to the else branch
        // instead of throwing.
        if ("-1".equals(classifies.get(position).getId())){
            ((BaseActivity)context).loadImage(context, R.drawable.ic_more, ((ClassifyViewHolder)holder).imageView);
        }else {
            ((BaseActivity)context).loadImage(context,
                    "http://www.server.example/service/",
                    classifies.get(position).getImg_url(),
                    ((ClassifyViewHolder)holder).imageView);
        }
    }

    public class ClassifyViewHolder extends BaseViewHolder {
        RoundedImageView imageView;
        TextView clazzflyView;

        public ClassifyViewHolder(View itemView) {
            super(itemView);
            imageView = (RoundedImageView) itemView.findViewById(R.id.image_iv);
            clazzflyView = (TextView) itemView.findViewById(R.id.clazzfly_tv);
        }
    }
}
