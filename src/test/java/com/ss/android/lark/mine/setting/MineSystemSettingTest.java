/*
 * Robolectric tests of the system settings screen, driven through its real views against the local
 * SDK server. Each test opens the screen by its router path, checks that the started intent names
 * that activity, and builds it from that intent. The test then polls the main looper until the
 * server has recorded the expected command. The first test seeds a contact setting and follows the
 * switch as it shows that setting and then sends the inverse. The second clicks the clear-cache
 * row and expects a resource-clearing command and a completion toast.
 */
package com.ss.android.lark.mine.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.GetContactSettingResponse;
import com.bytedance.lark.pb.SetContactSettingRequest;
import com.bytedance.lark.sdk.LocalSdkServer;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.contact.ContactsHomeTest;
import com.ss.android.lark.module.R;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.widget.switch_button.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineSystemSettingTest {

    /**
     * Set afresh in each setUp from Robolectric's application; the router opens screens against it
     * and its shadow holds the started intents.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the app is in the foreground: an earlier test's last stopped screen turned toasts off
        UIToast.enable();
    }

    /**
     * Opening the route only records an intent on the application's shadow, and Robolectric starts
     * nothing. The intent is read back, its target class is asserted, and the activity is built
     * and taken through setup (create, start, resume) by hand.
     */
    private LarkMineSystemSettingActivity open() {
        EasyRouter.build("/mine/setting").open(app);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(LarkMineSystemSettingActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(LarkMineSystemSettingActivity.class, opened).setup().get();
    }

    /**
     * Runs up to 200 passes of idling the main looper and then sleeping 20 ms, about 4 s in all,
     * so work on other threads can post back between passes. It never asserts, so each caller
     * asserts the condition itself afterwards.
     */
    private static void waitUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * The contact request switch shows the server's setting; turning it off tells the server.
     */
    @Test
    public void theContactRequestSwitchFollowsTheServer() throws Exception {
        // The response is stored under this key before the screen opens, so the screen's load
        // finds allow_chat_application already true.
        LocalSdkServer.getInstance().put("CONTACT_SETTING",
                new GetContactSettingResponse.Builder().allow_chat_application(true).build());

        LarkMineSystemSettingActivity settings = open();
        final SwitchButton allow = settings.findViewById(R.id.mine_setting_allow_external_friend_request_switch_btn);
        // The switch is checked only after the setting arrives asynchronously, so a bare assert
        // right after setup could see it still unchecked.
        waitUntil(allow::isChecked);
        assertTrue(allow.isChecked());

        allow.performClick();
        // The wait needs a SET_CONTACT_SETTING that was sent and also decodes to false, so an
        // earlier send that still carried true does not end it.
        waitUntil(() -> LocalSdkServer.getInstance().lastSent(Command.SET_CONTACT_SETTING) != null
                && Boolean.FALSE.equals(LocalSdkServer.getInstance().lastSent(Command.SET_CONTACT_SETTING)
                .decode(SetContactSettingRequest.class).allow_chat_application));
        SetContactSettingRequest sent = LocalSdkServer.getInstance()
                .lastSent(Command.SET_CONTACT_SETTING).decode(SetContactSettingRequest.class);
        assertFalse(sent.allow_chat_application);
    }

    /** Clearing the cache has the SDK delete its resources and says it is done. */
    @Test
    public void clearsTheCache() throws Exception {
        LarkMineSystemSettingActivity settings = open();
        // Clearing the toast record first means the wait below ends only on a toast raised by this
        // click, not on one left from opening or from an earlier test.
        ShadowToast.reset();
        settings.findViewById(R.id.layout_clear_cache).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);

        // Checked only after the toast has shown, so the command has had time to reach the server.
        assertNotNull(LocalSdkServer.getInstance().lastSent(Command.CLEAR_RESOURCE_CACHE));
        Toast told = ShadowToast.getLatestToast();
        assertNotNull(told);
        // waitForText searches the toast's view tree for the resolved string and returns non-null
        // when it finds it.
        assertNotNull(ContactsHomeTest.waitForText(told.getView(), app.getString(R.string.Lark_Legacy_ClearCacheDone)));
    }
}
