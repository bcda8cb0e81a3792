/*
 * Robolectric tests that the About screen's logo opens the debug page only when the application is
 * marked debuggable. Each test sets or clears the FLAG_DEBUGGABLE bit, opens About through the
 * /mine/about route with user 4501 signed in, clicks the logo, and checks what was started. The
 * finally blocks put back the saved flags and log out, so later tests see the original flags and
 * no signed-in user.
 */
package com.ss.android.lark.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.lark.SpInit;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.app.OpenedScreens;
import com.ss.android.lark.app.SignedIn;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.login.service.LoginInfo;
import com.ss.android.lark.mine.about.AboutActivity;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.setting.CommonConstants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DebugPageTest {
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    /** The About screen, by the route the Me page's row opens, with user 4501 signed in. */
    private AboutActivity openAbout(Application app) throws Exception {
        SignedIn.as("4501", "Dee");
        EasyRouter.route("/mine/about").open(app);
        // The route only records the intent; the OpenedScreens rule opens it as the running
        // screen, cast to AboutActivity.
        return (AboutActivity) screens.open(shadowOf(app).getNextStartedActivity());
    }

    /** In a debug build a tap on the About screen's logo opens the debug page, which shows the user's id. */
    @Test
    public void theLogoOpensTheDebugPageInADebugBuild() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The original flags are saved so the finally block can restore them exactly, other bits
        // included.
        int flags = app.getApplicationInfo().flags;
        // Bitwise or sets only the debuggable bit and leaves the others as they were.
        app.getApplicationInfo().flags = flags | ApplicationInfo.FLAG_DEBUGGABLE;
        try {
            openAbout(app).findViewById(R.id.layout_logo).performClick();

            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(DebugActivity.class.getName(), opened.getComponent().getClassName());
            DebugActivity debug = (DebugActivity) screens.open(opened);
            ViewGroup container = debug.findViewById(R.id.layout_container);
            // the user id row: its label button and, over it, the value
            ViewGroup userRow = (ViewGroup) container.getChildAt(1);
            // Container index 1 and row indexes 0 and 1 are fixed positions, so reordering the
            // debug page's rows changes what this test reads. The value must match the 4501 passed
            // to SignedIn.as.
            assertEquals(app.getString(R.string.Lark_Legacy_DebugUserId), ((TextView) userRow.getChildAt(0)).getText().toString());
            assertEquals("4501", ((TextView) userRow.getChildAt(1)).getText().toString());
        } finally {
            app.getApplicationInfo().flags = flags;
            LarkModuleManager.getModule(ILoginModule.class).getAccountManager().logout();
        }
    }

    /** Outside a debug build (and without the debug feature) the logo opens nothing. */
    @Test
    public void theLogoOpensNothingOtherwise() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int flags = app.getApplicationInfo().flags;
        // And with the complement clears only the debuggable bit, so this test also holds when the
        // application starts out debuggable.
        app.getApplicationInfo().flags = flags & ~ApplicationInfo.FLAG_DEBUGGABLE;
        try {
            openAbout(app).findViewById(R.id.layout_logo).performClick();
            // Null means the click started no activity at all.
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            app.getApplicationInfo().flags = flags;
            LarkModuleManager.getModule(ILoginModule.class).getAccountManager().logout();
        }
    }
}
