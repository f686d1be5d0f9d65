/*
 * Binds the feedback screen's title bar, text box and publish button into the activity's fields,
 * and routes publish-button clicks to onViewClicked through a debouncing listener. unbind nulls
 * the three fields.
 */
package com.selnevex.boceeducation.activitys;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selnevex.boceeducation.R;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("unchecked")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.edit, "field 'edit'");
    target.edit = finder.castView(view, R.id.edit, "field 'edit'");
    view = finder.findRequiredView(source, R.id.publish_bt, "field 'publishBt' and method 'onViewClicked'");
    target.publishBt = finder.castView(view, R.id.publish_bt, "field 'publishBt'");
    // DebouncingOnClickListener drops rapid repeat clicks before doClick runs. It passes the
    // clicked view on, and onViewClicked switches on that view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.title = null;
    target.edit = null;
    target.publishBt = null;
  }
}
