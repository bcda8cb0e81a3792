/*
 * Two checks on the setting module. The first runs RxJava's io work inline on the calling thread,
 * so syncTime has finished by the time it returns. It then checks two things: the NTP time falls
 * inside the wall-clock window around the call, and the commands the local SDK server received
 * during the call hold exactly one SYNC_NTP_TIME and no GET_NTP_TIME. The second signs out and
 * stores the double-check flag in global preferences. It then opens the account-security screen
 * through the module from a bare activity and checks that the switch and its description follow
 * the stored flag.
 */
package com.ss.android.lark.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.sdk.LocalSdkServer;
import com.ss.android.lark.setting.service.INtpService;
import com.ss.android.lark.setting.service.ISettingModule;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.settingimpl.AccountAndSecurityActivity;
import com.ss.android.lark.util.share_preference.GlobalSP;
import com.ss.android.lark.widget.switch_button.SwitchButton;
import com.ss.android.lark.SpInit;

import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SettingModuleTest {

    /**
     * The setup is empty; each test prepares its own state.
     */
    @Before
    public void setUp() {
    }

    @Test
    public void ntpTimeComesFromTheServersSync() {
        INtpService ntpService = LarkModuleManager.getModule(ISettingModule.class).getNtpService();
        // The server's log of sent commands is shared across tests, so its size here marks where
        // this sync's commands begin.
        int sentBefore = LocalSdkServer.getInstance().getSent().size();
        // Swapping the io scheduler for trampoline runs io work synchronously on this thread, so
        // getNtpTime below sees a finished sync without any waiting.
        RxJavaPlugins.setIoSchedulerHandler(new Function<Scheduler, Scheduler>() {
            @Override
            public Scheduler apply(Scheduler scheduler) {
                return Schedulers.trampoline();
            }
        });
        long before = System.currentTimeMillis();
        try {
            ntpService.syncTime();
        } finally {
            // The reset runs in finally, so the default schedulers come back even if syncTime
            // throws and later tests don't run io work inline.
            RxJavaPlugins.reset();
        }
        long ntpTime = ntpService.getNtpTime();
        long after = System.currentTimeMillis();
        // The NTP time may run up to 1000 ms ahead of the clock read after the sync; for example,
        // before=10000 and after=10050 accept any value from 10000 to 11050.
        assertTrue(ntpTime >= before && ntpTime <= after + 1000);
        // the sync answers, so the app does not fall back to GET_NTP_TIME
        List<Command> ntpCommands = new ArrayList<>();
        // subList(sentBefore, size) keeps only the commands sent since the count was taken.
        for (LocalSdkServer.Sent sent : LocalSdkServer.getInstance().getSent().subList(sentBefore,
                LocalSdkServer.getInstance().getSent().size())) {
            if (sent.command == Command.SYNC_NTP_TIME || sent.command == Command.GET_NTP_TIME) {
                ntpCommands.add(sent.command);
            }
        }
        // Comparing with a one-item list checks both count and kind: two SYNC_NTP_TIME commands,
        // or any GET_NTP_TIME, fail.
        assertEquals(Collections.singletonList(Command.SYNC_NTP_TIME), ntpCommands);
    }

    @Test
    public void accountSecurityScreenShowsTheDoubleCheckSetting() {
        // signed out (as an earlier test may have left it), the screen shows the kept setting
        LarkModuleManager.getModule(ILoginModule.class).getAccountManager().logout();
        // The flag is written before the screen is built, so the screen finds it set when it
        // creates its views.
        GlobalSP.getInstance().putBoolean("key_doublecheck", true);
        // The bare Activity is only a host to start from; its shadow records the intent that
        // openAccountSecurity starts.
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        LarkModuleManager.getModule(ISettingModule.class).openAccountSecurity(settings);
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(AccountAndSecurityActivity.class.getName(), started.getComponent().getClassName());

        AccountAndSecurityActivity screen = Robolectric.buildActivity(AccountAndSecurityActivity.class, started).setup().get();
        SwitchButton doubleCheck = screen.findViewById(com.ss.android.lark.settingimpl.R.id.login_double_check);
        assertTrue(doubleCheck.isChecked());
        TextView description = screen.findViewById(com.ss.android.lark.settingimpl.R.id.double_check_description);
        // The description must be the string for the valid case, in agreement with the checked
        // switch.
        assertEquals(screen.getString(com.ss.android.lark.settingimpl.R.string.Lark_Settings_DescriptionIfDoubleCheckValid),
                description.getText().toString());
    }
}
