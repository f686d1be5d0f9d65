/*
 * Looks up the four views of InvitationCodeActivity by ID with findRequiredView, which fails when
 * one is missing from the layout, casts the title, text and image views to their field types, and
 * unbind sets every field back to null.
 */
package com.selnevex.boceeducation.activitys;

import android.view.View;

import butterknife.ButterKnife;

import com.selnevex.boceeducation.R;

public class InvitationCodeActivity$$ViewBinder<T extends com.selnevex.boceeducation.activitys.InvitationCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fake_status_bar, "field 'fakeStatusBar'");
    // The status bar field is a plain View, so it is assigned without a cast.
    target.fakeStatusBar = view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.invitation_tv, "field 'invitationTv'");
    target.invitationTv = finder.castView(view, R.id.invitation_tv, "field 'invitationTv'");
    view = finder.findRequiredView(source, R.id.invitation_code_iv, "field 'invitationCodeIv'");
    target.invitationCodeIv = finder.castView(view, R.id.invitation_code_iv, "field 'invitationCodeIv'");
  }

  @Override
  public void unbind(T target) {
    target.fakeStatusBar = null;
    target.title = null;
    target.invitationTv = null;
    target.invitationCodeIv = null;
  }
}
