/*
 * Connects the order-submission screen's views to its activity fields and click handler when
 * ButterKnife binds the activity. bind finds each view by id in the given source, casts it to the
 * field's declared type and stores it on the target. The submit button and the coupon row also get
 * a debounced listener that forwards to onViewClicked. unbind clears the same fifteen fields, so
 * the activity holds no view references afterwards.
 */
package com.selnevex.boceeducation.activitys;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selnevex.boceeducation.R;

public class SubmitOrderActivity$$ViewBinder<T extends com.selnevex.boceeducation.activitys.SubmitOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. findRequiredView fails with the quoted description if
    // the id is missing from the layout, so a renamed id shows up at bind time instead of as a
    // null field later.
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerview'");
    target.mRecyclerview = finder.castView(view, R.id.recyclerview, "field 'mRecyclerview'");
    view = finder.findRequiredView(source, R.id.fake_status_bar, "field 'fakeStatusBar'");
    // No cast is needed here because the field is declared as a plain View.
    target.fakeStatusBar = view;
    view = finder.findRequiredView(source, R.id.image_iv, "field 'imageIv'");
    target.imageIv = finder.castView(view, R.id.image_iv, "field 'imageIv'");
    view = finder.findRequiredView(source, R.id.label_tv, "field 'labelTv'");
    target.labelTv = finder.castView(view, R.id.label_tv, "field 'labelTv'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.apply_tv, "field 'applyTv'");
    target.applyTv = finder.castView(view, R.id.apply_tv, "field 'applyTv'");
    view = finder.findRequiredView(source, R.id.category_tv, "field 'categoryTv'");
    target.categoryTv = finder.castView(view, R.id.category_tv, "field 'categoryTv'");
    view = finder.findRequiredView(source, R.id.price_tv, "field 'priceTv'");
    target.priceTv = finder.castView(view, R.id.price_tv, "field 'priceTv'");
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'bottomLayout'");
    target.bottomLayout = finder.castView(view, R.id.bottom_layout, "field 'bottomLayout'");
    view = finder.findRequiredView(source, R.id.total_tv, "field 'totalTv'");
    target.totalTv = finder.castView(view, R.id.total_tv, "field 'totalTv'");
    view = finder.findRequiredView(source, R.id.submit_tv, "field 'submitTv' and method 'onViewClicked'");
    target.submitTv = finder.castView(view, R.id.submit_tv, "field 'submitTv'");
    // DebouncingOnClickListener drops a click that follows another before the main thread has
    // moved on, so a quick double tap is handled once. onViewClicked tells this view and the
    // coupon row apart by their view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.available_coupon_count_tv, "field 'availableCouponCountTv'");
    target.availableCouponCountTv = finder.castView(view, R.id.available_coupon_count_tv, "field 'availableCouponCountTv'");
    view = finder.findRequiredView(source, R.id.available_coupon_prive_tv, "field 'availableCouponPriveTv'");
    target.availableCouponPriveTv = finder.castView(view, R.id.available_coupon_prive_tv, "field 'availableCouponPriveTv'");
    view = finder.findRequiredView(source, R.id.available_coupon_layout, "field 'availableCouponLayout' and method 'onViewClicked'");
    target.availableCouponLayout = finder.castView(view, R.id.available_coupon_layout, "field 'availableCouponLayout'");
    // This listener routes to the same method as the submit button; onViewClicked takes its
    // R.id.available_coupon_layout branch for this view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.title = null;
    target.mRecyclerview = null;
    target.fakeStatusBar = null;
    target.imageIv = null;
    target.labelTv = null;
    target.titleTv = null;
    target.applyTv = null;
    target.categoryTv = null;
    target.priceTv = null;
    target.bottomLayout = null;
    target.totalTv = null;
    target.submitTv = null;
    target.availableCouponCountTv = null;
    target.availableCouponPriveTv = null;
    target.availableCouponLayout = null;
  }
}
