/*
 * Places a voice call from a contact's profile card and checks two endings: the caller hanging up
 * before an answer, and the other side answering and then leaving. call() opens the card, picks
 * "Voice call" from the phone button's menu, and returns the call screen once the caller's id is
 * in the signalling room named by the current call's id. The other side is driven only through
 * LocalSignalingServer's join, publish and leave calls. Each test starts from a reset signalling
 * server and a fresh sign-in, and signOut hangs up through VoIpEngineController and logs out, so
 * the engine holds no call when the next test begins.
 */
package com.ss.android.lark.voip.service.impl.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.lark.sdk.ChatSdkHandlers;
import com.ss.android.lark.SpInit;
import com.ss.android.lark.app.AppEnvProvider;
import com.ss.android.lark.app.OpenedScreens;
import com.ss.android.lark.app.ScreenViews;
import com.ss.android.lark.contact.ContactsHomeTest;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.profile.ContactsProfileLauncher;
import com.ss.android.lark.profile.LarkContactsProfileActivity;
import com.ss.android.lark.setting.AppEnv;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.voip.service.IVoIpModule;
import com.ss.android.lark.voip.service.impl.R;
import com.ss.android.lark.voip.service.impl.service.VoiceCall;

import bytesocketio.io.socket.client.LocalSignalingServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * A voice call from a person's card (the phone button's menu, "Voice call"), carried on the ByteRTC
 * engine: the stand-in signalling server plays the other side.
 */
@RunWith(RobolectricTestRunner.class)

public class VoIpCallTest {
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    private Application app;

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.INTERNET,
                Manifest.permission.MODIFY_AUDIO_SETTINGS);
        // The reset comes before sign-in, so rooms start empty.
        LocalSignalingServer.getInstance().reset();
        // The caller's id "u_viewer" is what call() later waits for in the signalling room.
        com.ss.android.lark.app.SignedIn.as("u_viewer", "Vera Viewer");
        // Gives "u_val" the name "Val Voice", which the card and the call screen must show.
        ChatSdkHandlers.keepChatter(ContactsHomeTest.chatter("u_val", "Val Voice"));
        // Drops intents that earlier tests started and never built.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
    }

    @After
    public void signOut() {
        // Called even when the test already ended the call.
        VoIpEngineController.getInstance().hangUp();
        // the engine is left (and the SDK's engine destroyed) on the main looper
        shadowOf(Looper.getMainLooper()).idle();
        LarkModuleManager.getModule(ILoginModule.class).getAccountManager().logout();
    }

    /** The card's voice call calls the person on the call screen; hanging up before an answer cancels it. */
    @Test
    public void aVoiceCallFromTheCardIsHungUp() throws Exception {
        VoIpCallActivity screen = call();
        // Read before the hang-up, so its status and id stay available afterwards.
        VoiceCall call = VoIpEngineController.getInstance().getCallManager().getCurrentCall();

        screen.findViewById(R.id.voip_hang_up).performClick();
        waitFor(screen::isFinishing, "the call screen closes");
        // Hanging up before any answer ends as CANCELLED rather than as a finished call.
        assertEquals(VoiceCall.Status.CANCELLED, call.getStatus());
        assertEquals(false, LarkModuleManager.getModule(IVoIpModule.class).getVoIpCall().isInCall());
        // The room named by the call's id must end with no users.
        waitFor(() -> LocalSignalingServer.getInstance().users(call.getId()).isEmpty(), "the caller left the channel");
    }

    /** The other side answers (their voice is heard) and hangs up: the call ends and asks how it was. */
    @Test
    public void anAnsweredCallEndsWhenTheOtherSideLeaves() throws Exception {
        VoIpCallActivity screen = call();
        String id = VoIpEngineController.getInstance().getCallManager().getCurrentCall().getId();
        TextView status = screen.findViewById(R.id.voip_status);

        // The other side joins the caller's room and publishes, as an answer would.
        LocalSignalingServer.getInstance().joinRemoteUser(id, "u_val");
        LocalSignalingServer.getInstance().publishRemoteStream(id, "u_val", true, false);
        // The status text flips to "On the call" only after the remote stream arrives.
        waitFor(() -> "On the call".equals(status.getText().toString()), "the call is on, now " + status.getText());

        // The remote leave alone ends the call; the local user takes no action.
        LocalSignalingServer.getInstance().leaveRemoteUser(id, "u_val");
        View feedback = screen.findViewById(R.id.feedback);
        waitFor(() -> feedback.getVisibility() == View.VISIBLE, "the feedback panel");
        assertEquals(false, LarkModuleManager.getModule(IVoIpModule.class).getVoIpCall().isInCall());
        // a good call: the panel slides away, the screen closes and thanks
        screen.findViewById(R.id.feedback_awesome).performClick();
        waitFor(screen::isFinishing, "the call screen closes");
        // The thanks appears as the latest toast after the good rating.
        assertEquals(true, ScreenViews.texts(ShadowToast.getLatestToast().getView()).contains("Thanks for your feedback"));
    }

    private VoIpCallActivity call() throws Exception {
        ContactsProfileLauncher.launch(app, "u_val");
        // The card is built from the intent that ContactsProfileLauncher started.
        LarkContactsProfileActivity card = (LarkContactsProfileActivity) screens.open(shadowOf(app).getNextStartedActivity());
        View root = card.getWindow().getDecorView();
        // Waits until the card shows the person's name, so its buttons are bound.
        ContactsHomeTest.waitForText(root, "Val Voice");
        root.findViewById(com.ss.android.lark.module.R.id.start_phone_call).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the call menu: voice call, phone call, cancel
        ListView menu = ScreenViews.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // Each item view is made through the adapter because the dialog's list is not laid out;
        // the item whose texts contain "Voice call" is clicked.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            View item = menu.getAdapter().getView(i, null, menu);
            if (ScreenViews.texts(item).contains("Voice call")) {
                menu.performItemClick(item, i, i);
            }
        }

        Intent opened = null;
        // Polls the card's started activities for up to 250 rounds, idling each time, because the
        // call screen is started after the menu choice is handled.
        for (int i = 0; i < 250 && opened == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(card).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertEquals(VoIpCallActivity.class.getName(), opened.getComponent().getClassName());
        VoIpCallActivity screen = (VoIpCallActivity) screens.open(opened);
        assertEquals("Val Voice", ((TextView) screen.findViewById(R.id.voip_name)).getText().toString());
        // Before any answer the status reads "Calling…".
        assertEquals("Calling…", ((TextView) screen.findViewById(R.id.voip_status)).getText().toString());
        assertEquals(true, LarkModuleManager.getModule(IVoIpModule.class).getVoIpCall().isInCall());
        String id = VoIpEngineController.getInstance().getCallManager().getCurrentCall().getId();
        // Returns only once the caller has joined the room named by the call's id, so tests can
        // then drive the other side.
        waitFor(() -> LocalSignalingServer.getInstance().users(id).contains("u_viewer"), "the caller in the channel");
        return screen;
    }

    private static void waitFor(BooleanSupplier condition, String what) throws InterruptedException {
        // 250 rounds of 20 ms, so about 5 s before failing.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("waited for " + what);
    }
}
