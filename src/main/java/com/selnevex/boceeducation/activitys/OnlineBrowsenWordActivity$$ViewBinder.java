/*
 * Attaches the document viewer's container layout and back icon to their fields and routes taps on
 * the icon to onViewClicked. bind looks each view up by id, fails if one is missing, and casts it.
 * The click listener drops rapid repeat taps before calling the target. unbind clears both fields.
 */
package com.selnevex.boceeducation.activitys;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selnevex.boceeducation.R;

public class OnlineBrowsenWordActivity$$ViewBinder<T extends com.selnevex.boceeducation.activitys.OnlineBrowsenWordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = finder.castView(view, R.id.layout, "field 'layout'");
    view = finder.findRequiredView(source, R.id.back_iv, "field 'backIv' and method 'onViewClicked'");
    target.backIv = finder.castView(view, R.id.back_iv, "field 'backIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.layout = null;
    target.backIv = null;
  }
}
