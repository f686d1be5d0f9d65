/*
 * Binds rows through the subclass's bindHolder and reports row taps to an optional listener, with
 * the row's position at the time of the tap.
 */
package com.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A RecyclerView adapter that binds through bindHolder and reports row clicks to its
 * OnItemClickListener.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnItemClickListener onItemClickListener;

    public abstract void bindHolder(BaseRecyclerHolder holder, int position);

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The listener is set again on every bind and reads getAdapterPosition only when tapped,
        // so a row that has moved since binding reports its current position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        // Every holder must be a BaseRecyclerHolder; any other holder type returned by
        // onCreateViewHolder throws ClassCastException here.
        bindHolder((BaseRecyclerHolder) holder, position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
