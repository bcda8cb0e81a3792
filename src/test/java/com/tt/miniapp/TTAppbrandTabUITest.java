/*
 * Robolectric tests that open the demo mini app through DemoApp.openFromAppCentre and then drive
 * its JS core directly, the way the app's script would. Most tests put their own ttJSBridge object
 * into the V8 runtime, record every invokeHandler answer by callback id, call ttJSCore.invoke, and
 * poll for the answer with DemoApp.await while idling the main looper. Synchronous APIs return
 * their JSON answer from invoke itself. Asynchronous ones return an empty string and answer later
 * through the bridge. answersOf must run before the invoke whose answer is awaited, and each call
 * in a test uses its own callback id so that answers never overwrite one another in the map.
 */
package com.tt.miniapp;

import static com.tt.miniapp.DemoApp.answersOf;
import static com.tt.miniapp.DemoApp.await;
import static com.tt.miniapp.DemoApp.invoke;
import static com.tt.miniapp.DemoApp.jsCore;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.shadows.ShadowInstrumentation;

import com.eclipsesource.v8.JavaVoidCallback;
import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Object;
import com.ss.android.lark.app.OpenedScreens;
import com.ss.android.lark.app.ScreenViews;
import com.bytedance.lark.sdk.ChatSdkHandlers;
import com.ss.android.lark.contact.ContactsHomeTest;
import com.ss.android.lark.profile.LarkContactsProfileActivity;
import com.tt.miniapp.address.AddressEditActivity;
import com.tt.miniapphost.MiniappHostBase;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import localhost.LocalServers;

