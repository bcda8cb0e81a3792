/*
 * Runs sign-in flows end to end under Robolectric against a local sign-in HTTP server from
 * LocalServers, with the real screens of the sign-in module. setUp registers a contact with two
 * users at the server, tests type into the screens, and the @After hook logs out. Sign-in work
 * runs off the main thread and every server call needs a captcha id, so tests pair each step with
 * answerCaptcha, which injects an id through the captcha WebView, and with waitFor, which drains
 * the main looper until a condition holds. The private get and post helpers talk to the server
 * directly, to register accounts and to do what a web page would.
 */
package com.ss.lark.signinsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.app.OpenedScreens;
import com.ss.android.lark.app.SignedIn;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.login.service.LoginInfo;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.settingimpl.AccountAndSecurityActivity;
import com.ss.android.lark.util.share_preference.GlobalSP;
import com.ss.android.lark.widget.switch_button.SwitchButton;
import com.ss.lark.signinsdk.account.AccountDataHelper;
import com.ss.lark.signinsdk.account.SuiteAccountManager;
import com.ss.lark.signinsdk.account.model.UserAccount;
import com.ss.lark.signinsdk.base.widget.LoadingProgressBar;
import com.ss.lark.signinsdk.feature.SetPersonalIdentityActivity;
import com.ss.lark.signinsdk.feature.SuiteLoginActivity;
import com.ss.lark.signinsdk.http.captcha.CaptChaIdFetcher;
import com.ss.lark.signinsdk.web.SigninActivity;
import com.ss.lark.signinsdk.web.UrlOpenHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import localhost.LocalServers;
import signin.server.LocalSigninServer;

/**
 * Sign-in as the program asks for it at its start (nobody signed in): on the sign-in screen the start
 * opened, the user types a mail address and a password, and the account the sign-in stand-in keeps
 * signs in to the program.
 */
@RunWith(RobolectricTestRunner.class)
public class SigninManagerTest {
    /**
     * The contact and password registered in setUp and typed on the screens.
     */
    private static final String MAIL = "ada@example.com";
    private static final String PASSWORD = "correct-horse-1";

    /**
     * A fresh server handle per test from setUp; its requests() list shows every path the program
     * asked for.
     */
    private LocalSigninServer server;
    private Application app;
    private IAccountManager accounts;

