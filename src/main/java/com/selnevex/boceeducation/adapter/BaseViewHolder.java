/*
 * The holder type that BaseClickAdapter casts every bound holder to.
 */
package com.selnevex.boceeducation.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder{

    public BaseViewHolder(View view) {
        super(view);
    }
}
