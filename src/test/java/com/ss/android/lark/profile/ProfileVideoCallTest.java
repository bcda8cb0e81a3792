/*
 * Drives a video call from a contact's profile card under Robolectric, using the local SDK server
 * and the shared video chat state machine. Before each test, the setup signs the viewer in, grants
 * microphone and camera, keeps the callee as a chatter and turns the call gate on. Each test uses
 * call() to open the card, press its video button and reach the calling screen in CallingState,
 * then plays the callee's side through VideoChatSdkHandlers. The teardown ends any call still
 * running, turns the gate off, logs out and zeroes the NTP time, so the next test starts from the
 * same state.
 */
package com.ss.android.lark.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.ss.android.lark.videochat.service.impl.VideoChatCallTest.waitForState;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.VideoChatInfo;
import com.bytedance.lark.pb.CreateVideoChatRequest;
import com.bytedance.lark.pb.GetFeatureGatingConfigResponse;
import com.bytedance.lark.sdk.ChatSdkHandlers;
import com.bytedance.lark.sdk.LocalSdkServer;
import com.bytedance.lark.sdk.VideoChatSdkHandlers;
import com.ss.android.lark.app.OpenedScreens;
import com.ss.android.lark.contact.ContactsHomeTest;
import com.ss.android.lark.featuregating.service.IFeatureGatingModule;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.setting.service.ISettingModule;
import com.ss.android.lark.setting.service.impl.NtpService;
import com.ss.android.vc.VideoChatManager;
import com.ss.android.vc.business.bytertc.single.ByteRTCVideoChatActivity;
import com.ss.android.vc.service.statemachine.VideoChatStateEngine;
import com.ss.android.vc.service.statemachine.VideoChatStateMachine;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * A video call from a person's card, with video chat set up as the program's sign-in sets it up, the
 * signed-in user from the server.
 */
@RunWith(RobolectricTestRunner.class)

public class ProfileVideoCallTest {
    /**
     * Each screen in call() is opened through this rule instead of being built directly.
     */
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    private Application app;

    @Before
    public void signInAndStart() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The shadow application holds no permissions until they are granted, so both are granted
        // before any call starts.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        com.ss.android.lark.app.SignedIn.as("u_viewer", "Vera Viewer");
        // The card opened for u_vic gets its name from this chatter, and the tests wait for and
        // compare that name, "Vic Video".
        ChatSdkHandlers.keepChatter(ContactsHomeTest.chatter("u_vic", "Vic Video"));
        // the server lets this user call (the sign-in refreshes the gates)
        setCallGate(true);

