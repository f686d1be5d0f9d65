/*
 * Binds the views of IdentityAuthenticationActivity with ButterKnife. bind finds each required
 * view by id in source and stores it in the target's field. It also sends clicks on the teacher
 * icon, the principal icon and the confirm button to onViewClicked. unbind clears the six fields
 * again. A missing id makes findRequiredView fail, quoting the field description.
 */
package com.selnevex.boceeducation.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.base.base.TitleBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.selnevex.boceeducation.R;

public class IdentityAuthenticationActivity$$ViewBinder<T extends IdentityAuthenticationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    // The layout id is recyclerview while the field is mRecyclerview; the description string names
    // the field, not the id.
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerview'");
    target.mRecyclerview = finder.castView(view, R.id.recyclerview, "field 'mRecyclerview'");
    view = finder.findRequiredView(source, R.id.fake_status_bar, "field 'fakeStatusBar'");
    // The fake status bar is bound only as a plain View and gets no listener.
    target.fakeStatusBar = (View) view;
    view = finder.findRequiredView(source, R.id.teacher_iv, "field 'teacherIv' and method 'onViewClicked'");
    target.teacherIv = finder.castView(view, R.id.teacher_iv, "field 'teacherIv'");
    // Only the clicked view is passed on, and onViewClicked tells the three views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.principal_iv, "field 'principalIv' and method 'onViewClicked'");
    target.principalIv = finder.castView(view, R.id.principal_iv, "field 'principalIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.confirm_bt, "field 'confirmBt' and method 'onViewClicked'");
    target.confirmBt = finder.castView(view, R.id.confirm_bt, "field 'confirmBt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears every field set in bind; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.mRecyclerview = null;
    target.fakeStatusBar = null;
    target.teacherIv = null;
    target.principalIv = null;
    target.confirmBt = null;
  }
}
