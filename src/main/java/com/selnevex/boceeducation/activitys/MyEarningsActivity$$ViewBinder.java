/*
 * Attaches the earnings screen's title bar and record list to its fields and clears them again.
 * bind looks each view up by id, fails if it is missing, and casts it to the field's type. unbind
 * sets both fields to null.
 */
package com.selnevex.boceeducation.activitys;

import android.view.View;

import butterknife.ButterKnife;

import com.selnevex.boceeducation.R;

public class MyEarningsActivity$$ViewBinder<T extends com.selnevex.boceeducation.activitys.MyEarningsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerview'");
    target.mRecyclerview = finder.castView(view, R.id.recyclerview, "field 'mRecyclerview'");
  }

  @Override
  public void unbind(T target) {
    target.title = null;
    target.mRecyclerview = null;
  }
}
