/*
 * Binds the register layout's views to RegisterFragment's fields and sets up their click handling.
 * bind looks up each id in source through the Finder, casts the view to the field's type and
 * assigns it. Four of the views (verification code label, next step button, confirm button, scan
 * image) also get a listener that forwards to the target's single onViewClicked, which picks its
 * action by view id. unbind clears the same twelve fields, so bind must run before those fields
 * are read.
 */
package com.selnevex.boceeducation.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selnevex.boceeducation.R;

public class RegisterFragment$$ViewBinder<T extends RegisterFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted description names
    // the field and method in that failure's message, so every id here must exist in the layout.
    view = finder.findRequiredView(source, R.id.phone_et, "field 'phoneEt'");
    target.phoneEt = finder.castView(view, R.id.phone_et, "field 'phoneEt'");
    view = finder.findRequiredView(source, R.id.verification_code_tv, "field 'verificationCodeTv' and method 'onViewClicked'");
    target.verificationCodeTv = finder.castView(view, R.id.verification_code_tv, "field 'verificationCodeTv'");
    // The debouncing listener only calls doClick when no earlier click is still being handled,
    // which collapses rapid taps; each of the four clickable views gets its own listener but all
    // of them reach the same onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.verification_code_et, "field 'verificationCodeEt'");
    target.verificationCodeEt = finder.castView(view, R.id.verification_code_et, "field 'verificationCodeEt'");
    view = finder.findRequiredView(source, R.id.next_step_bt, "field 'nextStepBt' and method 'onViewClicked'");
    target.nextStepBt = finder.castView(view, R.id.next_step_bt, "field 'nextStepBt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.register_step_one_layout, "field 'registerStepOneLayout'");
    target.registerStepOneLayout = finder.castView(view, R.id.register_step_one_layout, "field 'registerStepOneLayout'");
    view = finder.findRequiredView(source, R.id.set_password_et, "field 'setPasswordEt'");
    target.setPasswordEt = finder.castView(view, R.id.set_password_et, "field 'setPasswordEt'");
    view = finder.findRequiredView(source, R.id.agin_set_password_et, "field 'aginSetPasswordEt'");
    target.aginSetPasswordEt = finder.castView(view, R.id.agin_set_password_et, "field 'aginSetPasswordEt'");
    view = finder.findRequiredView(source, R.id.invitation_code_et, "field 'invitationCodeEt'");
    target.invitationCodeEt = finder.castView(view, R.id.invitation_code_et, "field 'invitationCodeEt'");
    view = finder.findRequiredView(source, R.id.confirm_bt, "field 'confirmBt' and method 'onViewClicked'");
    target.confirmBt = finder.castView(view, R.id.confirm_bt, "field 'confirmBt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.agreement_tv, "field 'agreementTv'");
    target.agreementTv = finder.castView(view, R.id.agreement_tv, "field 'agreementTv'");
    view = finder.findRequiredView(source, R.id.register_the_second_step_layout, "field 'registerTheSecondStepLayout'");
    target.registerTheSecondStepLayout = finder.castView(view, R.id.register_the_second_step_layout, "field 'registerTheSecondStepLayout'");
    view = finder.findRequiredView(source, R.id.saoyisao_iv, "field 'saoyisaoIv' and method 'onViewClicked'");
    target.saoyisaoIv = finder.castView(view, R.id.saoyisao_iv, "field 'saoyisaoIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Nulls every bound field so the fragment keeps no references to the views of a destroyed
   * layout; the click listeners stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.phoneEt = null;
    target.verificationCodeTv = null;
    target.verificationCodeEt = null;
    target.nextStepBt = null;
    target.registerStepOneLayout = null;
    target.setPasswordEt = null;
    target.aginSetPasswordEt = null;
    target.invitationCodeEt = null;
    target.confirmBt = null;
    target.agreementTv = null;
    target.registerTheSecondStepLayout = null;
    target.saoyisaoIv = null;
  }
}
