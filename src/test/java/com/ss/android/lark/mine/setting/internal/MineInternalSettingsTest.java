/*
 * Checks that opening the internal settings route sends a request for the remote feature gates. It
 * then waits until the page enables its restart button and shows its loaded text.
 */
package com.ss.android.lark.mine.setting.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.sdk.LocalSdkServer;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.module.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MineInternalSettingsTest {

    /**
     * The internal settings page (route /mine/setting/internal) has the feature gates fetched from
     * the server when it opens, and once they are in it offers the restart.
     */
    @Test
    public void opensFetchesTheGatesAndOffersTheRestart() throws Exception {
        // A bare activity serves only as the context the route opens from, so the started intent
        // can be read from its shadow.
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        EasyRouter.build("/mine/setting/internal").open(main);
        MineInternalSettingsActivity page = Robolectric.buildActivity(MineInternalSettingsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        // Up to 200 passes of a 20 ms sleep and then a looper idle. The restart button turning
        // enabled is taken as the sign that the gates have arrived, and the assert below fails if
        // it never does.
        for (int i = 0; i < 200 && !page.findViewById(R.id.internal_settings_restart).isEnabled(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(page.findViewById(R.id.internal_settings_restart).isEnabled());
        assertEquals(page.getString(R.string.Lark_Legacy_InternalSettingsLoaded),
                ((TextView) page.findViewById(R.id.internal_settings_state)).getText().toString());
        // A non-null record shows the fetch went through the local SDK server rather than the page
        // enabling itself unprompted.
        assertNotNull(LocalSdkServer.getInstance().lastSent(Command.GET_REMOTE_FEATURE_GATING_CONFIG));
    }
}
