/*
 * Connects CircleMessageActivity's annotated fields to the views of its layout, casting each view
 * it finds to the field's type, and sends clicks on the publish text to the activity's
 * onViewClicked. Each lookup uses findRequiredView, so a missing id makes binding fail with the
 * quoted field description. unbind sets every field to null, so code that runs after unbinding
 * sees null references.
 */
package com.selnevex.boceeducation.activitys;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.base.base.TitleBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.selnevex.boceeducation.R;

public class CircleMessageActivity$$ViewBinder<T extends CircleMessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.<TitleBar>castView(view, R.id.title, "field 'title'");
    // The layout id recyclerview is bound to the field mRecyclerview, so the id and the field name
    // differ here.
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerview'");
    target.mRecyclerview = finder.<XRecyclerView>castView(view, R.id.recyclerview, "field 'mRecyclerview'");
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'bottomLayout'");
    target.bottomLayout = finder.<LinearLayout>castView(view, R.id.bottom_layout, "field 'bottomLayout'");
    view = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.rootView = finder.<RelativeLayout>castView(view, R.id.root_view, "field 'rootView'");
    view = finder.findRequiredView(source, R.id.fake_status_bar, "field 'fakeStatusBar'");
    target.fakeStatusBar = view;
    view = finder.findRequiredView(source, R.id.content_et, "field 'contentEt'");
    target.contentEt = finder.<EditText>castView(view, R.id.content_et, "field 'contentEt'");
    view = finder.findRequiredView(source, R.id.publish_tv, "field 'publishTv' and method 'onViewClicked'");
    target.publishTv = finder.<TextView>castView(view, R.id.publish_tv, "field 'publishTv'");
    // Debouncing drops a second click that follows too closely on the first, so a quick double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bottom_view, "field 'bottomView'");
    target.bottomView = view;
  }

  @Override
  public void unbind(T target) {
    target.title = null;
    target.mRecyclerview = null;
    target.bottomLayout = null;
    target.rootView = null;
    target.fakeStatusBar = null;
    target.contentEt = null;
    target.publishTv = null;
    target.bottomView = null;
  }
}
