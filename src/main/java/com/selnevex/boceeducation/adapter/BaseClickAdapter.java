/*
 * Adds row-level tap and long-press callbacks to RecyclerView adapters and then passes each bind
 * to the subclass through bindItem. onBindViewHolder attaches new listeners to the row view on
 * every bind. Those listeners read the listener fields only when the user taps, so a listener set
 * after the rows are shown still takes effect. Subclasses create the holders, and every non-null
 * holder is cast to BaseViewHolder, so they must return that type.
 */
package com.selnevex.boceeducation.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseClickAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Stays null until setOnItemClickListener runs; while it is null, taps on a row do nothing.
     */
    public OnItemClickListener onItemClickListener;
    public OnItemLongClickListener onItemLongClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (onItemLongClickListener == null) {
                        // Returning false leaves the long press unconsumed, so the view's normal
                        // long-press handling goes on.
                        return false;
                    } else {
                        // The position is read from the holder when the press happens, not taken
                        // from this bind, so it follows the row if it has moved since.
                        return onItemLongClickListener.onItemLongClick(holder.itemView, holder.getLayoutPosition());
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                    }
                }
            });
            // Runs after the row listeners are set, so a subclass can still replace them on child
            // views.
            bindItem((BaseViewHolder) holder, position);
        }
    }

    public abstract void bindItem(final BaseViewHolder holder, final int position);

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }
}
