/*
 * Connects the success screen's layout views to their fields: bind finds each required view by id
 * in the source, casts it where needed, and stores it on the target, and unbind clears those same
 * three fields.
 */
package com.selnevex.boceeducation.activitys;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.base.base.TitleBar;
import com.selnevex.boceeducation.R;

public class SuccessfulSubmissionActivity$$ViewBinder<T extends SuccessfulSubmissionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fake_status_bar, "field 'fakeStatusBar'");
    // The fake status bar field is a plain View, so it is assigned without a cast.
    target.fakeStatusBar = view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.time_tv, "field 'timeTv'");
  }

  @Override public void unbind(T target) {
    target.fakeStatusBar = null;
    target.title = null;
    target.timeTv = null;
  }
}
