/*
 * Exercises sign-in through the real screens against the local sign-in server, and the account
 * manager directly. The UI tests find the screens the program starts by draining the application's
 * queue of started activities and build each one with Robolectric. They type into fields found by
 * id, press the shared progress button, and answer every captcha step. To do that they read the
 * fetcher's private flag and the holder's static WebView through reflection. The helpers idle the
 * main looper and sleep in bounded loops, so background network work gets time without a failing
 * run hanging, and the OpenedScreens rule opens the main screen each flow reaches.
 */
package com.ss.android.lark.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;

import com.ss.android.lark.app.OpenedScreens;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.login.service.LoginInfo;
import com.ss.android.lark.main.app.MainActivity;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.statistics.StatisticsLazy;
import com.ss.android.lark.util.share_preference.UserSP;
import com.ss.android.tea.common.applog.TeaAgent;
import com.ss.lark.signinsdk.R;
import com.ss.lark.signinsdk.feature.SuiteLoginActivity;
import com.ss.lark.signinsdk.http.captcha.CaptChaIdFetcher;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import localhost.LocalServers;
import signin.server.LocalSigninServer;

@RunWith(RobolectricTestRunner.class)
public class LoginStateTest {

    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    /**
     * Fetched from LarkModuleManager before each test, so every test reads the same account state
     * that the screens write to.
     */
    private IAccountManager accountManager;

    @Before
    public void setUp() {
        accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
    }

    /**
     * Builds a LoginInfo for the account-switching test. The tenant id is fixed at "7", so only
     * the user id and the session differ between accounts.
     */
    private static LoginInfo account(String userId, String session) {
        LoginInfo info = new LoginInfo();
        info.setUserId(userId);
        info.setSession(session);
        info.setTenantId("7");
        return info;
    }

    /**
     * The program started with nobody signed in opens the sign-in screen; a user of the sign-in server who
     * signs in there with mail and password reaches the main screen by the app's SigninListener.
     */
    @Test
    public void anExistingMailUserSignsInThroughTheSignInScreensToTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalSigninServer server = LocalServers.signin();
        // Registers the mail user with the sign-in server first, so the password step later finds
        // an existing account. post fails the test unless the server answers 200.
        post(server.baseUrl() + "/register", "{\"contact\":\"ada.start@example.com\",\"password\":\"correct-horse-1\","
                + "\"users\":[{\"user_id\":\"4101\",\"name\":\"Ada\",\"tenant_id\":\"7\",\"is_active\":true}]}");

        SuiteLoginActivity signIn = openSignIn(app);
        ((ViewGroup) signIn.findViewById(R.id.phone_input_label)).getChildAt(1).performClick();
        // Gives the screen 400 ms of looper time after it switches from phone to mail input,
        // before the mail field is looked up.
        idle(400);
        ((EditText) signIn.findViewById(R.id.email_input)).setText("ada.start@example.com");
        signIn.findViewById(R.id.progress).performClick();
        // Each press of the progress button starts a captcha request. answerCaptcha waits until
        // that request is pending and hands an id back.
        answerCaptcha(server);
        // The password field appears only after the server answers, so the test waits for it
        // rather than looking it up at once.
        waitFor(() -> signIn.findViewById(R.id.password_ed) != null);
        ((EditText) ((ViewGroup) signIn.findViewById(R.id.password_ed)).getChildAt(0)).setText("correct-horse-1");
        idle(100);
        signIn.findViewById(R.id.progress).performClick();
        answerCaptcha(server);

