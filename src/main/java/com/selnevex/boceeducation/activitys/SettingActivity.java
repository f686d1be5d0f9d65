/*
 * Settings screen. Its two switches write straight to PreferenceUtil, its rows open the binding
 * and feedback screens, and two confirm dialogs clear the cache or log out. Clearing empties
 * Glide's memory cache and everything inside the app's cache directory. Logging out replaces the
 * cached user with an empty one that keeps only the key, saves it, and posts a RefreshCircleEvent
 * before this screen closes.
 */
package com.selnevex.boceeducation.activitys;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CompoundButton;

import com.base.base.TitleBar;
import com.bumptech.glide.Glide;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.UserSession;
import com.selnevex.boceeducation.base.MyBaseActivity;
import com.selnevex.boceeducation.bean.UserBean;
import com.selnevex.boceeducation.dialogs.DialogManager;
import com.selnevex.boceeducation.event.RefreshCircleEvent;
import com.selnevex.boceeducation.utils.PreferenceUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * Settings: account bindings, the mobile-network switches, clear cache, feedback and log out.
 */
public class SettingActivity extends MyBaseActivity implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        TitleBar title = (TitleBar) findViewById(R.id.title);
        title.setTitle(getString(R.string.setting_title));
        title.setDividerColor(ContextCompat.getColor(context, R.color.base_color_4));
        title.setLeftImageResource(R.drawable.ic_back);
        title.setLeftClickListener(this);
        CompoundButton mobilePlay = (CompoundButton) findViewById(R.id.mobile_play_switch);
        // The switch is set before its listener is attached, so showing the initial value does not
        // write back to preferences.
        mobilePlay.setChecked(PreferenceUtil.isMobilePlayAllowed());
        mobilePlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                PreferenceUtil.setMobilePlayAllowed(checked);
            }
        });
        // Same order as above: the stored state is shown first, then the listener is attached, so
        // each toggle is saved at once.
        CompoundButton mobileDownload = (CompoundButton) findViewById(R.id.mobile_download_switch);
        mobileDownload.setChecked(PreferenceUtil.isMobileNetworkAllowed());
        mobileDownload.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                PreferenceUtil.setMobileNetworkAllowed(checked);
            }
        });
        findViewById(R.id.bind_on_account_tv).setOnClickListener(this);
        findViewById(R.id.feedback_tv).setOnClickListener(this);
        findViewById(R.id.clean_cache_tv).setOnClickListener(this);
        findViewById(R.id.logout_bt).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bind_on_account_tv:
                openActivity(context, BindOnAccountActivity.class);
                break;
            case R.id.feedback_tv:
                openActivity(context, FeedbackActivity.class);
                break;
            case R.id.clean_cache_tv:
                DialogManager.getInstance().showCleanCacheDialog(context, new DialogManager.ConfirmCallback() {
                    @Override
                    public void onConfirm(boolean isConfirm) {
                        // A cancelled dialog changes nothing.
                        if (isConfirm) {
                            // Only the memory cache is cleared here; files on disk are removed by
                            // delete on the next line.
                            Glide.get(context).clearMemory();
                            delete(getCacheDir());
                            showToast("清除成功");
                        }
                    }
                });
                break;
            case R.id.logout_bt:
                DialogManager.getInstance().showLogoutDialog(context, new DialogManager.ConfirmCallback() {
                    @Override
                    public void onConfirm(boolean isConfirm) {
                        if (isConfirm) {
                            logout();
                        }
                    }
                });
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * Forgets the user on this phone; the key from the boot page stays.
     */
    private void logout() {
        // Copying just the key into an otherwise empty UserBean drops every other field, both from
        // the session and from the saved JSON.
        UserBean loggedOut = new UserBean();
        loggedOut.setKey(UserSession.getKey());
        UserSession.setUser(loggedOut);
        PreferenceUtil.saveUserInfo(getGson().toJson(loggedOut));
        // LoginActivity, if it is open, finishes on this event; any other subscriber to it also
        // receives it.
        EventBus.getDefault().post(new RefreshCircleEvent());
        finish();
    }

    /**
     * Deletes everything below dir but keeps dir itself: each child is emptied first, then
     * removed. listFiles returns null for a plain file or an unreadable directory, and that ends
     * the recursion. Example: for cache/a/b.txt, delete(a) removes b.txt and then a is deleted,
     * but cache remains. Results of delete are ignored, so a file that cannot be removed is
     * skipped without notice.
     */
    private static void delete(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                delete(file);
                file.delete();
            }
        }
    }
}