/**
 * The demo mini app opened from the app centre: its slot installs the package the open platform holds and
 * shows the start page its app config names; the app's JS core calls are answered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TTAppbrandTabUITest {
    /**
     * JUnit applies this rule around each test, and every screen the tests open, including the
     * mini app's slot, goes through it.
     */
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    @Test
    public void installsThePackageAndShowsTheStartPage() throws Exception {
        // openFromAppCentre has already checked that the current page is pages/index/index, so
        // this test checks only what the web view loaded and the tab bar.
        TTAppbrandTabUI ui = (TTAppbrandTabUI) DemoApp.openFromAppCentre(screens).getActivityProxy();

        String loaded = shadowOf(ui.getWebView()).getLastLoadedUrl();
        assertTrue(loaded.startsWith("file://") && loaded.endsWith("/pages/index/index.html"));
        // The app config lists two tabs, Home and Me, so a controller is expected at index 1 as
        // well.
        assertNotNull(ui.getTabFragment().getTabCtroller(1));
    }

    /** The title's More opens the app's menu; from another page its "Back to home" opens the start page again. */
    @Test
    public void theMenuLeadsBackToTheStartPage() throws Exception {
        MiniappHostBase slot = DemoApp.openFromAppCentre(screens);
        TTAppbrandTabUI ui = (TTAppbrandTabUI) slot.getActivityProxy();
        View screen = slot.getWindow().getDecorView();
        // The current page is asserted straight after the tap, with no looper idling in between.
        ScreenViews.tap(screen, "Me");
        assertEquals("pages/me/me", ui.getCurrentPage());

        ScreenViews.tap(screen, slot.getString(R.string.Lark_Legacy_MoreTipLabel));
        // Idling lets the menu dialog show, so that getLatestDialog returns it.
        shadowOf(Looper.getMainLooper()).idle();
        // "Back to home" lives in the dialog's own window, not in the slot's decor view, so the
        // tap searches that window.
        ScreenViews.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), slot.getString(R.string.tma_back_home));
        assertEquals("pages/index/index", ui.getCurrentPage());
    }

    /**
     * The app's JS core calls the bridge its runtime holds: the sync storage calls answer at once,
     * an async call (the tab bar) is run by its handler and answered through the JS core's handler.
     */
    @Test
    public void theJsCoresCallsAreAnsweredThroughTheBridge() throws Exception {
        TTAppbrandTabUI ui = (TTAppbrandTabUI) DemoApp.openFromAppCentre(screens).getActivityProxy();
        // This is the baseline: the tab bar is shown before hideTabBar, so the false result
        // asserted later can only come from that call.
        assertTrue(ui.getTabFragment().isTabBarShown());
        V8 v8 = jsCore();
        Map<Integer, String> answers = answersOf(v8);

        // setStorageSync is synchronous, so invoke returns its JSON answer directly and the map is
        // not used.
        assertEquals("setStorageSync:ok", new JSONObject(invoke(v8, "setStorageSync",
                "{\"key\":\"city\",\"data\":\"Oslo\",\"dataType\":\"String\"}", 1)).getString("errMsg"));
        // Reading the same key back proves the value round-trips: "Oslo" in, "Oslo" out.
        JSONObject stored = new JSONObject(invoke(v8, "getStorageSync", "{\"key\":\"city\"}", 2));
        assertEquals("Oslo", stored.getString("data"));

        // hideTabBar is asynchronous: invoke returns "", and the real answer arrives through
        // invokeHandler under callback id 3.
        assertEquals("", invoke(v8, "hideTabBar", "{\"animation\":false}", 3));
        assertEquals("hideTabBar:ok", new JSONObject(await(answers, 3)).getString("errMsg"));
        // This is checked after await, whose final looper idle lets the handler's queued
        // main-thread work finish.
        assertFalse(ui.getTabFragment().isTabBarShown());
    }

    /** login, then getUserInfo with the user's consent: the open API answers the signed-in user, by id and name. */
    @Test
    public void getUserInfoAnswersTheSignedInUser() throws Exception {
        DemoApp.openFromAppCentre(screens);
        V8 v8 = jsCore();
        Map<Integer, String> answers = answersOf(v8);

        // The login answer is awaited before getUserInfo is sent, so the user-info call runs after
        // a completed login.
        invoke(v8, "login", "{}", 5);
        assertEquals("login:ok", new JSONObject(await(answers, 5)).getString("errMsg"));
        invoke(v8, "getUserInfo", "{}", 6);
        // the user lets the app read their info
        android.app.Dialog asked = null;
        // Polls for up to 5 s for a showing dialog whose window shows "scope.userInfo". Other
        // dialogs are skipped. If none appears, asked stays null and the click below throws.
        for (long end = System.currentTimeMillis() + 5000; asked == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
                if (shown.isShowing() && ScreenViews.shows(shown.getWindow().getDecorView(), "scope.userInfo")) {
                    asked = shown;
                }
            }
        }
        ((AlertDialog) asked).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        JSONObject answer = new JSONObject(await(answers, 6));
        assertEquals("getUserInfo:ok", answer.getString("errMsg"));
        // The answer names the user the screen was signed in as: USER_ID "3003" with name "Demo".
        assertEquals(DemoApp.USER_ID, answer.getJSONObject("userInfo").getString("userId"));
        assertEquals("Demo", answer.getJSONObject("userInfo").getString("nickName"));
    }

    /** authorize with a scope the runtime does not know is answered with a fail. */
    @Test
    public void authorizeWithAnUnknownScopeIsAnsweredWithAFail() throws Exception {
        DemoApp.openFromAppCentre(screens);
        V8 v8 = jsCore();
        Map<Integer, String> answers = answersOf(v8);

        // scope.werun is a scope the runtime does not know, so the call goes down the fail path.
        invoke(v8, "authorize", "{\"scope\":\"scope.werun\"}", 11);
        String answer = await(answers, 11);
        // This checks for null first, so that a timeout in await fails here rather than inside the
        // JSONObject constructor.
        assertNotNull(answer);
        assertEquals("authorize:fail", new JSONObject(answer).getString("errMsg"));
    }

    /** enterProfile opens the profile of the user it names, as the server has them. */
    @Test
    public void enterProfileOpensTheUsersProfile() throws Exception {
        MiniappHostBase slot = DemoApp.openFromAppCentre(screens);
        // The chat SDK is made to keep this chatter, so that the profile screen can resolve id
        // u_pia to "Pia Profile".
        ChatSdkHandlers.keepChatter(ContactsHomeTest.chatter("u_pia", "Pia Profile"));
        V8 v8 = jsCore();
        Map<Integer, String> answers = answersOf(v8);

        invoke(v8, "enterProfile", "{\"openId\":\"u_pia\"}", 10);
        assertEquals("enterProfile:ok", new JSONObject(await(answers, 10)).getString("errMsg"));
        // The profile screen is started from the slot activity, so the slot's shadow holds the
        // intent.
        Intent opened = shadowOf(slot).getNextStartedActivity();
        assertEquals(LarkContactsProfileActivity.class.getName(), opened.getComponent().getClassName());
        assertNotNull(ContactsHomeTest.waitForText(screens.open(opened).getWindow().getDecorView(), "Pia Profile"));
    }

    /** chooseAddress opens the address editor; the address saved there (kept by the address book) answers the call. */
    @Test
    public void chooseAddressAnswersTheAddressSavedInTheEditor() throws Exception {
        MiniappHostBase slot = DemoApp.openFromAppCentre(screens);
        V8 v8 = jsCore();
        Map<Integer, String> answers = answersOf(v8);

        invoke(v8, "chooseAddress", "{}", 7);
        ShadowActivity.IntentForResult asked = null;
        // Polls for up to 5 s for an activity started for result. Any intent that is not the
        // address editor is dropped, and the loop keeps waiting.
        for (long end = System.currentTimeMillis() + 5000; asked == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            asked = shadowOf(slot).getNextStartedActivityForResult();
            if (asked != null && !AddressEditActivity.class.getName().equals(asked.intent.getComponent().getClassName())) {
                asked = null;
            }
        }
        AddressEditActivity editor = (AddressEditActivity) screens.open(asked.intent);
        // "12345" has 5 digits, so the first save must be refused.
        fill(editor, "12345");
        editor.findViewById(R.id.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // a phone number that is not 11 digits is refused before anything is sent
        assertEquals(editor.getString(R.string.tma_address_error_phone_number), ShadowToast.getTextOfLatestToast());
        // The editor is still open after the refused save, which shows that nothing was saved or
        // returned.
        assertFalse(editor.isFinishing());

        // "13800138000" has 11 digits, so this save goes through.
        fill(editor, "13800138000");
        editor.findViewById(R.id.btn_save).performClick();
        // The editor finishes once the address is stored, so its finishing state is polled for up
        // to 5 s.
        for (long end = System.currentTimeMillis() + 5000; !editor.isFinishing() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The local mini app server's address book received the saved address.
        assertEquals("Ada", LocalServers.miniApps().addresses().get(0).get("name"));
        // Robolectric does not route the result back by itself. The editor's result code and
        // intent are handed to the slot here, and that is what lets the chooseAddress handler
        // answer callback 7.
        shadowOf(slot).receiveResult(asked.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        JSONObject answer = new JSONObject(await(answers, 7));
        assertEquals("chooseAddress:ok", answer.getString("errMsg"));
        assertEquals("Ada", answer.getString("name"));
        assertEquals("13800138000", answer.getString("phone"));
        assertEquals("1 Main Street", answer.getString("detail"));
    }

    /**
     * Sets the same name, region and detail each time, so only the phone varies and a refusal can
     * be pinned on the phone alone.
     */
    private static void fill(Activity editor, String phone) {
        ((EditText) editor.findViewById(R.id.text_name)).setText("Ada");
        ((EditText) editor.findViewById(R.id.text_phone)).setText(phone);
        ((TextView) editor.findViewById(R.id.text_area)).setText("Region");
        ((EditText) editor.findViewById(R.id.text_area_detail)).setText("1 Main Street");
    }

    /** An api that opens a screen (the lock screen's check) is answered with that screen's result. */
    @Test
    public void startDeviceCredentialIsAnsweredWithTheConfirmScreensResult() throws Exception {
        Activity activity = DemoApp.openFromAppCentre(screens);
        // Marking the device secure makes the API start the confirm-credential screen, whose
        // result then answers the call.
        shadowOf(activity.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        V8 v8 = jsCore();
        Map<Integer, String> answers = answersOf(v8);

        invoke(v8, "startDeviceCredential", "{\"authContent\":\"Pay 5\"}", 4);
        ShadowActivity.IntentForResult confirm = awaitStartedForResult(activity);
        // The started screen is identified by the platform's confirm-device-credential action, not
        // by a class.
        assertEquals(KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL, confirm.intent.getAction());
        // RESULT_OK from the confirm screen is expected to give "startDeviceCredential:ok".
        shadowOf(activity).receiveResult(confirm.intent, Activity.RESULT_OK, null);

        assertEquals("startDeviceCredential:ok", new JSONObject(await(answers, 4)).getString("errMsg"));
    }

    /**
     * Polls for up to 5 s, idling the main looper on each round, for the next activity started for
     * result from this activity. It returns null on timeout, and callers then fail when they use
     * confirm.intent.
     */
    private static ShadowActivity.IntentForResult awaitStartedForResult(Activity activity) throws InterruptedException {
        ShadowActivity.IntentForResult confirm = null;
        for (long end = System.currentTimeMillis() + 5000; confirm == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            confirm = shadowOf(activity).getNextStartedActivityForResult();
        }
        return confirm;
    }

    /** The user backs out of the lock screen's check: the call is answered as cancelled (40001), not as a failed unlock. */
    @Test
    public void startDeviceCredentialCancelledIsAnsweredWithTheCancelCode() throws Exception {
        Activity activity = DemoApp.openFromAppCentre(screens);
        shadowOf(activity.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        V8 v8 = jsCore();
        Map<Integer, String> answers = answersOf(v8);

        invoke(v8, "startDeviceCredential", "{\"authContent\":\"Pay 5\"}", 11);
        ShadowActivity.IntentForResult confirm = awaitStartedForResult(activity);
        // RESULT_CANCELED stands for backing out, which the test expects as a fail carrying
        // errCode 40001.
        shadowOf(activity).receiveResult(confirm.intent, Activity.RESULT_CANCELED, null);

        JSONObject answer = new JSONObject(await(answers, 11));
        assertEquals("startDeviceCredential:fail", answer.getString("errMsg"));
        assertEquals(40001, answer.getInt("errCode"));
    }

    /** The app's JS core hears of the app going to the background (the slot paused) and coming back. */
    @Test
    public void theJsCoreIsToldWhenTheAppGoesToTheBackgroundAndBack() throws Exception {
        Activity slot = DemoApp.openFromAppCentre(screens);
        V8 v8 = jsCore();
        // This thread reads the list while subscribeHandler adds to it from whichever thread calls
        // into the JS core, so a copy-on-write list is used.
        final List<String> events = new CopyOnWriteArrayList<>();
        V8Object jsBridge = new V8Object(v8);
        jsBridge.registerJavaMethod(new JavaVoidCallback() {
            @Override
            public void invoke(V8Object receiver, V8Array parameters) {
                // The first parameter of subscribeHandler is the event name.
                events.add(parameters.getString(0));
            }
        }, "subscribeHandler");
        // This replaces ttJSBridge with an object that only has subscribeHandler, the name through
        // which app events reach the JS core.
        v8.add("ttJSBridge", jsBridge);

        // Pausing and then resuming the slot should produce exactly two events, background then
        // foreground, in that order.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(slot);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(slot);
        // This loop waits on real time only, without idling the main looper.
        for (long end = System.currentTimeMillis() + 5000; events.size() < 2 && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        assertEquals(Arrays.asList("onAppEnterBackground", "onAppEnterForeground"), events);
    }

    /** An interval the app's script sets first fires one period later, not at once, and then each period. */
    @Test
    public void anIntervalFirstFiresOnePeriodLater() throws Exception {
        DemoApp.openFromAppCentre(screens);
        V8 v8 = jsCore();
        final List<Integer> ticks = new CopyOnWriteArrayList<>();
        // The timer fires through a global nativeInvokeTimer function, whose second parameter is
        // the timer's id.
        v8.registerJavaMethod(new JavaVoidCallback() {
            @Override
            public void invoke(V8Object receiver, V8Array parameters) {
                ticks.add(parameters.getInteger(1));
            }
        }, "nativeInvokeTimer");

        // Sets an interval with id 21 and a period of 1000 ms.
        v8.getObject("ttJSCore").executeFunction("setTimer", new V8Array(v8).push("Interval").push(21).push(1000));
        // 300 ms of real time pass with the main looper not idled. An empty list then shows the
        // timer did not tick at once.
        Thread.sleep(300);
        assertTrue(ticks.isEmpty());

        // Advances the main looper's clock by exactly one period, 1000 ms, so exactly one tick,
        // [21], is expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        for (long end = System.currentTimeMillis() + 5000; ticks.isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        assertEquals(Arrays.asList(21), ticks);
        // Clears the interval so that it stops ticking into the recording callback.
        v8.getObject("ttJSCore").executeFunction("clearTimer", new V8Array(v8).push("Interval").push(21));
    }

    /** The monitor's calls: a timing the app sets comes back with the shown page's own timings. */
    @Test
    public void getPerformanceAnswersTheSetTimingsWithTheShownPagesTimings() throws Exception {
        DemoApp.openFromAppCentre(screens);
        V8 v8 = jsCore();
        Map<Integer, String> answers = answersOf(v8);

        // The timing is set as the number 1234, and the next call reads it back as the string
        // "1234".
        invoke(v8, "setTiming", "{\"appJSCoreStart\":1234}", 8);
        assertEquals("setTiming:ok", new JSONObject(await(answers, 8)).getString("errMsg"));
        invoke(v8, "getPerformance", "{}", 9);
        JSONObject timing = new JSONObject(await(answers, 9)).getJSONObject("timing");
        assertEquals("1234", timing.getString("appJSCoreStart"));
        // pageStart is one of the shown page's own timings, and is filled with a positive value.
        assertTrue(timing.getLong("pageStart") > 0);
    }

    /** getPerformance for a page id no page has is answered, with a failure. */
    @Test
    public void getPerformanceForAPageThatIsNotThereIsAnsweredWithAFailure() throws Exception {
        DemoApp.openFromAppCentre(screens);
        V8 v8 = jsCore();
        Map<Integer, String> answers = answersOf(v8);

        // No page has wid 99999, so the page lookup fails and the call is answered with a failure.
        invoke(v8, "getPerformance", "{\"wid\":99999}", 11);
        String answer = await(answers, 11);
        // This checks for null first, so that a missing answer fails here rather than inside the
        // JSONObject constructor.
        assertNotNull(answer);
        assertEquals("getPerformance:fail", new JSONObject(answer).getString("errMsg"));
    }
}
