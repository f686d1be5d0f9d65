/*
 * Wires the views of MyServiceFragment's inflated layout into the fragment's fields and sends
 * clicks back to it. bind looks up each view by resource id in source through the Finder, casts it
 * to the field's declared type and stores it on the target. For six of those views it also
 * attaches a click listener that calls target.onViewClicked with the clicked view. unbind later
 * clears every field that bind set, so bind must run before the fields are read, and unbind must
 * run once the view is torn down.
 */
package com.selnevex.boceeducation.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selnevex.boceeducation.R;

/**
 * T may be any subclass of MyServiceFragment. The binder assigns the fragment's fields directly,
 * so those fields must not be private.
 */
public class MyServiceFragment$$ViewBinder<T extends MyServiceFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The same local view is reused for each lookup. findRequiredView fails with the quoted
   * description when an id is missing from the layout, so every id listed here has to exist in the
   * layout that source holds.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is used only to build the error message for a missing or wrongly
    // typed view.
    view = finder.findRequiredView(source, R.id.search_et, "field 'searchEt'");
    target.searchEt = finder.castView(view, R.id.search_et, "field 'searchEt'");
    view = finder.findRequiredView(source, R.id.screen_tv, "field 'screenTv' and method 'onViewClicked'");
    target.screenTv = finder.castView(view, R.id.screen_tv, "field 'screenTv'");
    // Each listener captures the final target, so all six clickable views end up in the same
    // onViewClicked, which tells them apart by view id. The debouncing base class swallows a
    // repeat click that arrives before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.fake_status_bar, "field 'fakeStatusBar'");
    // fakeStatusBar is declared as a plain View, so no cast is needed.
    target.fakeStatusBar = view;
    view = finder.findRequiredView(source, R.id.rootview, "field 'rootview'");
    target.rootview = finder.castView(view, R.id.rootview, "field 'rootview'");
    view = finder.findRequiredView(source, R.id.clean_iv, "field 'cleanIv' and method 'onViewClicked'");
    target.cleanIv = finder.castView(view, R.id.clean_iv, "field 'cleanIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.search_layout, "field 'searchLayout'");
    target.searchLayout = finder.castView(view, R.id.search_layout, "field 'searchLayout'");
    view = finder.findRequiredView(source, R.id.default_tv, "field 'defaultTv'");
    target.defaultTv = finder.castView(view, R.id.default_tv, "field 'defaultTv'");
    view = finder.findRequiredView(source, R.id.default_layout, "field 'defaultLayout' and method 'onViewClicked'");
    target.defaultLayout = finder.castView(view, R.id.default_layout, "field 'defaultLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.sales_volume_tv, "field 'salesVolumeTv'");
    target.salesVolumeTv = finder.castView(view, R.id.sales_volume_tv, "field 'salesVolumeTv'");
    view = finder.findRequiredView(source, R.id.sales_volume_up_iv, "field 'salesVolumeUpIv'");
    target.salesVolumeUpIv = finder.castView(view, R.id.sales_volume_up_iv, "field 'salesVolumeUpIv'");
    view = finder.findRequiredView(source, R.id.sales_volume_down_iv, "field 'salesVolumeDownIv'");
    target.salesVolumeDownIv = finder.castView(view, R.id.sales_volume_down_iv, "field 'salesVolumeDownIv'");
    view = finder.findRequiredView(source, R.id.sales_volume_layout, "field 'salesVolumeLayout' and method 'onViewClicked'");
    target.salesVolumeLayout = finder.castView(view, R.id.sales_volume_layout, "field 'salesVolumeLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.price_tv, "field 'priceTv'");
    target.priceTv = finder.castView(view, R.id.price_tv, "field 'priceTv'");
    view = finder.findRequiredView(source, R.id.price_up_iv, "field 'priceUpIv'");
    target.priceUpIv = finder.castView(view, R.id.price_up_iv, "field 'priceUpIv'");
    view = finder.findRequiredView(source, R.id.price_down_iv, "field 'priceDownIv'");
    target.priceDownIv = finder.castView(view, R.id.price_down_iv, "field 'priceDownIv'");
    view = finder.findRequiredView(source, R.id.price_layout, "field 'priceLayout' and method 'onViewClicked'");
    target.priceLayout = finder.castView(view, R.id.price_layout, "field 'priceLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.cancel_tv, "field 'cancelTv' and method 'onViewClicked'");
    target.cancelTv = finder.castView(view, R.id.cancel_tv, "field 'cancelTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Nulls each bound field so the fragment holds no views once its view is gone. Code that reads
   * these fields afterwards must check for null, as the fragment's callbacks do for mRecyclerView.
   */
  @Override
  public void unbind(T target) {
    target.searchEt = null;
    target.screenTv = null;
    target.mRecyclerView = null;
    target.fakeStatusBar = null;
    target.rootview = null;
    target.cleanIv = null;
    target.searchLayout = null;
    target.defaultTv = null;
    target.defaultLayout = null;
    target.salesVolumeTv = null;
    target.salesVolumeUpIv = null;
    target.salesVolumeDownIv = null;
    target.salesVolumeLayout = null;
    target.priceTv = null;
    target.priceUpIv = null;
    target.priceDownIv = null;
    target.priceLayout = null;
    target.cancelTv = null;
  }
}
