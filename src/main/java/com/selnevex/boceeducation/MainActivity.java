package com.selnevex.boceeducation;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.selnevex.boceeducation.activitys.LoginActivity;
import com.selnevex.boceeducation.base.MyBaseActivity;

/**
 * The main screen: the Home, Service, Circle and Me tabs.
 */
public class MainActivity extends MyBaseActivity {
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
        RadioGroup tabs = (RadioGroup) findViewById(R.id.main_tabs);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < TAB_IDS.length; i++) {
                    if (TAB_IDS[i] == checkedId) {
                        showTab(i);
                    }
                }
            }
        });
        tabs.check(R.id.tab_home);
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        if (fragments[index] != null) {
            transaction.show(fragments[index]);
        } else {
            fragments[index] = newTab(index);
            if (fragments[index] != null) {
                transaction.add(R.id.main_container, fragments[index]);
            }
        }
        transaction.commit();
    }

    /**
     * The fragment of a tab; the tabs' fragments come in with their own screens.
     */
    private Fragment newTab(int index) {
        return null;
    }
}
