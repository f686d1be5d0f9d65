/*
 * Connects ClazzifyActivity's fields and click handling to the views of its inflated layout. bind
 * looks up each of twenty-two views by id in source, casts it to the field's type and stores it on
 * the target. Seven of those views also get a click listener that forwards to the target's
 * onViewClicked, which then switches on the view id. unbind clears the same twenty-two fields so
 * the activity no longer holds references to the views.
 */
package com.selnevex.boceeducation.activitys;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selnevex.boceeducation.R;

/**
 * T is bounded by ClazzifyActivity so bind and unbind can write its package-private view fields
 * directly; the binder itself keeps no state between calls.
 */
public class ClazzifyActivity$$ViewBinder<T extends ClazzifyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener below is attached to the view just
    // found, which is the same object stored in the field on the line before.
    View view;
    // findRequiredView throws with the description string in its message when the id is absent
    // from source, so every id here must exist in the layout; fakeStatusBar is a plain View, so it
    // needs no cast.
    view = finder.findRequiredView(source, R.id.fake_status_bar, "field 'fakeStatusBar'");
    target.fakeStatusBar = view;
    view = finder.findRequiredView(source, R.id.back_iv, "field 'backIv' and method 'onViewClicked'");
    target.backIv = finder.castView(view, R.id.back_iv, "field 'backIv'");
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a quick double tap on back or a sort header runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.search_et, "field 'searchEt'");
    target.searchEt = finder.castView(view, R.id.search_et, "field 'searchEt'");
    view = finder.findRequiredView(source, R.id.clean_iv, "field 'cleanIv' and method 'onViewClicked'");
    target.cleanIv = finder.castView(view, R.id.clean_iv, "field 'cleanIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.cancel_tv, "field 'cancelTv' and method 'onViewClicked'");
    target.cancelTv = finder.castView(view, R.id.cancel_tv, "field 'cancelTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.right_layout, "field 'rightLayout'");
    target.rightLayout = finder.castView(view, R.id.right_layout, "field 'rightLayout'");
    view = finder.findRequiredView(source, R.id.default_layout, "field 'defaultLayout' and method 'onViewClicked'");
    target.defaultLayout = finder.castView(view, R.id.default_layout, "field 'defaultLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.sales_volume_up_iv, "field 'salesVolumeUpIv'");
    target.salesVolumeUpIv = finder.castView(view, R.id.sales_volume_up_iv, "field 'salesVolumeUpIv'");
    view = finder.findRequiredView(source, R.id.sales_volume_down_iv, "field 'salesVolumeDownIv'");
    target.salesVolumeDownIv = finder.castView(view, R.id.sales_volume_down_iv, "field 'salesVolumeDownIv'");
    view = finder.findRequiredView(source, R.id.sales_volume_layout, "field 'salesVolumeLayout' and method 'onViewClicked'");
    target.salesVolumeLayout = finder.castView(view, R.id.sales_volume_layout, "field 'salesVolumeLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.price_up_iv, "field 'priceUpIv'");
    target.priceUpIv = finder.castView(view, R.id.price_up_iv, "field 'priceUpIv'");
    view = finder.findRequiredView(source, R.id.price_down_iv, "field 'priceDownIv'");
    target.priceDownIv = finder.castView(view, R.id.price_down_iv, "field 'priceDownIv'");
    view = finder.findRequiredView(source, R.id.price_layout, "field 'priceLayout' and method 'onViewClicked'");
    target.priceLayout = finder.castView(view, R.id.price_layout, "field 'priceLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The cast targets the field's declared type, XRecyclerView here, so a layout element of
    // another type fails at bind time rather than when the field is first used.
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.rootview, "field 'rootview'");
    target.rootview = finder.castView(view, R.id.rootview, "field 'rootview'");
    view = finder.findRequiredView(source, R.id.sales_volume_tv, "field 'salesVolumeTv'");
    target.salesVolumeTv = finder.castView(view, R.id.sales_volume_tv, "field 'salesVolumeTv'");
    view = finder.findRequiredView(source, R.id.price_tv, "field 'priceTv'");
    target.priceTv = finder.castView(view, R.id.price_tv, "field 'priceTv'");
    view = finder.findRequiredView(source, R.id.default_tv, "field 'defaultTv'");
    target.defaultTv = finder.castView(view, R.id.default_tv, "field 'defaultTv'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.title_layout, "field 'titleLayout'");
    target.titleLayout = finder.castView(view, R.id.title_layout, "field 'titleLayout'");
    view = finder.findRequiredView(source, R.id.search_iv, "field 'searchIv' and method 'onViewClicked'");
    target.searchIv = finder.castView(view, R.id.search_iv, "field 'searchIv'");
    // The search icon is the last of the seven views wired to onViewClicked; its id must also
    // appear in the activity's switch for a click to do anything.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.search_layout, "field 'searchLayout'");
    target.searchLayout = finder.castView(view, R.id.search_layout, "field 'searchLayout'");
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views and keep referencing target
   * until those views themselves are released.
   */
  @Override
  public void unbind(T target) {
    target.fakeStatusBar = null;
    target.backIv = null;
    target.searchEt = null;
    target.cleanIv = null;
    target.cancelTv = null;
    target.rightLayout = null;
    target.defaultLayout = null;
    target.salesVolumeUpIv = null;
    target.salesVolumeDownIv = null;
    target.salesVolumeLayout = null;
    target.priceUpIv = null;
    target.priceDownIv = null;
    target.priceLayout = null;
    target.mRecyclerView = null;
    target.rootview = null;
    target.salesVolumeTv = null;
    target.priceTv = null;
    target.defaultTv = null;
    target.titleTv = null;
    target.titleLayout = null;
    target.searchIv = null;
    target.searchLayout = null;
  }
}
