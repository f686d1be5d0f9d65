/*
 * Connects PersonageFragment to the views of its inflated layout and removes those links again.
 * bind looks up each id in source and stores the view in the fragment field of the same name. For
 * thirteen ids it also attaches a click listener that calls the fragment's single
 * onViewClicked(View) handler, which then dispatches on the view id. unbind clears the stored
 * fields, so bind must have run first and the fragment must not read those fields after unbind.
 */
package com.selnevex.boceeducation.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.makeramen.roundedimageview.RoundedImageView;
import com.selnevex.boceeducation.R;

/**
 * The bound T extends PersonageFragment lets this class assign the fragment's package-private view
 * fields directly. That only works because both classes are in the same package.
 */
public class PersonageFragment$$ViewBinder<T extends PersonageFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local view is reused for every lookup. Each step first fetches the raw View, then
        // casts it to the field's declared type, then may attach a listener to that same raw
        // reference.
        View view;
        // fakeStatusBar is declared as plain View, so it is assigned without castView. Because it
        // has no listener, its description names only the field.
        view = (View) finder.findRequiredView(source, R.id.fake_status_bar, "field 'fakeStatusBar'");
        target.fakeStatusBar = view;
        // findRequiredView fails with an exception naming this description when the id is not in
        // source. A layout that lacks any of these ids therefore breaks bind outright rather than
        // leaving a field null.
        view = (View) finder.findRequiredView(source, R.id.login_tv, "field 'loginTv' and method 'onViewClicked'");
        // castView checks the found view against TextView. A layout that puts a different widget
        // at login_tv makes bind fail here, using the "field 'loginTv'" description in the error.
        target.loginTv = (TextView) finder.castView(view, R.id.login_tv, "field 'loginTv'");
        // DebouncingOnClickListener drops a second click that arrives before the main thread has
        // re-enabled clicks after the first one. It is the first guard against double taps;
        // onViewClicked adds its own ClickUtils check on top.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Every listener forwards the clicked view unchanged. The fragment must therefore
                // tell the views apart with view.getId(), not by which listener fired.
                target.onViewClicked(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.avatar_iv, "field 'avatarIv' and method 'onViewClicked'");
        target.avatarIv = (RoundedImageView) finder.castView(view, R.id.avatar_iv, "field 'avatarIv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.identity_tv, "field 'identityTv' and method 'onViewClicked'");
        target.identityTv = (TextView) finder.castView(view, R.id.identity_tv, "field 'identityTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.nickname_tv, "field 'nicknameTv' and method 'onViewClicked'");
        target.nicknameTv = (TextView) finder.castView(view, R.id.nickname_tv, "field 'nicknameTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // loginLayout, loginOutLayout and backgroundIv are bound as fields only, with no listener.
        // The fragment only toggles their visibility or loads an image into them.
        view = (View) finder.findRequiredView(source, R.id.login_layout, "field 'loginLayout'");
        target.loginLayout = (LinearLayout) finder.castView(view, R.id.login_layout, "field 'loginLayout'");
        view = (View) finder.findRequiredView(source, R.id.login_out_layout, "field 'loginOutLayout'");
        target.loginOutLayout = (LinearLayout) finder.castView(view, R.id.login_out_layout, "field 'loginOutLayout'");
        view = (View) finder.findRequiredView(source, R.id.background_iv, "field 'backgroundIv'");
        target.backgroundIv = (ImageView) finder.castView(view, R.id.background_iv, "field 'backgroundIv'");
        view = (View) finder.findRequiredView(source, R.id.download_layout, "field 'downloadLayout' and method 'onViewClicked'");
        target.downloadLayout = (LinearLayout) finder.castView(view, R.id.download_layout, "field 'downloadLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.already_bought_tv, "field 'alreadyBoughtTv' and method 'onViewClicked'");
        // The cast is to LinearLayout, matching the field's declared type rather than its name.
        // The layout must place a LinearLayout at already_bought_tv or castView fails.
        target.alreadyBoughtTv = (LinearLayout) finder.castView(view, R.id.already_bought_tv, "field 'alreadyBoughtTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.earnings_layout, "field 'earningsLayout' and method 'onViewClicked'");
        target.earningsLayout = (LinearLayout) finder.castView(view, R.id.earnings_layout, "field 'earningsLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.coupon_layout, "field 'couponLayout' and method 'onViewClicked'");
        target.couponLayout = (LinearLayout) finder.castView(view, R.id.coupon_layout, "field 'couponLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.payment_code_tv, "field 'paymentCodeTv' and method 'onViewClicked'");
        // The same rule holds for paymentCodeTv: the view at payment_code_tv must be a
        // LinearLayout.
        target.paymentCodeTv = (LinearLayout) finder.castView(view, R.id.payment_code_tv, "field 'paymentCodeTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.seting_layout, "field 'setingLayout' and method 'onViewClicked'");
        target.setingLayout = (LinearLayout) finder.castView(view, R.id.seting_layout, "field 'setingLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.meassage_iv, "field 'meassageIv' and method 'onViewClicked'");
        target.meassageIv = (ImageView) finder.castView(view, R.id.meassage_iv, "field 'meassageIv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // balance_layout and integral_layout get a click listener but no field. For that reason
        // neither appears in unbind.
        view = (View) finder.findRequiredView(source, R.id.balance_layout, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.integral_layout, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulls exactly the fifteen fields that bind assigned, so the fragment stops referencing
        // the old view tree. The click listeners stay attached to the views themselves.
        target.fakeStatusBar = null;
        target.loginTv = null;
        target.avatarIv = null;
        target.identityTv = null;
        target.nicknameTv = null;
        target.loginLayout = null;
        target.loginOutLayout = null;
        target.backgroundIv = null;
        target.downloadLayout = null;
        target.alreadyBoughtTv = null;
        target.earningsLayout = null;
        target.couponLayout = null;
        target.paymentCodeTv = null;
        target.setingLayout = null;
        target.meassageIv = null;
    }
}
