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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SettingModuleTest {

    @Before
    public void setUp() {
        CommonConstants.setAppContext(RuntimeEnvironment.getApplication());
        SpInit.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void ntpTimeComesFromTheServersClock() {
        INtpService ntpService = LarkModuleManager.getModule(ISettingModule.class).getNtpService();
        long before = System.currentTimeMillis();
        long ntpTime = ntpService.getNtpTime();
        long after = System.currentTimeMillis();
        assertTrue(ntpTime >= before && ntpTime <= after + 1000);
        assertTrue(LocalSdkServer.getInstance().lastSent(Command.SYNC_NTP_TIME) != null);
    }

    @Test
    public void accountSecurityScreenShowsTheDoubleCheckSetting() {
        // signed out (as an earlier test may have left it), the screen shows the kept setting
        LarkModuleManager.getModule(ILoginModule.class).getAccountManager().logout();
        GlobalSP.getInstance().putBoolean("key_doublecheck", true);
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        LarkModuleManager.getModule(ISettingModule.class).openAccountSecurity(settings);
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(AccountAndSecurityActivity.class.getName(), started.getComponent().getClassName());

        AccountAndSecurityActivity screen = Robolectric.buildActivity(AccountAndSecurityActivity.class, started).setup().get();
        SwitchButton doubleCheck = screen.findViewById(com.ss.android.lark.settingimpl.R.id.login_double_check);
        assertTrue(doubleCheck.isChecked());
        TextView description = screen.findViewById(com.ss.android.lark.settingimpl.R.id.double_check_description);
        assertEquals(screen.getString(com.ss.android.lark.settingimpl.R.string.Lark_Settings_DescriptionIfDoubleCheckValid),
                description.getText().toString());
    }
}