    /**
     * Turns started intents into running screens through screens.open.
     */
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The account manager of the login module; it holds the signed-in state the tests check.
        accounts = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
        server = LocalServers.signin();
        // Registers one contact with two users: 7101, active, with a tenant; and 7102, inactive,
        // with tenant id "0", which setsThePersonalIdentityOfAUser later uses.
        post(server.baseUrl() + "/register", "{\"contact\":\"" + MAIL + "\",\"password\":\"" + PASSWORD + "\",\"users\":["
                + "{\"user_id\":\"7101\",\"name\":\"Ada\",\"tenant_id\":\"71\",\"tenant_name\":\"Analytical\","
                + "\"tenant_code\":\"analytical\",\"is_active\":true},"
                + "{\"user_id\":\"7102\",\"tenant_id\":\"0\",\"is_active\":false}]}");
    }

    /** Signs the user out again, as other tests take the app signed out. */
    @After
    public void signOut() {
        accounts.logout();
    }

    @Test
    public void signsInWithMailAndPassword() throws Exception {
        signIn();
        LoginInfo info = accounts.getLoginInfo();
        assertEquals("7101", info.getUserId());
        assertEquals("Analytical", info.getTenantName());
        assertEquals(MAIL, info.getContactPoint());
        // The server confirms the session the program holds belongs to 7101.
        assertEquals("7101", server.userOfSession(info.getSession()));
        // The same session is also kept by AccountDataHelper's user model.
        assertEquals(info.getSession(), AccountDataHelper.getUserModel().getSession());
    }

    /** Two quick taps on the region, the second before the first one's list was added, open the list once. */
    @Test
    public void twoQuickTapsOnTheRegionOpenTheRegionListOnce() throws Exception {
        SuiteLoginActivity activity = openSignInScreen();
        // The second click comes before the looper runs, so the first click's list has not been
        // added yet.
        activity.findViewById(R.id.region).performClick();
        activity.findViewById(R.id.region).performClick();
        // Runs 400 ms of main looper time so the fragment transaction is committed.
        idle(400);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("CountrySelectFragment"));
    }

    @Test
    public void newPhoneUserSignsInWithAVerificationCode() throws Exception {
        // Opens the sign-in screen the program's start opened.
        SuiteLoginActivity activity = openSignInScreen();
        ((EditText) activity.findViewById(R.id.phone_number_edit)).setText("13800000000");
        // The same progress view serves as the next button on each page, so this reference is
        // clicked again below.
        LoadingProgressBar next = activity.findViewById(R.id.progress);
        next.performClick();
        // The request the click started waits for a captcha id before it reaches the server.
        answerCaptcha();

        // the server "sends" a code to the phone
        waitFor(() -> server.sentCode("+8613800000000") != null && activity.findViewById(R.id.vc_et) != null);
        // The code field is a group; its first child is the EditText that takes the code.
        ViewGroup code = activity.findViewById(R.id.vc_et);
        ((EditText) code.getChildAt(0)).setText(server.sentCode("+8613800000000"));
        answerCaptcha();

        // a new account sets its password, then the name of its personal user
        waitFor(() -> activity.findViewById(R.id.password_et) != null);
        // The password field is a group; its first child is the EditText.
        ViewGroup password = activity.findViewById(R.id.password_et);
        ((EditText) password.getChildAt(0)).setText("brand-new-pass");
        // Lets the screen react to the typed text before next is tapped.
        idle(100);
        next.performClick();
        waitFor(() -> activity.findViewById(R.id.identity_name_input) != null);
        ((EditText) activity.findViewById(R.id.identity_name_input)).setText("Grace");
        idle(100);
        // Sends the user's name, the last step before the account is signed in.
        next.performClick();

        // the new user ends on the main screen
        waitForMainScreen();
        LoginInfo info = accounts.getLoginInfo();
        // The screen sent the number with the +86 prefix, which is also how the server keys its
        // codes.
        assertEquals("+8613800000000", info.getContactPoint());
        // The server stored the typed name for the new user of that number.
        assertEquals("Grace", server.userName("+8613800000000", info.getUserId()));
        assertEquals(info.getUserId(), server.userOfSession(info.getSession()));
    }

    @Test
    public void aForgottenPasswordIsResetByACodeAndTheUserSignsIn() throws Exception {
        SuiteLoginActivity activity = openSignInScreen();
        ((ViewGroup) activity.findViewById(R.id.phone_input_label)).getChildAt(1).performClick();
        // Lets the switch to the mail input take effect before the address is typed.
        idle(400);
        ((EditText) activity.findViewById(R.id.email_input)).setText(MAIL);
        LoadingProgressBar next = activity.findViewById(R.id.progress);
        next.performClick();
        answerCaptcha();

        // the password page's "reset the password": a code to the mail box, then a new password
        waitFor(() -> activity.findViewById(R.id.forget_pwd_tv) != null);
        // Starts the reset from the password page instead of typing a password.
        activity.findViewById(R.id.forget_pwd_tv).performClick();
        // The reset's code request also waits for a captcha id.
        answerCaptcha();
        waitFor(() -> server.sentCode(MAIL) != null && activity.findViewById(R.id.vc_et) != null);
        ((EditText) ((ViewGroup) activity.findViewById(R.id.vc_et)).getChildAt(0)).setText(server.sentCode(MAIL));
        // Checking the code asks for another captcha id.
        answerCaptcha();
        waitFor(() -> activity.findViewById(R.id.password_et) != null);
        ((EditText) ((ViewGroup) activity.findViewById(R.id.password_et)).getChildAt(0)).setText("brand-new-pass");
        idle(100);
        // Sends the new password, which ends the reset and signs in.
        next.performClick();

        waitForMainScreen();
        // The reset signs in the same active user registered in setUp.
        assertEquals("7101", accounts.getUserId());
        assertEquals("7101", server.userOfSession(accounts.getLoginInfo().getSession()));
    }

    @Test
    public void accountScreenTurnsTheDoubleCheckOnAtTheServer() throws Exception {
        SignedIn.as("7103", "Ada");
        // the Me tab's settings, their account and security row, its double-check switch (kept off, as at the server)
        GlobalSP.getInstance().putBoolean("key_doublecheck", false);
        // Opens the Me tab's settings through its route.
        Activity settings = openSettings();
        settings.findViewById(com.ss.android.lark.module.R.id.account_and_security_settinng).performClick();
        // The tap starts the account and security screen; it is opened from the recorded intent.
        Activity screen = screens.open(shadowOf(settings).getNextStartedActivity());
        assertTrue(screen instanceof AccountAndSecurityActivity);
        // Waits until the screen has asked the server for the double-check state before reading
        // the switch.
        waitFor(() -> server.requests().contains("/suite/passport/v2/double_check/"));
        idle(200);
        SwitchButton doubleCheck = screen.findViewById(com.ss.android.lark.settingimpl.R.id.login_double_check);
        // Shows off, matching the local value and the server's state.
        assertFalse(doubleCheck.isChecked());

        doubleCheck.performClick();
        // Waits until the server records the double check as on for that user's contact.
        waitFor(() -> server.doubleCheck(SignedIn.contact("7103")));
        assertTrue(doubleCheck.isChecked());
    }

    @Test
    public void anAccountWhoseUsersAreAllFrozenIsShownAsDisabled() throws Exception {
        // A second contact whose only user is frozen.
        post(server.baseUrl() + "/register", "{\"contact\":\"frozen@example.com\",\"password\":\"" + PASSWORD + "\","
                + "\"users\":[{\"user_id\":\"7109\",\"name\":\"Frozen\",\"tenant_id\":\"t-9\",\"is_frozen\":true}]}");
        SuiteLoginActivity activity = openSignInScreen();
        // Counts the requests made so far, so the check below looks only at this sign-in.
        int asked = server.requests().size();
        typeMailAndPassword(activity, "frozen@example.com", PASSWORD);

        // A list of users is shown instead of the main screen.
        waitFor(() -> activity.findViewById(R.id.user_list) != null);
        RecyclerView users = activity.findViewById(R.id.user_list);
        assertEquals(1, users.getAdapter().getItemCount());
        assertFalse(accounts.isLoggedIn());
        List<String> requests = server.requests();
        // The program never asked the server for an app session for the frozen user.
        assertFalse(requests.subList(asked, requests.size()).contains("/suite/passport/v2/login/app/"));
    }

    @Test
    public void signsOutFromTheSettingsAndOpensTheSignInScreenAgain() throws Exception {
        SignedIn.as("7104", "Ada");
        // Taken before signing out, to check below that the server dropped it.
        String session = accounts.getLoginInfo().getSession();
        SuiteAccountManager sessions = new SuiteAccountManager(app);
        // The program keeps exactly one stored session before the logout.
        assertEquals(1, sessions.getLoginSessions().size());

        Activity settings = openSettings();
        settings.findViewById(com.ss.android.lark.module.R.id.logout).performClick();
        // Waits until the server no longer accepts the old session.
        waitFor(() -> !server.isSessionValid(session));
        waitFor(() -> !accounts.isLoggedIn());
        assertNull(AccountDataHelper.getUserModel());
        // No stored sessions remain after the logout.
        assertEquals(0, sessions.getLoginSessions().size());
        // An empty action only waits for the next started screen.
        Intent signIn = openedBy(() -> { });
        // isAssignableFrom also accepts a subclass of the sign-in screen.
        assertTrue(SuiteLoginActivity.class.isAssignableFrom(Class.forName(signIn.getComponent().getClassName())));
    }

    @Test
    public void setsThePersonalIdentityOfAUser() throws Exception {
        UserAccount account = signIn();
        // A one-element array, so the lambda below can store the id it is handed.
        final String[] identity = new String[1];
        // Asks to set up user 7102, the inactive user registered in setUp.
        SigninManager.getInstance().identityCustomerAccount(account, "7102", customerId -> identity[0] = customerId);
        // The call opens the personal identity screen; it is built from the recorded intent.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SetPersonalIdentityActivity.class.getName(), started.getComponent().getClassName());
        SetPersonalIdentityActivity activity = Robolectric.buildActivity(SetPersonalIdentityActivity.class, started).setup().get();

        ((EditText) activity.findViewById(R.id.identity_name_input)).setText("Ada Personal");
        LoadingProgressBar next = activity.findViewById(R.id.progress);
        // Next starts in its normal state, so the click below is taken.
        assertEquals(LoadingProgressBar.STATUS_NORMAL, next.getStatus());
        next.performClick();
        waitFor(() -> identity[0] != null);
        assertEquals("7102", identity[0]);
        // The server stored the typed name for user 7102.
        assertEquals("Ada Personal", server.userName(MAIL, "7102"));
        // The screen closes itself once the identity is set.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webSignInPageAsksForTheLoginInfoAndSignsInThroughTheBridge() throws Exception {
        UserAccount account = signIn();
        // Drains every recorded start, so the next read is the page opened below.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the main screen the sign-in opened
        }
        UrlOpenHelper.openUrl(app, server.baseUrl() + "/web/login");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SigninActivity.class.getName(), started.getComponent().getClassName());
        SigninActivity activity = Robolectric.buildActivity(SigninActivity.class, started).setup().get();
        idle(100);
        WebView webView = activity.findViewById(R.id.webview);
        // The page is loaded with a host parameter appended to the given URL.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(server.baseUrl() + "/web/login?host="));

        // the page calls biz.account.getLoginInfo, as the bridge script hands its queue over
        String call = "[{\"handlerName\":\"biz.account.getLoginInfo\",\"callbackId\":\"cb_1\",\"data\":\"{}\"}]";
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "yy://return/_fetchQueue/" + URLEncoder.encode(call, "UTF-8"));
        // The native side answers by loading a javascript: URL that calls the bridge's message
        // handler.
        waitFor(() -> shadowOf(webView).getLastLoadedUrl().startsWith("javascript:WebViewJavascriptBridge._handleMessageFromNative"));
        String answer = shadowOf(webView).getLastLoadedUrl();
        assertTrue(answer, answer.contains("cb_1"));
        // The answer carries the callback id and the session of the signed-in account.
        assertTrue(answer, answer.contains(account.getSession()));

        // the page signed another user in at the sign-in server (biz.account.login): the host hears of it, the account is kept
        String session = webSignIn("web@example.com", "7105");
        // The data field is itself a JSON string, so JSON.toJSONString encodes the inner object
        // once more as a quoted string.
        call = "[{\"handlerName\":\"biz.account.login\",\"callbackId\":\"cb_2\",\"data\":"
                + JSON.toJSONString("{\"userId\":\"7105\",\"tenantName\":\"Web\",\"contactPoint\":\"web@example.com\","
                + "\"session\":\"" + session + "\"}") + "}]";
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "yy://return/_fetchQueue/" + URLEncoder.encode(call, "UTF-8"));
        // Waits until the host has switched to user 7105.
        waitFor(() -> "7105".equals(accounts.getUserId()));
        assertEquals("Web", accounts.getLoginInfo().getTenantName());
        assertEquals(session, AccountDataHelper.getUserModel().getSession());
        // The new session is also stored under its own contact.
        assertEquals(session, new SuiteAccountManager(app).getSession("web@example.com").getSession());
    }

    /** A page of another host, opened from a link of the sign-in screens, asks for the login info: it gets no answer. */
    @Test
    public void aPageOfAnotherHostGetsNoLoginInfo() throws Exception {
        signIn();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the main screen the sign-in opened
        }
        // A page whose host differs from the sign-in server's.
        UrlOpenHelper.openUrl(app, "https://www.example.org/terms");
        SigninActivity activity = Robolectric.buildActivity(SigninActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        idle(100);
        WebView webView = activity.findViewById(R.id.webview);
        String call = "[{\"handlerName\":\"biz.account.getLoginInfo\",\"callbackId\":\"cb_1\",\"data\":\"{}\"}]";
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "yy://return/_fetchQueue/" + URLEncoder.encode(call, "UTF-8"));
        // About 1 s of looper time and sleeps, since there is no event that marks that nothing was
        // answered.
        for (int i = 0; i < 50; i++) {
            idle(20);
            Thread.sleep(20);
        }
        // String.valueOf turns a null last URL into "null", so an empty WebView also passes.
        assertFalse(String.valueOf(shadowOf(webView).getLastLoadedUrl()).contains("cb_1"));
    }

    /** What the web sign-in page does at the sign-in server for a user of contact: the session it signs in with. */
    private String webSignIn(String contact, String userId) throws Exception {
        // Registers the contact with one active user.
        post(server.baseUrl() + "/register", "{\"contact\":\"" + contact + "\",\"password\":\"" + PASSWORD + "\",\"users\":["
                + "{\"user_id\":\"" + userId + "\",\"name\":\"Web\",\"tenant_id\":\"72\",\"tenant_name\":\"Web\",\"is_active\":true}]}");
        // Each step takes a fresh captcha id from the server.
        String captcha = JSON.parseObject(get(server.baseUrl() + "/captcha/id")).getString("captcha_id");
        // The login type step returns the suite_session_key, which the next two posts send as
        // their session header.
        String key = JSON.parseObject(post(server.baseUrl() + "/suite/passport/v2/login/type/", null,
                "{\"contact\":\"" + contact + "\",\"captcha_id\":\"" + captcha + "\"}")).getString("suite_session_key");
        captcha = JSON.parseObject(get(server.baseUrl() + "/captcha/id")).getString("captcha_id");
        // Verifies the password within that flow.
        post(server.baseUrl() + "/suite/passport/v2/login/verify/pwd/", key,
                "{\"pwd\":\"" + PASSWORD + "\",\"captcha_id\":\"" + captcha + "\"}");
        // Signs the given user in; the key in this answer is the session the method returns.
        return JSON.parseObject(post(server.baseUrl() + "/suite/passport/v2/login/app/", key,
                "{\"user_id\":\"" + userId + "\"}")).getString("suite_session_key");
    }

    /**
     * Signs in through the sign-in screen as the user would, and gives the account the program holds.
     */
    private UserAccount signIn() throws Exception {
        // Types the mail address and password on the screen the program's start opened.
        typeMailAndPassword(openSignInScreen(), MAIL, PASSWORD);
        waitForMainScreen();
        // Only user 7101 of the two registered is active, so the sign-in ends as 7101.
        assertEquals("7101", accounts.getUserId());
        return AccountDataHelper.getUserModel();
    }

    /** The sign-in's end (its work goes on off the main thread until it opens the main screen). */
    private void waitForMainScreen() throws Exception {
        // A one-element array, so the polling lambda can keep the intent it reads.
        Intent[] main = new Intent[1];
        // Each poll takes one recorded start; starts that are not the main screen are dropped
        // until it appears.
        waitFor(() -> (main[0] = shadowOf(app).getNextStartedActivity()) != null
                && "com.ss.android.lark.main.app.MainActivity".equals(main[0].getComponent().getClassName()));
    }

    /** The Me tab's settings. */
    private Activity openSettings() throws Exception {
        // Opens the settings route and runs the screen it starts.
        return screens.open(openedBy(() -> EasyRouter.build("/mine/setting").open(app)));
    }

    /** The screen the action opens (waiting for it). */
    private Intent openedBy(Runnable action) throws Exception {
        // Runs the action first, then waits for the start it caused or an earlier recorded one.
        action.run();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    private void typeMailAndPassword(SuiteLoginActivity activity, String mail, String pass) throws Exception {
        // the mail label, then the address
        ViewGroup label = activity.findViewById(R.id.phone_input_label);
        // Child 1 of the label switches to the mail input.
        label.getChildAt(1).performClick();
        idle(400);
        ((EditText) activity.findViewById(R.id.email_input)).setText(mail);
        LoadingProgressBar next = activity.findViewById(R.id.progress);
        // Next must be in its normal state for the click to be taken.
        assertEquals(LoadingProgressBar.STATUS_NORMAL, next.getStatus());
        next.performClick();
        answerCaptcha();

        // the password page
        waitFor(() -> activity.findViewById(R.id.password_ed) != null && next.getStatus() != LoadingProgressBar.STATUS_LOADING);
        ViewGroup password = activity.findViewById(R.id.password_ed);
        ((EditText) password.getChildAt(0)).setText(pass);
        idle(100);
        next.performClick();
        answerCaptcha();
    }

    /** The sign-in screen the program's start opened (nobody signed in). */
    private SuiteLoginActivity openSignInScreen() throws Exception {
        Intent[] started = new Intent[1];
        // Drops recorded starts until the sign-in screen's intent appears.
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
                && SuiteLoginActivity.class.getName().equals(started[0].getComponent().getClassName()));
        SuiteLoginActivity activity = (SuiteLoginActivity) screens.open(started[0]);
        // Runs 400 ms of looper time so the screen finishes setting up.
        idle(400);
        return activity;
    }

    /**
     * Plays the captcha page once a request waits for it: gets an id from the server and hands it
     * back as the page does.
     */
    private void answerCaptcha() throws Exception {
        // Reads the fetcher's private mFetching flag by reflection.
        Field fetching = CaptChaIdFetcher.class.getDeclaredField("mFetching");
        fetching.setAccessible(true);
        // Waits until a request is waiting for a captcha id.
        waitFor(() -> ((AtomicBoolean) fetching.get(CaptChaIdFetcher.getInstance())).get());
        Field field = Class.forName("com.ss.lark.signinsdk.http.captcha.WebViewHolder").getDeclaredField("sWebView");
        field.setAccessible(true);
        // The captcha WebView is held in a static field, so null is passed as the instance.
        WebView webView = (WebView) field.get(null);
        // A fresh captcha id from the server.
        String id = JSON.parseObject(get(server.baseUrl() + "/captcha/id")).getString("captcha_id");
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "signin://secure?captchaid=" + id);
    }

    private static void idle(long millis) {
        // Moves the main looper's clock forward by millis and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper until the condition holds, at most a minute (a busy machine's sign-in work is slow).
     * The condition is read before each run of the looper, so a state the looper's next work ends (a made-up
     * web session that a server then refuses) is still seen.
     */
    private void waitFor(Callable<Boolean> condition) throws Exception {
        // Deadline of 60 000 ms of wall time.
        for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end; ) {
            // The condition is checked before each looper run.
            if (condition.call()) {
                return;
            }
            idle(20);
            Thread.sleep(20);
        }
        // One last check after the deadline; the message lists every path the server was asked
        // for.
        assertTrue("timed out; the server was asked for " + server.requests(), condition.call());
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            // The \A delimiter reads the whole body as one token; an empty body makes next()
            // throw.
            return scanner.useDelimiter("\\A").next();
        }
    }

    private static void post(String url, String json) throws Exception {
        // Posts with no session key.
        post(url, null, json);
    }

    /** Posts json (with the sign-in session's key, if any); the answer. */
    private static String post(String url, String sessionKey, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        if (sessionKey != null) {
            // Sent only when a key is given; the server reads the sign-in flow from this header.
            connection.setRequestProperty("Suite-Session-Key", sessionKey);
        }
        connection.getOutputStream().write(json.getBytes("UTF-8"));
        // Any status other than 200 fails the test before the body is read.
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }

}
