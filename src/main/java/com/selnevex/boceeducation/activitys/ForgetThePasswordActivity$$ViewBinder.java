/*
 * Binds the reset-password screen's title bar, phone, code and two password fields, plus the
 * get-code button, confirm button and root layout, into the activity's fields. The get-code
 * button, confirm button and root layout each get a debouncing listener that forwards to
 * onViewClicked, which tells them apart by view id. unbind nulls all eight fields so the activity
 * no longer holds the views.
 */
package com.selnevex.boceeducation.activitys;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selnevex.boceeducation.R;

public class ForgetThePasswordActivity$$ViewBinder<T extends ForgetThePasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("unchecked")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.phone_et, "field 'phoneEt'");
    target.phoneEt = finder.castView(view, R.id.phone_et, "field 'phoneEt'");
    // The message names both the field and the click method, so a missing get_code_bt is reported
    // as required for both.
    view = finder.findRequiredView(source, R.id.get_code_bt, "field 'getCodeBt' and method 'onViewClicked'");
    target.getCodeBt = finder.castView(view, R.id.get_code_bt, "field 'getCodeBt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.code_et, "field 'codeEt'");
    target.codeEt = finder.castView(view, R.id.code_et, "field 'codeEt'");
    view = finder.findRequiredView(source, R.id.password_et, "field 'passwordEt'");
    target.passwordEt = finder.castView(view, R.id.password_et, "field 'passwordEt'");
    view = finder.findRequiredView(source, R.id.agin_password_et, "field 'aginPasswordEt'");
    target.aginPasswordEt = finder.castView(view, R.id.agin_password_et, "field 'aginPasswordEt'");
    // Confirm clicks go to the same onViewClicked as get-code and root clicks, and the id check
    // inside it picks the action.
    view = finder.findRequiredView(source, R.id.confirm_bt, "field 'confirmBt' and method 'onViewClicked'");
    target.confirmBt = finder.castView(view, R.id.confirm_bt, "field 'confirmBt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The root layout is clickable too, and its clicks reach onViewClicked, which the activity
    // uses to hide the keyboard.
    view = finder.findRequiredView(source, R.id.root_view, "field 'rootView' and method 'onViewClicked'");
    target.rootView = finder.castView(view, R.id.root_view, "field 'rootView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.title = null;
    target.phoneEt = null;
    target.getCodeBt = null;
    target.codeEt = null;
    target.passwordEt = null;
    target.aginPasswordEt = null;
    target.confirmBt = null;
    target.rootView = null;
  }
}
