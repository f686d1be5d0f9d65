/*
 * A ViewHolder that only passes the row view up; BaseRecyclerAdapter casts every holder to it.
 */
package com.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseRecyclerHolder extends RecyclerView.ViewHolder {
    public BaseRecyclerHolder(View itemView) {
        super(itemView);
    }
}
