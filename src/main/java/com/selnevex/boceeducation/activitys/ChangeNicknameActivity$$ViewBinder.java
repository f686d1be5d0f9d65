/*
 * Binds the nickname screen's edit field, clear icon and title bar into the activity and routes
 * debounced clicks on the clear icon to onViewClicked. unbind sets the three fields back to null.
 */
package com.selnevex.boceeducation.activitys;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selnevex.boceeducation.R;

public class ChangeNicknameActivity$$ViewBinder<T extends ChangeNicknameActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nickname_et, "field 'nicknameEt'");
    target.nicknameEt = finder.castView(view, R.id.nickname_et, "field 'nicknameEt'");
    view = finder.findRequiredView(source, R.id.clean_img, "field 'cleanImg' and method 'onViewClicked'");
    target.cleanImg = finder.castView(view, R.id.clean_img, "field 'cleanImg'");
    // Only cleanImg gets a listener, attached while view still refers to it and before view is
    // reused for the title lookup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }

  @Override public void unbind(T target) {
    target.nicknameEt = null;
    target.cleanImg = null;
    target.title = null;
  }
}
