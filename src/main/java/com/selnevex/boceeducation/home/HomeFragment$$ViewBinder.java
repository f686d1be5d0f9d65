/*
 * Butter Knife binder for the home screen. It looks up the title bar, the list, the status-bar
 * placeholder view and the message icon in the inflated layout and assigns them to the fragment's
 * fields. It also sends debounced clicks on the message icon to onViewClicked, and unbind clears
 * the fields again.
 */
package com.selnevex.boceeducation.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selnevex.boceeducation.R;

public class HomeFragment$$ViewBinder<T extends com.selnevex.boceeducation.home.HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.fake_status_bar, "field 'fakeStatusBar'");
    target.fakeStatusBar = view;
    view = finder.findRequiredView(source, R.id.meassage_iv, "field 'meassageIv' and method 'onViewClicked'");
    target.meassageIv = finder.castView(view, R.id.meassage_iv, "field 'meassageIv'");
    // The clicked view is passed straight on, and onViewClicked switches on its id to decide what
    // to do.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls each field bound above, so the fragment keeps no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.mRecyclerView = null;
    target.fakeStatusBar = null;
    target.meassageIv = null;
  }
}
