/*
 * Connects the payment-password menu screen to its views. bind finds the status-bar view, the
 * title bar and the two option rows by id, stores them in the activity's fields, and routes clicks
 * on both rows to onViewClicked. unbind nulls all four fields.
 */
package com.selnevex.boceeducation.activitys;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selnevex.boceeducation.R;

public class AlterPaymentPasswordActivity$$ViewBinder<T extends AlterPaymentPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fake_status_bar, "field 'fakeStatusBar'");
    // Assigned without castView because the field's type is plain View.
    target.fakeStatusBar = view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.change_payment_password_layout, "field 'changePaymentPasswordLayout' and method 'onViewClicked'");
    target.changePaymentPasswordLayout = finder.castView(view, R.id.change_payment_password_layout, "field 'changePaymentPasswordLayout'");
    // The debouncing listener drops taps that come too close together, so a quick double tap runs
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.forget_password_layout, "field 'forgetPasswordLayout' and method 'onViewClicked'");
    target.forgetPasswordLayout = finder.castView(view, R.id.forget_password_layout, "field 'forgetPasswordLayout'");
    // Both rows share onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.fakeStatusBar = null;
    target.title = null;
    target.changePaymentPasswordLayout = null;
    target.forgetPasswordLayout = null;
  }
}
