/*
 * Connects the views of the account-binding layout to the activity's fields and hooks click
 * handling onto three of them, while unbind releases the same twelve fields. bind looks up each id
 * in source through the Finder, casts the result to the field's type and stores it on target, in a
 * fixed order. The phone-change, wechat and qq layouts each get a debounced listener that passes
 * the clicked view to target.onViewClicked, which then dispatches on the view's id.
 */
package com.selnevex.boceeducation.activitys;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selnevex.boceeducation.R;

public class BindOnAccountActivity$$ViewBinder<T extends BindOnAccountActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent, so every
    // view looked up here must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.fake_status_bar, "field 'fakeStatusBar'");
    // No cast is needed because fakeStatusBar is declared as a plain View.
    target.fakeStatusBar = view;
    view = finder.findRequiredView(source, R.id.bind_phone_tv, "field 'bindPhoneTv'");
    target.bindPhoneTv = finder.castView(view, R.id.bind_phone_tv, "field 'bindPhoneTv'");
    view = finder.findRequiredView(source, R.id.change_phone_layout, "field 'changePhoneLayout' and method 'onViewClicked'");
    target.changePhoneLayout = finder.castView(view, R.id.change_phone_layout, "field 'changePhoneLayout'");
    // The listener goes on view while it still holds the layout just looked up, so it has to be
    // attached before view is reused for the next lookup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.bind_wechat_tv, "field 'bindWechatTv'");
    target.bindWechatTv = finder.castView(view, R.id.bind_wechat_tv, "field 'bindWechatTv'");
    view = finder.findRequiredView(source, R.id.bind_wechat_layout, "field 'bindWechatLayout' and method 'onViewClicked'");
    target.bindWechatLayout = finder.castView(view, R.id.bind_wechat_layout, "field 'bindWechatLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.bind_qq_tv, "field 'bindQqTv'");
    target.bindQqTv = finder.castView(view, R.id.bind_qq_tv, "field 'bindQqTv'");
    view = finder.findRequiredView(source, R.id.bind_qq_layout, "field 'bindQqLayout' and method 'onViewClicked'");
    target.bindQqLayout = finder.castView(view, R.id.bind_qq_layout, "field 'bindQqLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.login_phone_code_tv, "field 'loginPhoneCodeTv'");
    target.loginPhoneCodeTv = finder.castView(view, R.id.login_phone_code_tv, "field 'loginPhoneCodeTv'");
    view = finder.findRequiredView(source, R.id.bind_phone_code_tv, "field 'bindPhoneCodeTv'");
    target.bindPhoneCodeTv = finder.castView(view, R.id.bind_phone_code_tv, "field 'bindPhoneCodeTv'");
    view = finder.findRequiredView(source, R.id.login_mode_tv, "field 'loginModeTv'");
    target.loginModeTv = finder.castView(view, R.id.login_mode_tv, "field 'loginModeTv'");
    view = finder.findRequiredView(source, R.id.login_mode_iv, "field 'loginModeIv'");
    target.loginModeIv = finder.castView(view, R.id.login_mode_iv, "field 'loginModeIv'");
  }

  /**
   * Sets each field bound above back to null so the activity stops holding the views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.fakeStatusBar = null;
    target.bindPhoneTv = null;
    target.changePhoneLayout = null;
    target.bindWechatTv = null;
    target.bindWechatLayout = null;
    target.bindQqTv = null;
    target.bindQqLayout = null;
    target.loginPhoneCodeTv = null;
    target.bindPhoneCodeTv = null;
    target.loginModeTv = null;
    target.loginModeIv = null;
  }
}
