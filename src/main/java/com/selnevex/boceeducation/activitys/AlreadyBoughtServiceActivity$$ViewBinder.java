/*
 * Wires the already-bought-services screen to its views: bind finds the title bar and list by id,
 * casts them and stores them in the activity's fields, and unbind clears those fields so the
 * activity stops holding the views.
 */
package com.selnevex.boceeducation.activitys;

import android.view.View;

import butterknife.ButterKnife;

import com.selnevex.boceeducation.R;

public class AlreadyBoughtServiceActivity$$ViewBinder<T extends AlreadyBoughtServiceActivity> implements ButterKnife.ViewBinder<T> {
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
