/*
 * Shows a login tab and a register tab in a swipeable pager, and closes the screen when a
 * RefreshCircleEvent is posted on the default EventBus. initView registers the subscriber and
 * onDestroy unregisters it, so these two calls must stay paired.
 */
package com.selnevex.boceeducation.activitys;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.base.adapter.TabFragmentPagerAdapter;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.base.MyBaseActivity;
import com.selnevex.boceeducation.event.RefreshCircleEvent;
import com.selnevex.boceeducation.fragments.LoginFragment;
import com.selnevex.boceeducation.fragments.RegisterFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Arrays;

/**
 * Log in or register, one tab each; closes once the user is logged in.
 */
public class LoginActivity extends MyBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        // Registering here keeps the subscription alive for the whole life of the activity,
        // including while it is in the background.
        EventBus.getDefault().register(this);
        TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
        // The two lists match by index: the first fragment gets the first title, so their order
        // must agree.
        adapter.setData(Arrays.<Fragment>asList(new LoginFragment(), new RegisterFragment()),
                Arrays.asList(getString(R.string.login_text), getString(R.string.register_text)));
        ViewPager pager = (ViewPager) findViewById(R.id.login_pager);
        pager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.login_tabs)).setupWithViewPager(pager);
    }

    /**
     * MAIN thread mode makes finish run on the UI thread, whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoggedIn(RefreshCircleEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
