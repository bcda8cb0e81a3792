/*
 * Reaches the notification settings through the system settings screen's notification row. It
 * checks that the message-detail switch starts checked while the setting service reports
 * notifications on. Two clicks then turn the stored value off and back on, and it is read from the
 * service after each click.
 */
package com.ss.android.lark.mine.setting.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bytedance.lark.pb.GetContactSettingResponse;
import com.bytedance.lark.sdk.LocalSdkServer;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.mine.setting.LarkMineSystemSettingActivity;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.setting.service.ISettingModule;
import com.ss.android.lark.setting.service.ISettingService;
import com.ss.android.lark.widget.switch_button.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MineNotificationSettingsTest {

    /**
     * The system settings' notification row opens the notification settings; the switch that shows a
     * message's text in its notification is kept when turned off and again when turned back on.
     */
    @Test
    public void theMessageDetailSwitchIsKeptBothWays() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The same service instance is used to set the start state and to read the stored value
        // after each click.
        ISettingService settings = LarkModuleManager.getModule(ISettingModule.class).getSettingService();
        // Forcing the stored value on makes the first click a turn-off, whatever an earlier test
        // left.
        settings.setNotificationOn(true);
        LocalSdkServer.getInstance().put("CONTACT_SETTING",
                new GetContactSettingResponse.Builder().allow_chat_application(true).build());

        EasyRouter.build("/mine/setting").open(app);
        LarkMineSystemSettingActivity system = Robolectric.buildActivity(LarkMineSystemSettingActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        system.findViewById(R.id.setting_notification).performClick();
        // The row starts its screen from the system activity, so this intent comes from that
        // activity's shadow, not from the application's as the route's did.
        Intent opened = shadowOf(system).getNextStartedActivity();
        assertEquals(MineNotificationSettingsActivity.class.getName(), opened.getComponent().getClassName());
        MineNotificationSettingsActivity page = Robolectric.buildActivity(MineNotificationSettingsActivity.class,
                opened).setup().get();
        // Idling lets the page bind the stored value to its switch before it is asserted.
        shadowOf(Looper.getMainLooper()).idle();
        SwitchButton detail = page.findViewById(R.id.notify_detail);
        assertTrue(detail.isChecked());

        detail.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Read from the setting service rather than the switch, to show the change was stored and
        // not only drawn.
        assertFalse(settings.isNotificationOn());
        detail.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the second click both the switch and the stored value are on again.
        assertTrue(detail.isChecked());
        assertTrue(settings.isNotificationOn());
    }
}
