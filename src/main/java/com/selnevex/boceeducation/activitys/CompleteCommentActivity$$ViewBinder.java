/*
 * Binds the status-bar spacer and the title bar of CompleteCommentActivity's layout to its fields
 * in bind and clears both in unbind; a missing id makes findRequiredView throw during binding.
 */
package com.selnevex.boceeducation.activitys;

import android.view.View;

import butterknife.ButterKnife;

import com.selnevex.boceeducation.R;

public class CompleteCommentActivity$$ViewBinder<T extends CompleteCommentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fake_status_bar, "field 'fakeStatusBar'");
    target.fakeStatusBar = view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }

  @Override
  public void unbind(T target) {
    target.fakeStatusBar = null;
    target.title = null;
  }
}
