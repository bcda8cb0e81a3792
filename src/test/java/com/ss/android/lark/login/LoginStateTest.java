package com.ss.android.lark.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ss.android.lark.SpInit;
import com.ss.android.lark.app.LarkApplication;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.login.service.LoginInfo;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.util.share_preference.UserSP;
import com.ss.lark.signinsdk.feature.SuiteLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoginStateTest {

    private IAccountManager accountManager;

    @Before
    public void setUp() {
        CommonConstants.setAppContext(RuntimeEnvironment.getApplication());
        SpInit.init(RuntimeEnvironment.getApplication());
        accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
        // another test may have left a user signed in
        accountManager.logout();
    }

    private static LoginInfo account(String userId, String session) {
        LoginInfo info = new LoginInfo();
        info.setUserId(userId);
        info.setSession(session);
        info.setTenantId("7");
        return info;
    }

    /** The program started with nobody signed in opens the sign-in screen. */
    @Test
    @Config(application = LarkApplication.class)
    public void aStartWithNobodySignedInOpensSignIn() throws Exception {
        Intent opened = null;
        for (int i = 0; i < 250 && opened == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull(opened);
        assertEquals(SuiteLoginActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void signingInKeepsTheUserAndSwitchesTheirPreferences() {
        assertFalse(accountManager.isLoggedIn());

        accountManager.saveLoginInfo(account("user-a", "session-a"));
        assertTrue(accountManager.isLoggedIn());
        assertEquals("user-a", accountManager.getUserId());
        UserSP.getInstance().putString("draft", "written by a");

        accountManager.saveLoginInfo(account("user-b", "session-b"));
        assertEquals("session-b", accountManager.getSession());
        assertEquals("", UserSP.getInstance().getString("draft", ""));

        accountManager.saveLoginInfo(account("user-a", "session-a2"));
        assertEquals("written by a", UserSP.getInstance().getString("draft", ""));

        accountManager.logout();
        assertFalse(accountManager.isLoggedIn());
        assertTrue(android.text.TextUtils.isEmpty(accountManager.getUserId()));
    }
}
