/*
 * Binds the three annotated views of IntegralListActivity by ID through findRequiredView, which
 * fails when a view is missing from the layout, and unbind sets them back to null, which the
 * activity's null checks on title and fakeStatusBar handle.
 */
package com.selnevex.boceeducation.activitys;

import android.view.View;

import butterknife.ButterKnife;

import com.selnevex.boceeducation.R;

public class IntegralListActivity$$ViewBinder<T extends com.selnevex.boceeducation.activitys.IntegralListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerview'");
    target.mRecyclerview = finder.castView(view, R.id.recyclerview, "field 'mRecyclerview'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.fake_status_bar, "field 'fakeStatusBar'");
    // The status bar field is a plain View, so it is assigned without a cast.
    target.fakeStatusBar = view;
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerview = null;
    target.title = null;
    target.fakeStatusBar = null;
  }
}
