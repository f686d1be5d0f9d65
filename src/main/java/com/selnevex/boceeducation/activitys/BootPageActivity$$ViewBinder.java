/*
 * Stores the boot layout's image_iv view in imageIv when binding, failing with an error that names
 * the field if the id is missing, and sets it back to null on unbind.
 */
package com.selnevex.boceeducation.activitys;

import android.view.View;

import butterknife.ButterKnife;

import com.selnevex.boceeducation.R;

public class BootPageActivity$$ViewBinder<T extends BootPageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_iv, "field 'imageIv'");
    target.imageIv = finder.castView(view, R.id.image_iv, "field 'imageIv'");
  }

  @Override public void unbind(T target) {
    target.imageIv = null;
  }
}
