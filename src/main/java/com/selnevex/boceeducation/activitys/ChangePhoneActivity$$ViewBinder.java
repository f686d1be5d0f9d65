/*
 * Connects ChangePhoneActivity's annotated fields to the views of its layout and sends clicks on
 * the get-code and confirm views to the activity's onViewClicked. bind looks up each id in the
 * source with findRequiredView, which fails with the quoted field description if the view is
 * absent, and then casts it to the field's type. unbind sets every field back to null, so the
 * activity holds no view references after unbinding. bind must run before the activity reads any
 * of these fields.
 */
package com.selnevex.boceeducation.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.base.base.TitleBar;
import com.selnevex.boceeducation.R;

public class ChangePhoneActivity$$ViewBinder<T extends ChangePhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fake_status_bar, "field 'fakeStatusBar'");
    target.fakeStatusBar = view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.<TitleBar>castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.phone_et, "field 'phoneEt'");
    target.phoneEt = finder.<EditText>castView(view, R.id.phone_et, "field 'phoneEt'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
    // This view is both a field and a click source, so its listener is attached right after the
    // cast; both buttons share one onViewClicked, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.get_code_bt, "field 'getCodeBt' and method 'onViewClicked'");
    target.getCodeBt = finder.<TextView>castView(view, R.id.get_code_bt, "field 'getCodeBt'");
    // DebouncingOnClickListener drops a click that follows too closely on another, in addition to
    // the activity's own fast-double-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.code_et, "field 'codeEt'");
    target.codeEt = finder.<EditText>castView(view, R.id.code_et, "field 'codeEt'");
    view = finder.findRequiredView(source, R.id.confirm_bt, "field 'confirmBt' and method 'onViewClicked'");
    target.confirmBt = finder.<Button>castView(view, R.id.confirm_bt, "field 'confirmBt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.fakeStatusBar = null;
    target.title = null;
    target.phoneEt = null;
    target.line = null;
    target.getCodeBt = null;
    target.codeEt = null;
    target.confirmBt = null;
  }
}
