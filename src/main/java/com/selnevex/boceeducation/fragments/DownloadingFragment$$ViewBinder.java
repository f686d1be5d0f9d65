/*
 * Binds the three views of the downloading screen into a DownloadingFragment and releases them
 * again. bind looks each view up by id, casts it and stores it in the matching field; the quoted
 * text names that field in the error ButterKnife raises when the view is missing. unbind clears
 * the same three fields.
 */
package com.selnevex.boceeducation.fragments;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.views.NoDataView;

public class DownloadingFragment$$ViewBinder<T extends DownloadingFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = (XRecyclerView) finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.rootView = (FrameLayout) finder.castView(view, R.id.root_view, "field 'rootView'");
    view = finder.findRequiredView(source, R.id.no_data_view, "field 'noDataView'");
    target.noDataView = (NoDataView) finder.castView(view, R.id.no_data_view, "field 'noDataView'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields stops the fragment from holding views after its view hierarchy is gone.
    target.mRecyclerView = null;
    target.rootView = null;
    target.noDataView = null;
  }
}
