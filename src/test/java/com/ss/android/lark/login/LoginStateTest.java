package com.ss.android.lark.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.bytedance.lark.sdk.ChatSdkHandlers;

import com.ss.android.lark.SpInit;
import com.ss.android.lark.app.AppEnvProvider;
import com.ss.android.lark.app.LarkApplication;
import com.ss.android.lark.contact.ContactsHomeTest;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.login.service.LoginInfo;
import com.ss.android.lark.main.app.MainActivity;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.setting.AppEnv;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.util.share_preference.UserSP;
import com.ss.lark.signinsdk.R;
import com.ss.lark.signinsdk.SigninManagerTest;
import com.ss.lark.signinsdk.feature.SuiteLoginActivity;
import com.ss.lark.signinsdk.http.captcha.CaptChaIdFetcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import signin.server.LocalSigninServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoginStateTest {

    private IAccountManager accountManager;

    @Before
    public void setUp() {
        CommonConstants.setAppContext(RuntimeEnvironment.getApplication());
        SpInit.init(RuntimeEnvironment.getApplication());
        accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
        // another test may have left a user signed in
        accountManager.logout();
    }

    private static LoginInfo account(String userId, String session) {
        LoginInfo info = new LoginInfo();
        info.setUserId(userId);
        info.setSession(session);
        info.setTenantId("7");
        return info;
    }

    /**
     * The program started with nobody signed in opens the sign-in screen; the user who signs in there
     * through the sign-in server reaches the main screen by the app's SigninListener.
     */
    @Test
    @Config(application = LarkApplication.class)
    public void aStartWithNobodySignedInOpensSignInThenTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalSigninServer server = new LocalSigninServer();
        String baseUrl = server.start();
        try {
            post(baseUrl + "/register", "{\"contact\":\"ada@example.com\",\"password\":\"correct-horse-1\",\"users\":["
                    + "{\"user_id\":\"u-ada\",\"name\":\"Ada\",\"tenant_id\":\"t-1\",\"is_active\":true}]}");
            ChatSdkHandlers.keepChatter(ContactsHomeTest.chatter("u-ada", "Ada"));
            AppEnv.getInstance().setEnv(new SigninManagerTest.LocalEnv(baseUrl));

            Intent opened = waitForStarted(app);
            assertEquals(SuiteLoginActivity.class.getName(), opened.getComponent().getClassName());
            SuiteLoginActivity signIn = Robolectric.buildActivity(SuiteLoginActivity.class, opened).setup().get();
            idle(400);
            ((ViewGroup) signIn.findViewById(R.id.phone_input_label)).getChildAt(1).performClick();
            idle(400);
            ((EditText) signIn.findViewById(R.id.email_input)).setText("ada@example.com");
            signIn.findViewById(R.id.progress).performClick();
            answerCaptcha(server);
            waitFor(() -> signIn.findViewById(R.id.password_ed) != null);
            ((EditText) ((ViewGroup) signIn.findViewById(R.id.password_ed)).getChildAt(0)).setText("correct-horse-1");
            idle(100);
            signIn.findViewById(R.id.progress).performClick();
            answerCaptcha(server);

            Intent main = waitForStarted(app);
            // earlier tests' program starts, still subscribed to the not-signed-in event, open the sign-in screen too
            while (SuiteLoginActivity.class.getName().equals(main.getComponent().getClassName())) {
                main = waitForStarted(app);
            }
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            assertEquals("u-ada", accountManager.getUserId());
            // finished just after the main screen is started, off the main thread
            waitFor(signIn::isFinishing);
        } finally {
            accountManager.logout();
            AppEnv.getInstance().setEnv(AppEnvProvider.createEnv(app));
            server.stop();
        }
    }

    /** Plays the captcha page once a request waits for it: an id from the server, handed back as the page does. */
    private static void answerCaptcha(LocalSigninServer server) throws Exception {
        Field fetching = CaptChaIdFetcher.class.getDeclaredField("mFetching");
        fetching.setAccessible(true);
        waitFor(() -> ((AtomicBoolean) fetching.get(CaptChaIdFetcher.getInstance())).get());
        Field field = Class.forName("com.ss.lark.signinsdk.http.captcha.WebViewHolder").getDeclaredField("sWebView");
        field.setAccessible(true);
        WebView webView = (WebView) field.get(null);
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "/captcha/id").openConnection();
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            String id = JSON.parseObject(scanner.useDelimiter("\\A").next()).getString("captcha_id");
            shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "signin://secure?captchaid=" + id);
        }
    }

    private static void post(String url, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.getOutputStream().write(json.getBytes("UTF-8"));
        assertEquals(200, connection.getResponseCode());
    }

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

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            idle(20);
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    @Test
    public void signingInKeepsTheUserAndSwitchesTheirPreferences() {
        assertFalse(accountManager.isLoggedIn());

        accountManager.saveLoginInfo(account("user-a", "session-a"));
        assertTrue(accountManager.isLoggedIn());
        assertEquals("user-a", accountManager.getUserId());
        UserSP.getInstance().putString("draft", "written by a");

        accountManager.saveLoginInfo(account("user-b", "session-b"));
        assertEquals("session-b", accountManager.getSession());
        assertEquals("", UserSP.getInstance().getString("draft", ""));

        accountManager.saveLoginInfo(account("user-a", "session-a2"));
        assertEquals("written by a", UserSP.getInstance().getString("draft", ""));

        accountManager.logout();
        assertFalse(accountManager.isLoggedIn());
        assertTrue(android.text.TextUtils.isEmpty(accountManager.getUserId()));
    }
}
