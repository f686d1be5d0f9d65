/*
 * Binds the views of ForgetThePaymentPasswordActivity with ButterKnife. bind looks up each
 * required view by id in source, stores it in the matching field of target, and sends clicks on
 * four of those views to the one onViewClicked method. unbind clears the same nine fields.
 * findRequiredView fails when an id is missing from the inflated layout, so every id used here
 * must exist there. Every field assigned here must stay reachable from this package.
 */
package com.selnevex.boceeducation.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.base.base.TitleBar;
import com.selnevex.boceeducation.R;

public class ForgetThePaymentPasswordActivity$$ViewBinder<T extends ForgetThePaymentPasswordActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The description string passed with each lookup only appears in the error raised when the view
   * is absent, naming the field and method that needed it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fake_status_bar, "field 'fakeStatusBar'");
    // Plain View fields take a direct cast, while typed fields go through castView, which reports
    // the field description if the view's class does not match.
    target.fakeStatusBar = (View) view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.back_iv, "field 'backIv' and method 'onViewClicked'");
    target.backIv = finder.castView(view, R.id.back_iv, "field 'backIv'");
    // The debouncing listener collapses rapid repeated taps, so a quick double tap on the back
    // icon reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.phone_et, "field 'phoneEt'");
    target.phoneEt = finder.castView(view, R.id.phone_et, "field 'phoneEt'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = (View) view;
    view = finder.findRequiredView(source, R.id.get_code_bt, "field 'getCodeBt' and method 'onViewClicked'");
    target.getCodeBt = finder.castView(view, R.id.get_code_bt, "field 'getCodeBt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.code_et, "field 'codeEt'");
    target.codeEt = finder.castView(view, R.id.code_et, "field 'codeEt'");
    view = finder.findRequiredView(source, R.id.confirm_bt, "field 'confirmBt' and method 'onViewClicked'");
    target.confirmBt = finder.castView(view, R.id.confirm_bt, "field 'confirmBt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The root layout is clickable too, so a tap on empty space reaches onViewClicked, which hides
    // the keyboard for it.
    view = finder.findRequiredView(source, R.id.root_view, "field 'rootView' and method 'onViewClicked'");
    target.rootView = finder.castView(view, R.id.root_view, "field 'rootView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Only the field references are dropped; the click listeners set in bind stay attached to the
   * views themselves.
   */
  @Override public void unbind(T target) {
    target.fakeStatusBar = null;
    target.title = null;
    target.backIv = null;
    target.phoneEt = null;
    target.line = null;
    target.getCodeBt = null;
    target.codeEt = null;
    target.confirmBt = null;
    target.rootView = null;
  }
}
