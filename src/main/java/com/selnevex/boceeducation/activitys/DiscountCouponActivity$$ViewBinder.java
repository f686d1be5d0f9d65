/*
 * Attaches the coupon screen's title bar, tab strip and pager from the given source to the
 * activity's fields, failing as soon as any view id is absent, and clears those fields again on
 * unbind.
 */
package com.selnevex.boceeducation.activitys;

import android.view.View;

import butterknife.ButterKnife;

import com.selnevex.boceeducation.R;

public class DiscountCouponActivity$$ViewBinder<T extends DiscountCouponActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if R.id.title is missing, so a layout without it fails at bind time
    // instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tablayout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tablayout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
  }

  @Override
  public void unbind(T target) {
    target.title = null;
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
