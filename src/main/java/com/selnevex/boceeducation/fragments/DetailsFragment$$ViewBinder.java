/*
 * Connects a DetailsFragment to its inflated layout. bind looks up ten views by resource id
 * through the Finder, casts each into the matching package-visible field of the fragment, and
 * attaches click handling to the two buttons. unbind clears the same ten fields. bind must run
 * before the fragment touches any of these fields, and after unbind they are null again, which is
 * why the fragment's download callbacks check views for null.
 */
package com.selnevex.boceeducation.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selnevex.boceeducation.R;

public class DetailsFragment$$ViewBinder<T extends DetailsFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. findRequiredView fails if an id is absent, and the
        // description string names the field in that failure message.
        View view;
        view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
        target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
        view = finder.findRequiredView(source, R.id.file_size_tv, "field 'fileSizeTv'");
        target.fileSizeTv = finder.castView(view, R.id.file_size_tv, "field 'fileSizeTv'");
        view = finder.findRequiredView(source, R.id.apply_tv, "field 'applyTv'");
        target.applyTv = finder.castView(view, R.id.apply_tv, "field 'applyTv'");
        view = finder.findRequiredView(source, R.id.category_tv, "field 'categoryTv'");
        target.categoryTv = finder.castView(view, R.id.category_tv, "field 'categoryTv'");
        view = finder.findRequiredView(source, R.id.content_tv, "field 'contentTv'");
        target.contentTv = finder.castView(view, R.id.content_tv, "field 'contentTv'");
        view = finder.findRequiredView(source, R.id.price_tv, "field 'priceTv'");
        target.priceTv = finder.castView(view, R.id.price_tv, "field 'priceTv'");
        // The buy button is both stored in a field and wired to onViewClicked, so its lookup
        // message mentions both.
        view = finder.findRequiredView(source, R.id.buy_bt, "field 'buyBt' and method 'onViewClicked'");
        target.buyBt = finder.castView(view, R.id.buy_bt, "field 'buyBt'");
        // DebouncingOnClickListener suppresses a rapid repeat click, and doClick forwards to the
        // shared onViewClicked, which tells the two buttons apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.bottom_layout, "field 'bottomLayout'");
        target.bottomLayout = finder.castView(view, R.id.bottom_layout, "field 'bottomLayout'");
        view = finder.findRequiredView(source, R.id.evaluate_bt, "field 'evaluateBt' and method 'onViewClicked'");
        target.evaluateBt = finder.castView(view, R.id.evaluate_bt, "field 'evaluateBt'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.pbProgress, "field 'pbProgress'");
        target.pbProgress = finder.castView(view, R.id.pbProgress, "field 'pbProgress'");
    }

    /**
     * Only the fields are reset; the click listeners stay on the views themselves.
     */
    @Override
    public void unbind(T target) {
        target.titleTv = null;
        target.fileSizeTv = null;
        target.applyTv = null;
        target.categoryTv = null;
        target.contentTv = null;
        target.priceTv = null;
        target.buyBt = null;
        target.bottomLayout = null;
        target.evaluateBt = null;
        target.pbProgress = null;
    }
}
