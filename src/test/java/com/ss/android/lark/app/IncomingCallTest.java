/*
 * Grants the microphone and camera, opens the app signed in, and keeps the caller's chatter. It
 * then has the video chat handlers push an incoming call from that caller. The test waits for the
 * video chat activity to be started, opens it through the screens rule, and checks that the
 * caller's name is shown.
 */
package com.ss.android.lark.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bytedance.lark.pb.Chatter;
import com.bytedance.lark.sdk.ChatSdkHandlers;
import com.bytedance.lark.sdk.VideoChatSdkHandlers;
import com.ss.android.vc.R;
import com.ss.android.vc.business.bytertc.single.ByteRTCVideoChatActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What a start sets up is set up after a sign-in too: the video chat engine hears the server's calls. */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest {
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    @Test
    public void anIncomingCallRingsAfterASignIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The audio and camera permissions are granted before the call arrives.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        screens.open(SignedIn.as("4401", "Ivy"));
        // The caller is kept so the call screen can look up their name.
        ChatSdkHandlers.keepChatter(new Chatter.Builder().id("4402").name("Cal").build());

        // The server pushes a call from this user to the signed-in one.
        VideoChatSdkHandlers.incomingCall("4402");

        Intent ringing = null;
        // Up to 500 rounds of an idle and a 20 ms sleep, about 10 seconds; other activities
        // started meanwhile are skipped.
        for (int i = 0; i < 500 && ringing == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null && ByteRTCVideoChatActivity.class.getName().equals(started.getComponent().getClassName())) {
                ringing = started;
            }
            Thread.sleep(20);
        }
        // The ringing intent carries fragment type 1; -1 would mean the extra is missing.
        assertEquals(1, ringing.getIntExtra(ByteRTCVideoChatActivity.KEY_FRAGMENT_TYPE, -1));
        ByteRTCVideoChatActivity screen = (ByteRTCVideoChatActivity) screens.open(ringing);
        shadowOf(Looper.getMainLooper()).idle();
        // The calling username view shows the kept chatter's name.
        assertEquals("Cal", ((TextView) screen.findViewById(R.id.calling_username)).getText().toString());
    }
}
