/*
 * Binds the six views that MoreReplyActivity uses for the reply list, the input row and keyboard
 * detection, looking each one up by id in the given source. unbind nulls all six so the activity
 * no longer holds them. fakeStatusBar is kept as a plain View, so it is assigned without castView.
 * The other five are cast to their field types.
 */
package com.selnevex.boceeducation.activitys;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.base.base.TitleBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.selnevex.boceeducation.R;

public class MoreReplyActivity$$ViewBinder<T extends MoreReplyActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so a layout that lacks any one of these ids makes bind fail
    // instead of leaving a field null.
    view = finder.findRequiredView(source, R.id.fake_status_bar, "field 'fakeStatusBar'");
    target.fakeStatusBar = view;
    view = finder.findRequiredView(source, R.id.content_et, "field 'contentEt'");
    target.contentEt = finder.castView(view, R.id.content_et, "field 'contentEt'");
    view = finder.findRequiredView(source, R.id.publish_tv, "field 'publishTv'");
    target.publishTv = finder.castView(view, R.id.publish_tv, "field 'publishTv'");
    view = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.root_view, "field 'rootView'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerview'");
    target.mRecyclerview = finder.castView(view, R.id.recyclerview, "field 'mRecyclerview'");
  }

  @Override
  public void unbind(T target) {
    target.fakeStatusBar = null;
    target.contentEt = null;
    target.publishTv = null;
    target.rootView = null;
    target.title = null;
    target.mRecyclerview = null;
  }
}
