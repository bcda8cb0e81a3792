/*
 * Signs in a test user and keeps that user's chatter in the local chat SDK. It then opens the Me
 * page by its route, waits until the name shows, taps the about row, and builds the AboutActivity
 * that was started. The version text must equal the Lark_Legacy_AboutVersion string formatted with
 * the package's versionName. The finally block logs out so the signed-in user does not carry into
 * other tests.
 */
package com.ss.android.lark.mine.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.ss.android.lark.app.SignedIn;
import com.bytedance.lark.sdk.ChatSdkHandlers;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.contact.ContactsHomeTest;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.mine.index.LarkMineActivity;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    /** The Me tab's "about" row opens the About screen, which shows the app's version. */
    @Test
    public void showsTheAppVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedIn.as("u_about", "Abe About");
        // Keeping the chatter in ChatSdkHandlers gives the Me page's fetch the name that the test
        // waits for.
        ChatSdkHandlers.keepChatter(ContactsHomeTest.chatter("u_about", "Abe About"));
        try {
            // The route starts the Me page from the application context. Robolectric only records
            // the intent, so the test builds the activity from it.
            EasyRouter.build("/mine/entry").open(app);
            LarkMineActivity mine = Robolectric.buildActivity(LarkMineActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            // Waiting for the name confirms the page has loaded its data before the about row is
            // tapped.
            assertNotNull(ContactsHomeTest.waitForText(mine.getWindow().getDecorView(), "Abe About"));
            mine.findViewById(R.id.about_lark).performClick();

            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(AboutActivity.class.getName(), opened.getComponent().getClassName());
            AboutActivity about = Robolectric.buildActivity(AboutActivity.class, opened).setup().get();
            // The expected version is read from the package manager, so the test follows whatever
            // versionName the build has.
            String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
            assertEquals(app.getString(R.string.Lark_Legacy_AboutVersion, version),
                    ((TextView) about.findViewById(R.id.app_version)).getText().toString());
        } finally {
            LarkModuleManager.getModule(ILoginModule.class).getAccountManager().logout();
        }
    }
}
