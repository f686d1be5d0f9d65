/*
 * Attaches the payment-success screen's title bar and list to their fields, and nulls them again
 * on unbind. bind looks each view up by id, fails if a view is missing, and casts it to the
 * field's type.
 */
package com.selnevex.boceeducation.activitys;

import android.view.View;

import butterknife.ButterKnife;

import com.selnevex.boceeducation.R;

public class PaymentSuccessActivity$$ViewBinder<T extends com.selnevex.boceeducation.activitys.PaymentSuccessActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.title = null;
    target.mRecyclerView = null;
  }
}
