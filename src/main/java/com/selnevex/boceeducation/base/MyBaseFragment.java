/*
 * Fragment counterpart of the activity helpers: image loading, keyboard control, a reusable toast
 * and a Gson instance shared by all fragments of this type. When its view is destroyed it cancels
 * the network requests tagged with the fragment, and runOnUiThread posts only while an activity is
 * attached.
 */
package com.selnevex.boceeducation.base;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.base.base.BaseFragment;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selnevex.boceeducation.MyApplication;
import com.selnevex.boceeducation.R;
import com.zhy.http.okhttp.OkHttpUtils;

public abstract class MyBaseFragment extends BaseFragment {

    private static Gson gson;
    private Toast toast;

    public void loadRoundedImage(Context context, String url, String headStr, RoundedImageView roundedImageView) {
        Glide.with(context)
                .load(url + headStr)
                .centerCrop().error(R.drawable.ic_moren)
                .into(roundedImageView);
    }

    public void closeSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) MyApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showToast(String msg) {
        if (toast == null) {
            // The host activity is the toast's context, so the first call needs the fragment
            // attached; later calls reuse that toast.
            toast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);
        }
        toast.setText(msg);
        toast.show();
    }

    /**
     * Runs the action on the host activity's UI thread. An answer that comes after the fragment
     * has left its activity is dropped.
     */
    public void runOnUiThread(Runnable action) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(action);
        }
    }

    public Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    @Override
    public void onDestroyView() {
        // Cancels, before super, every OkHttpUtils request tagged with this fragment.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroyView();
    }
}
