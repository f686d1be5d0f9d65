package com.base.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

/**
 * Base of every fragment: inflates getLayoutId(), binds the views and runs initView() each time
 * the view is made; the views are unbound when it goes.
 */
public abstract class BaseFragment extends Fragment {
    protected Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        context = getActivity();
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    public abstract int getLayoutId();

    /**
     * Sets the bound views up; a fragment without bound views does it in onViewCreated instead.
     */
    public void initView() {
    }

    public void openActivity(Context context, Class<?> cls) {
        BaseActivity.openActivity(context, cls);
    }

    public void openActivity(Context context, Class<?> cls, String id) {
        BaseActivity.openActivity(context, cls, id);
    }

    public void loadImage(Context context, int resId, ImageView imageView) {
        com.bumptech.glide.Glide.with(context).load(resId).into(imageView);
    }
}
