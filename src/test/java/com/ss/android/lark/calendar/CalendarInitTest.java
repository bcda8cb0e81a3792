package com.ss.android.lark.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.InitCalendarSDKRequest;
import com.bytedance.lark.sdk.LocalSdkServer;
import com.ss.android.lark.SpInit;
import com.ss.android.lark.setting.CommonConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)

public class CalendarInitTest {

    /**
     * The calendar's init (run when the calendar tab comes up) sends the SDK the device's time zone
     * and the directory it made for the SDK's zone files.
     */
    @Test
    public void initSendsTimeZoneAndResourceDirToTheSdk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        // an earlier test of the run may have brought the calendar up already (as an account change does)
        CalendarInit.refresh();

        CalendarInit.refresh();
        CalendarInit.init(app);

        InitCalendarSDKRequest sent = LocalSdkServer.getInstance().lastSent(Command.INIT_CALENDAR_SDK)
                .decode(InitCalendarSDKRequest.class);
        assertEquals("Europe/Berlin", sent.timezone);
        assertEquals(app.getFilesDir().getPath() + "/calendar", sent.resource_dir);
        assertTrue(new File(sent.resource_dir).isDirectory());
    }
}
