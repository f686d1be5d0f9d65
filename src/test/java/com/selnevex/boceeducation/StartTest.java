/*
 * Covers startup. The boot page gets a key from the backend and keeps it in the session and the
 * stored preferences before the tabs open. A boot page brought to the front finishes and leaves
 * the tabs in place. A refused login reaches the callback's onFailure with the backend's message
 * unchanged.
 */
package com.selnevex.boceeducation;

import android.content.Intent;
import android.widget.RadioButton;

import com.base.callback.ResponseCallback;
import com.selnevex.boceeducation.activitys.BootPageActivity;
import com.selnevex.boceeducation.bean.UserBean;
import com.selnevex.boceeducation.utils.PasswordEncoder;
import com.selnevex.boceeducation.utils.PreferenceUtil;

import org.junit.Test;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void theBootPageStoresTheBackendsKeyAndOpensTheTabs() {
        MainActivity main = host.waitFor(MainActivity.class);
        // The key stays empty until the boot page's key request has been answered.
        assertTrue(host.until(() -> !UserSession.getKey().isEmpty()));
        // The backend's store knowing the key shows that it was issued there.
        assertTrue(host.backend().store().knowsKey(UserSession.getKey()));
        assertTrue(PreferenceUtil.getUserInfo().contains(UserSession.getKey()));
        assertTrue(((RadioButton) main.findViewById(R.id.tab_home)).isChecked());
        assertEquals("我的", ((RadioButton) main.findViewById(R.id.tab_me)).getText().toString());
    }

    @Test
    public void theBootPageBroughtToTheFrontFinishesAndTheTabsStay() {
        MainActivity main = host.waitFor(MainActivity.class);
        // The boot page is expected to finish itself when started with this flag, so main becomes
        // current again.
        main.startActivity(new Intent(main, BootPageActivity.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
        assertTrue(host.until(() -> host.current() == main));
    }

    @Test
    public void aFailureAnswerReachesOnFailureWithTheBackendsMessage() {
        MainActivity main = host.waitFor(MainActivity.class);
        // A one-element array, because the anonymous callback can only capture effectively final
        // locals; the callback writes into it and host.until reads it.
        final String[] failure = new String[1];
        ApiService.login(main, TEACHER_TEL, PasswordEncoder.encode("wrong"), new ResponseCallback<UserBean>() {
            @Override
            public void onFailure(String msg, int code) {
                failure[0] = msg;
            }
        });
        assertTrue(host.until(() -> failure[0] != null));
        // The backend's refusal text for a wrong password, passed through as the failure message.
        assertEquals("密码错误", failure[0]);
    }
}