        // The intent of the main screen is handed to the rule, which opens it. The account manager
        // must then hold the registered user id "4101".
        screens.open(waitForMain(app));
        assertEquals("4101", accountManager.getUserId());
        // The sign-in screen is expected to finish itself after success; waitFor asserts that this
        // happens within its polling limit.
        waitFor(signIn::isFinishing);
    }

    /**
     * A new phone number signs up on the sign-in screens (a code, a password, a name) and ends on the main
     * screen as the new user the server made.
     */
    @Test
    public void aNewPhoneUserSignsUpThroughTheSignInScreensToTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalSigninServer server = LocalServers.signin();
        SuiteLoginActivity signIn = openSignIn(app);
        ((EditText) signIn.findViewById(R.id.phone_number_edit)).setText("13800000417");
        // The same progress button moves each sign-up step forward, so one reference serves all
        // three presses.
        View next = signIn.findViewById(R.id.progress);
        next.performClick();
        answerCaptcha(server);
        // The server records the code it sent under the number in +86 form. The test waits until
        // that code exists and the code field is shown, then types the code into the field's first
        // child.
        waitFor(() -> server.sentCode("+8613800000417") != null && signIn.findViewById(R.id.vc_et) != null);
        ((EditText) ((ViewGroup) signIn.findViewById(R.id.vc_et)).getChildAt(0)).setText(server.sentCode("+8613800000417"));
        // Entering the code leads to another captcha round, which is answered before the password
        // step.
        answerCaptcha(server);
        waitFor(() -> signIn.findViewById(R.id.password_et) != null);
        ((EditText) ((ViewGroup) signIn.findViewById(R.id.password_et)).getChildAt(0)).setText("brand-new-pass");
        idle(100);
        next.performClick();
        waitFor(() -> signIn.findViewById(R.id.identity_name_input) != null);
        ((EditText) signIn.findViewById(R.id.identity_name_input)).setText("Grace");
        idle(100);
        next.performClick();

        screens.open(waitForMain(app));
        // The server assigns the new user's id, so the test reads it back from the account
        // manager. It then asks the server which name it stored for that number and id.
        String userId = accountManager.getUserId();
        assertEquals("Grace", server.userName("+8613800000417", userId));
        waitFor(signIn::isFinishing);
    }

    /** The sign-in screen tells the statistics when it leaves the front and when it comes back, for the session's time. */
    @Test
    public void theSignInScreenReportsItsPauseAndResumeToTheStatistics() throws Exception {
        SuiteLoginActivity signIn = openSignIn(RuntimeEnvironment.getApplication());
        // Statistics start in the background; the page checks below mean something only once
        // StatisticsLazy reports that it is ready.
        waitFor(StatisticsLazy::isInited);

        // Pause and resume go through the instrumentation so the activity's own lifecycle
        // callbacks run. After pause no page is resumed; after resume the sign-in screen's class
        // name is the resumed page.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(signIn);
        assertNull(TeaAgent.getResumedPage());
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(signIn);
        assertEquals(SuiteLoginActivity.class.getName(), TeaAgent.getResumedPage());
    }

    /** The sign-in screen the program's start opened. */
    private static SuiteLoginActivity openSignIn(Application app) throws Exception {
        // Start-up may open other screens first, so started intents are discarded until one names
        // SuiteLoginActivity. Each wait fails with "no screen opened" if nothing starts.
        Intent opened = waitForStarted(app);
        while (!SuiteLoginActivity.class.getName().equals(opened.getComponent().getClassName())) {
            opened = waitForStarted(app);
        }
        // The screen is built from the started intent, so it sees the extras the program gave it.
        // The 400 ms idle lets its first layout and posted work run.
        SuiteLoginActivity signIn = Robolectric.buildActivity(SuiteLoginActivity.class, opened).setup().get();
        idle(400);
        return signIn;
    }

    /** The main screen, once the program starts it (screens started before it passed over). */
    private static Intent waitForMain(Application app) throws Exception {
        Intent main = waitForStarted(app);
        // Intents of other screens are consumed by this loop, so they can no longer be read from
        // the queue afterwards.
        while (!MainActivity.class.getName().equals(main.getComponent().getClassName())) {
            main = waitForStarted(app);
        }
        return main;
    }

    /** Plays the captcha page once a request waits for it: an id from the server, handed back as the page does. */
    private static void answerCaptcha(LocalSigninServer server) throws Exception {
        // mFetching is private, so reflection reads it to learn when a captcha id request is
        // pending. The wait asserts that the flag turns true.
        Field fetching = CaptChaIdFetcher.class.getDeclaredField("mFetching");
        fetching.setAccessible(true);
        waitFor(() -> ((AtomicBoolean) fetching.get(CaptChaIdFetcher.getInstance())).get());
        // The WebView of the captcha page is held in a private static field, so it is read with a
        // null receiver.
        Field field = Class.forName("com.ss.lark.signinsdk.http.captcha.WebViewHolder").getDeclaredField("sWebView");
        field.setAccessible(true);
        WebView webView = (WebView) field.get(null);
        // A fresh id comes from the server's /captcha/id endpoint as JSON with a captcha_id field.
        // The "\\A" delimiter makes the Scanner return the whole body as one token.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "/captcha/id").openConnection();
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            String id = JSON.parseObject(scanner.useDelimiter("\\A").next()).getString("captcha_id");
            shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "signin://secure?captchaid=" + id);
        }
    }

    /**
     * Sends the JSON as a UTF-8 POST body. The body is written before getResponseCode, which
     * completes the request, and any status other than 200 fails the test.
     */
    private static void post(String url, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.getOutputStream().write(json.getBytes("UTF-8"));
        assertEquals(200, connection.getResponseCode());
    }

    /**
     * Each of up to 500 rounds advances the main looper by 20 ms, takes the next intent from the
     * application's started-activity queue, and sleeps 20 ms. That gives a screen about ten
     * seconds of real time to start.
     */
    private static Intent waitForStarted(Application app) throws Exception {
        for (int i = 0; i < 500; i++) {
            idle(20);
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no screen opened");
    }

    /**
     * idleFor moves the main looper's clock forward by millis and runs the tasks due in that
     * window, delayed ones included. A plain idle would only run tasks that are already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Polls up to 500 times, advancing the looper 20 ms and sleeping 20 ms between checks. The
     * final assertTrue evaluates the condition once more, so a condition that became true on the
     * last round still passes.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            idle(20);
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    /**
     * Checks that saving a login switches both the current account and the per-user preferences. A
     * key written as user-a is absent under user-b and is back when user-a signs in again, and
     * logout clears the account. The test requires that nobody is signed in when it starts.
     */
    @Test
    public void signingInKeepsTheUserAndSwitchesTheirPreferences() {
        assertFalse(accountManager.isLoggedIn());

        accountManager.saveLoginInfo(account("user-a", "session-a"));
        assertTrue(accountManager.isLoggedIn());
        assertEquals("user-a", accountManager.getUserId());
        UserSP.getInstance().putString("draft", "written by a");

        accountManager.saveLoginInfo(account("user-b", "session-b"));
        assertEquals("session-b", accountManager.getSession());
        // UserSP reads from the current user's store, so the draft written as user-a gives the
        // default "" under user-b.
        assertEquals("", UserSP.getInstance().getString("draft", ""));

        accountManager.saveLoginInfo(account("user-a", "session-a2"));
        assertEquals("written by a", UserSP.getInstance().getString("draft", ""));

        accountManager.logout();
        assertFalse(accountManager.isLoggedIn());
        // TextUtils.isEmpty accepts both null and "", so either counts as the user id being
        // cleared after logout.
        assertTrue(android.text.TextUtils.isEmpty(accountManager.getUserId()));
    }
}