        // The loop has no body: its condition drains every activity start queued so far, so the
        // first read in call() sees the card and not a screen opened earlier.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
    }

    @After
    public void signOut() throws Exception {
        // This runs only when a test left a call going: event 103 goes to the state engine, and
        // the teardown waits until the machine is back in InitState.
        if (VideoChatManager.getInstance().isVideoChatOngoing()) {
            VideoChatStateEngine.getInstance().sendEvent(103);
            waitForState(VideoChatStateMachine.InitState.class);
        }
        // The gate lives on the singleton local server, so it is switched off again and waited on
        // before the next test.
        setCallGate(false);
        LarkModuleManager.getModule(ILoginModule.class).getAccountManager().logout();
        // video chat synced the app's NTP clock; Robolectric's elapsed time stands still, so the next
        // test would read a stale time: the clock is left unsynced, as other tests find it
        java.lang.reflect.Field ntpTime = NtpService.class.getDeclaredField("ntpTime");
        // The field is declared, not public, so reflection must open it before it can be written.
        ntpTime.setAccessible(true);
        ntpTime.setLong(LarkModuleManager.getModule(ISettingModule.class).getNtpService(), 0L);
    }

    /**
     * Stores a gating response holding only the call gate, asks the gating service to refresh,
     * then checks isEnabled up to 250 times, 20 ms apart (about 5 s), until it reports the wanted
     * value. When the value never arrives the loop just ends, and the caller goes on without a
     * failure here.
     */
    private void setCallGate(boolean enabled) throws Exception {
        LocalSdkServer.getInstance().put("FEATURE_GATING_CONFIG",
                new GetFeatureGatingConfigResponse(Collections.singletonMap("byteview.call.android", enabled)));
        LarkModuleManager.getModule(IFeatureGatingModule.class).getFeatureGatingService().refresh();
        for (int i = 0; i < 250 && LarkModuleManager.getModule(IFeatureGatingModule.class).getFeatureGatingService()
                .isEnabled("byteview.call.android") != enabled; i++) {
            Thread.sleep(20);
        }
    }

    /**
     * The card's video button calls the person: the calling screen shows them and the server holds the call;
     * they answer, then hang up, and the call ends here.
     */
    @Test
    public void theCardsVideoButtonCallsThePersonWhoAnswersAndHangsUp() throws Exception {
        ByteRTCVideoChatActivity calling = call("u_vic");
        assertEquals("Vic Video", ((TextView) calling.findViewById(com.ss.android.vc.R.id.calling_username)).getText().toString());

        // The call id comes from the machine's current video chat, and the SDK handlers answer,
        // hang up and look up the call by it.
        String id = VideoChatStateEngine.getInstance().getStateMachine().getVideoChat().getId();
        VideoChatSdkHandlers.answer(id);
        // Each callee step waits for its state before the next one runs, so the hang-up reaches a
        // call that is already on.
        waitForState(VideoChatStateMachine.OnTheCallState.class);
        VideoChatSdkHandlers.hangUp(id);
        waitForState(VideoChatStateMachine.InitState.class);
        // The end reason is read from what the local server holds for this call.
        assertEquals(VideoChatInfo.EndReason.HANGUP, VideoChatSdkHandlers.get(id).end_reason);
    }

    /** The callee refuses: the call ends and the calling screen closes. */
    @Test
    public void aRefusedCallEndsOnTheCallingScreen() throws Exception {
        ByteRTCVideoChatActivity calling = call("u_vic");
        String id = VideoChatStateEngine.getInstance().getStateMachine().getVideoChat().getId();

        VideoChatSdkHandlers.refuse(id);
        waitForState(VideoChatStateMachine.InitState.class);
        // The screen may close after the state change, so the main looper is idled and the screen
        // checked up to 250 times, 20 ms apart.
        for (int i = 0; i < 250 && !calling.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(true, calling.isFinishing());
    }

    /**
     * Opens the card for userId through the launcher, waits for the callee's name, checks the
     * video button is visible and clicks it. It then waits for the next started activity, checks
     * it is the calling screen, waits for CallingState and checks the last CREATE_VIDEO_CHAT names
     * exactly userId. The awaited text is fixed to "Vic Video", so only u_vic passes.
     */
    private ByteRTCVideoChatActivity call(String userId) throws Exception {
        ContactsProfileLauncher.launch(app, userId);
        LarkContactsProfileActivity card = (LarkContactsProfileActivity) screens.open(shadowOf(app).getNextStartedActivity());
        View root = card.getWindow().getDecorView();
        ContactsHomeTest.waitForText(root, "Vic Video");
        View video = root.findViewById(R.id.start_video_chat);
        assertEquals(View.VISIBLE, video.getVisibility());
        video.performClick();

        Intent opened = null;
        // Idles the main looper and polls for a started activity up to 250 times, 20 ms apart; if
        // none comes, opened stays null.
        for (int i = 0; i < 250 && opened == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(app).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertEquals(ByteRTCVideoChatActivity.class.getName(), opened.getComponent().getClassName());
        waitForState(VideoChatStateMachine.CallingState.class);
        CreateVideoChatRequest create = LocalSdkServer.getInstance().lastSent(Command.CREATE_VIDEO_CHAT)
                .decode(CreateVideoChatRequest.class);
        // participant_ids is compared through its list text, so a single id gives "[u_vic]".
        assertEquals("[" + userId + "]", create.participant_ids.toString());
        ByteRTCVideoChatActivity calling = (ByteRTCVideoChatActivity) screens.open(opened);
        // Idling lets the calling screen's posted main-thread work run before the test reads its
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return calling;
    }
}
