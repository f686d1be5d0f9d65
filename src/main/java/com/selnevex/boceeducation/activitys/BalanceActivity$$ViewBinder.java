/*
 * Binds the balance screen. bind finds the title bar, balance row, root frame and price text by id
 * and assigns them to the activity, attaching a click handler to the balance row only. That
 * handler calls onViewClicked, and unbind clears all four fields.
 */
package com.selnevex.boceeducation.activitys;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selnevex.boceeducation.R;

public class BalanceActivity$$ViewBinder<T extends BalanceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.balance_layout, "field 'balanceLayout' and method 'onViewClicked'");
    target.balanceLayout = finder.castView(view, R.id.balance_layout, "field 'balanceLayout'");
    // Debounced, so a rapid second tap on the balance row does not run onViewClicked again right
    // away.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The root frame must exist, because initView adds the top-up panel to it.
    view = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.root_view, "field 'rootView'");
    view = finder.findRequiredView(source, R.id.price_tv, "field 'priceTv'");
    target.priceTv = finder.castView(view, R.id.price_tv, "field 'priceTv'");
  }

  @Override
  public void unbind(T target) {
    target.title = null;
    target.balanceLayout = null;
    target.rootView = null;
    target.priceTv = null;
  }
}
