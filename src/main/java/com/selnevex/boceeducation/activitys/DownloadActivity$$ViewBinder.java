/*
 * Binds the download screen's title bar, tab strip and pager into the activity's fields by view
 * id, and nulls them on unbind so the activity stops referencing those views.
 */
package com.selnevex.boceeducation.activitys;

import android.view.View;

import butterknife.ButterKnife;

import com.selnevex.boceeducation.R;

public class DownloadActivity$$ViewBinder<T extends DownloadActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("unchecked")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    // The tablayout id lands in the field named tabFragmentTitle. The message string carries that
    // field name, so a missing view is reported under it.
    view = finder.findRequiredView(source, R.id.tablayout, "field 'tabFragmentTitle'");
    target.tabFragmentTitle = finder.castView(view, R.id.tablayout, "field 'tabFragmentTitle'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
  }

  @Override
  public void unbind(T target) {
    target.title = null;
    target.tabFragmentTitle = null;
    target.viewpager = null;
  }
}
