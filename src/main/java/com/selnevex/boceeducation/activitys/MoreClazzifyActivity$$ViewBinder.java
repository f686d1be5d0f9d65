/*
 * Binds the two views of MoreClazzifyActivity from the given source by id and clears them on
 * unbind. bind has to run before the activity's initView uses title or mRecyclerview.
 */
package com.selnevex.boceeducation.activitys;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.base.base.TitleBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.selnevex.boceeducation.R;

public class MoreClazzifyActivity$$ViewBinder<T extends MoreClazzifyActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the layout, and castView converts the found
    // view to the field's declared type.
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
