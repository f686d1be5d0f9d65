/*
 * Wires the layout's views into the fields of DetailsPPTActivity and sends clicks back to it. bind
 * looks up each required view by id in source, casts it to the field's type and stores it on
 * target. The buy and evaluate buttons also get debounced listeners that both call the same
 * onViewClicked, which tells them apart by view id. unbind only nulls the fields, so the activity
 * must not read them after that.
 */
package com.selnevex.boceeducation.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.base.base.TitleBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.selnevex.boceeducation.R;

public class DetailsPPTActivity$$ViewBinder<T extends DetailsPPTActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mRecyclerview = (XRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerview'"), R.id.recyclerview, "field 'mRecyclerview'");
        target.title = (TitleBar) finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
        target.priceTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.price_tv, "field 'priceTv'"), R.id.price_tv, "field 'priceTv'");
        // The buy button is looked up once, and that one view serves both the field and the
        // listener; the description names both uses, so a missing id is reported against either.
        View view = (View) finder.findRequiredView(source, R.id.buy_bt, "field 'buyBt' and method 'onViewClicked'");
        target.buyBt = (Button) finder.castView(view, R.id.buy_bt, "field 'buyBt'");
        // DebouncingOnClickListener drops further clicks until the main looper has moved past the
        // first one, so rapid taps reach onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.bottomLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.bottom_layout, "field 'bottomLayout'"), R.id.bottom_layout, "field 'bottomLayout'");
        // No cast is needed here because the field is declared as a plain View.
        target.fakeStatusBar = (View) finder.findRequiredView(source, R.id.fake_status_bar, "field 'fakeStatusBar'");
        View view1 = (View) finder.findRequiredView(source, R.id.evaluate_bt, "field 'evaluateBt' and method 'onViewClicked'");
        target.evaluateBt = (Button) finder.castView(view1, R.id.evaluate_bt, "field 'evaluateBt'");
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.pbProgress = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.pbProgress, "field 'pbProgress'"), R.id.pbProgress, "field 'pbProgress'");
    }

    @Override
    public void unbind(T target) {
        // Listeners set in bind stay attached to the views; only the activity's field references
        // are cleared.
        target.mRecyclerview = null;
        target.title = null;
        target.priceTv = null;
        target.buyBt = null;
        target.bottomLayout = null;
        target.fakeStatusBar = null;
        target.evaluateBt = null;
        target.pbProgress = null;
    }
}
