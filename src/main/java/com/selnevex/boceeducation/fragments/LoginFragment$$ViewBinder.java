/*
 * Binds the login screen's fourteen views into a LoginFragment and attaches click handling. bind
 * looks up each view by id, casts it and stores it in its field. Seven of the views, the two mode
 * toggles, forgot-password, get-code, the login button and the QQ and WeChat icons, also get a
 * DebouncingOnClickListener that forwards the tapped view to the fragment's onViewClicked. unbind
 * clears all fourteen fields.
 */
package com.selnevex.boceeducation.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selnevex.boceeducation.R;

public class LoginFragment$$ViewBinder<T extends LoginFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final because the anonymous click listeners created below keep a reference to it and
   * call back into it.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.phone_et, "field 'phoneEt'");
    target.phoneEt = (EditText) finder.castView(view, R.id.phone_et, "field 'phoneEt'");
    view = finder.findRequiredView(source, R.id.password_et, "field 'passwordEt'");
    target.passwordEt = (EditText) finder.castView(view, R.id.password_et, "field 'passwordEt'");
    // The quoted text names both the field and the click method, so the error for a missing view
    // says which binding failed.
    view = finder.findRequiredView(source, R.id.moblie_login_tv, "field 'moblieLoginTv' and method 'onViewClicked'");
    target.moblieLoginTv = (TextView) finder.castView(view, R.id.moblie_login_tv, "field 'moblieLoginTv'");
    // ButterKnife's debouncing listener drops a tap that arrives while the previous one is still
    // being handled, then calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The view itself is passed on, so onViewClicked can tell the seven sources apart by id.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.forget_the_password_tv, "field 'forgetThePasswordTv' and method 'onViewClicked'");
    target.forgetThePasswordTv = (TextView) finder.castView(view, R.id.forget_the_password_tv, "field 'forgetThePasswordTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.verification_code_tv, "field 'verificationCodeTv' and method 'onViewClicked'");
    target.verificationCodeTv = (TextView) finder.castView(view, R.id.verification_code_tv, "field 'verificationCodeTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.verification_code_et, "field 'verificationCodeEt'");
    target.verificationCodeEt = (EditText) finder.castView(view, R.id.verification_code_et, "field 'verificationCodeEt'");
    view = finder.findRequiredView(source, R.id.account_login_tv, "field 'accountLoginTv' and method 'onViewClicked'");
    target.accountLoginTv = (TextView) finder.castView(view, R.id.account_login_tv, "field 'accountLoginTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_in_bt, "field 'loginInBt' and method 'onViewClicked'");
    target.loginInBt = (Button) finder.castView(view, R.id.login_in_bt, "field 'loginInBt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // No click listener is set here; taps on this text reach the clickable spans the fragment sets
    // on it.
    view = finder.findRequiredView(source, R.id.agreement_tv, "field 'agreementTv'");
    target.agreementTv = (TextView) finder.castView(view, R.id.agreement_tv, "field 'agreementTv'");
    view = finder.findRequiredView(source, R.id.qq_login_iv, "field 'qqLoginIv' and method 'onViewClicked'");
    target.qqLoginIv = (ImageView) finder.castView(view, R.id.qq_login_iv, "field 'qqLoginIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wechat_login_iv, "field 'wechatLoginIv' and method 'onViewClicked'");
    target.wechatLoginIv = (ImageView) finder.castView(view, R.id.wechat_login_iv, "field 'wechatLoginIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.account_et, "field 'accountEt'");
    target.accountEt = (EditText) finder.castView(view, R.id.account_et, "field 'accountEt'");
    view = finder.findRequiredView(source, R.id.account_login_layout, "field 'accountLoginLayout'");
    target.accountLoginLayout = (LinearLayout) finder.castView(view, R.id.account_login_layout, "field 'accountLoginLayout'");
    view = finder.findRequiredView(source, R.id.moblie_login_layout, "field 'moblieLoginLayout'");
    target.moblieLoginLayout = (LinearLayout) finder.castView(view, R.id.moblie_login_layout, "field 'moblieLoginLayout'");
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views, which are dropped together
   * with the hierarchy.
   */
  @Override
  public void unbind(T target) {
    target.phoneEt = null;
    target.passwordEt = null;
    target.moblieLoginTv = null;
    target.forgetThePasswordTv = null;
    target.verificationCodeTv = null;
    target.verificationCodeEt = null;
    target.accountLoginTv = null;
    target.loginInBt = null;
    target.agreementTv = null;
    target.qqLoginIv = null;
    target.wechatLoginIv = null;
    target.accountEt = null;
    target.accountLoginLayout = null;
    target.moblieLoginLayout = null;
  }
}
