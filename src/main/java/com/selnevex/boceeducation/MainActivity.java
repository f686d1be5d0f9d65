/*
 * Hosts four tab fragments in one container, switched by a RadioGroup. Each fragment is made on
 * its first selection and then kept, hidden and shown. Reselecting an existing tab tells it to
 * refresh: Home and Service through an event, Circle and Me through a direct call. It also opens
 * the login screen on NeedLoginEvent and lets the Service tab take the back key first.
 */
package com.selnevex.boceeducation;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.selnevex.boceeducation.activitys.LoginActivity;
import com.selnevex.boceeducation.base.MyBaseActivity;
import com.selnevex.boceeducation.event.NeedLoginEvent;
import com.selnevex.boceeducation.event.RefreshEvent;
import com.selnevex.boceeducation.event.ServiceRefreshEvent;
import com.selnevex.boceeducation.home.HomeFragment;
import com.selnevex.boceeducation.home.MyCircleFragment;
import com.selnevex.boceeducation.home.MyServiceFragment;
import com.selnevex.boceeducation.home.PersonageFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen: the Home, Service, Circle and Me tabs. A tab shown again refreshes, and
 * NeedLoginEvent opens the login screen.
 */
public class MainActivity extends MyBaseActivity {
    private static final int HOME = 0, SERVICE = 1, CIRCLE = 2, ME = 3;
    /**
     * The index order must match HOME, SERVICE, CIRCLE and ME, because showTab and newTab use one
     * index for the button, the fragment slot and the cast.
     */
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_service, R.id.tab_circle, R.id.tab_me};
    private final Fragment[] fragments = new Fragment[TAB_IDS.length];

    public static void start(Context context) {
        openActivity(context, MainActivity.class);
    }

    public static void openLogin(Context context) {
        openActivity(context, LoginActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy, so login requests arrive only while this
        // screen exists.
        EventBus.getDefault().register(this);
        RadioGroup tabs = (RadioGroup) findViewById(R.id.main_tabs);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A cleared group reports -1, which matches no id, so nothing changes.
                for (int i = 0; i < TAB_IDS.length; i++) {
                    if (TAB_IDS[i] == checkedId) {
                        showTab(i);
                    }
                }
            }
        });
        // Checking the button fires the listener above, which creates and shows the Home tab.
        tabs.check(R.id.tab_home);
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every existing fragment is hidden first, so only the chosen one ends up visible.
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        if (fragments[index] == null) {
            fragments[index] = newTab(index);
            transaction.add(R.id.main_container, fragments[index]);
            transaction.commit();
            // A newly added tab gets no refresh call.
            return;
        }
        transaction.show(fragments[index]);
        transaction.commit();
        switch (index) {
            case HOME:
                EventBus.getDefault().post(new RefreshEvent());
                break;
            case SERVICE:
                EventBus.getDefault().post(new ServiceRefreshEvent());
                break;
            case CIRCLE:
                ((MyCircleFragment) fragments[index]).refresh();
                break;
            default:
                ((PersonageFragment) fragments[index]).refreshLoginState();
                break;
        }
    }

    private static Fragment newTab(int index) {
        switch (index) {
            case HOME:
                return new HomeFragment();
            case SERVICE:
                return new MyServiceFragment();
            case CIRCLE:
                return new MyCircleFragment();
            default:
                return new PersonageFragment();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNeedLogin(NeedLoginEvent event) {
        openLogin(context);
    }

    /** Back first closes the Service tab's filter panel when it is open. */
    @Override
    public void onBackPressed() {
        // When the Service tab's closeScreenIfShowing returns true, it has handled the back press
        // and the screen stays open.
        if (fragments[SERVICE] != null && ((MyServiceFragment) fragments[SERVICE]).closeScreenIfShowing()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
