/*
 * Opens the device page through the /mine/profile route from a plain activity, then turns the
 * phone notification switch off. It checks two results: the notify details view goes from VISIBLE
 * to GONE, and the last SET_NOTIFY_SETTING request the local SDK server received decodes with
 * is_push_enabled false. The device manager's push flag is forced to true before the test and set
 * back to true after it, so the switch starts checked and later tests do not inherit push off.
 */
package com.ss.android.lark.mine.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.SetNotifySettingRequest;
import com.bytedance.lark.sdk.LocalSdkServer;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.device.service.IDeviceModule;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.widget.switch_button.SwitchButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MineProfileDetailTest {

    /**
     * Runs after the test whether it passed or failed, putting push back on.
     */
    @After
    public void pushesOnAgain() {
        LarkModuleManager.getModule(IDeviceModule.class).getDeviceManager().setPushEnabled(true);
    }

    /**
     * On the Me tab's device page (route /mine/profile) turning off the phone notifications sends the
     * setting to the server, and once it is taken the page hides the notification details.
     */
    @Test
    public void turningPhoneNotificationsOffIsSentAndHidesTheDetails() throws Exception {
        // Both flags are set before the page is built, so the asserts below can expect a checked
        // switch and visible details.
        LarkModuleManager.getModule(IDeviceModule.class).getDeviceManager().setPushEnabled(true);
        // an earlier test may have left the phone's notifications off while a desktop is online
        LarkModuleManager.getModule(IDeviceModule.class).getDeviceManager().setMobileNotifyDisabled(false);
        // A bare activity serves as the route's starting context, so the started intent is read
        // from that activity's shadow.
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        EasyRouter.build("/mine/profile").open(main);
        LarkMineProfileDetailActivity page = Robolectric.buildActivity(LarkMineProfileDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        SwitchButton pushSwitch = page.findViewById(R.id.notify_switch);
        View details = page.findViewById(R.id.notify_detail);
        assertTrue(pushSwitch.isChecked());
        assertEquals(View.VISIBLE, details.getVisibility());
        pushSwitch.performClick();

        // The details are expected to hide only after the setting has been handled. The loop waits
        // up to 200 rounds of a 20 ms sleep plus looper idling, about four seconds.
        for (int i = 0; i < 200 && details.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, details.getVisibility());
        // The most recent SET_NOTIFY_SETTING request is decoded as SetNotifySettingRequest. Its
        // boxed flag is compared with Boolean.FALSE, so a missing value also fails the assert.
        SetNotifySettingRequest sent = LocalSdkServer.getInstance().lastSent(Command.SET_NOTIFY_SETTING)
                .decode(SetNotifySettingRequest.class);
        assertEquals(Boolean.FALSE, sent.is_push_enabled);
    }
}
