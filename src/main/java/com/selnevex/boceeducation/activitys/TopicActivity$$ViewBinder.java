/*
 * Connects the topic list screen's title bar and recycler view to their fields by id with a
 * checked cast, and unbind clears both references.
 */
package com.selnevex.boceeducation.activitys;

import android.view.View;

import butterknife.ButterKnife;

import com.base.base.TitleBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.selnevex.boceeducation.R;

public class TopicActivity$$ViewBinder<T extends TopicActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerview'");
    target.mRecyclerview = finder.castView(view, R.id.recyclerview, "field 'mRecyclerview'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.mRecyclerview = null;
  }
}
