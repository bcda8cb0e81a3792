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
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.ss.android.lark.http.model.ErrorResult;
import com.ss.android.lark.openapi.jsapi.ILog;
import com.ss.lark.signinsdk.account.AccountDataHelper;
import com.ss.lark.signinsdk.account.SuiteAccountManager;
import com.ss.lark.signinsdk.account.model.UserAccount;
import com.ss.lark.signinsdk.base.activity.IActivityLifeCycle;
import com.ss.lark.signinsdk.base.widget.LoadingProgressBar;
import com.ss.lark.signinsdk.entity.AccessControlInfo;
import com.ss.lark.signinsdk.entity.AppInfo;
import com.ss.lark.signinsdk.entity.CommonEnv;
import com.ss.lark.signinsdk.entity.DeviceInfo;
import com.ss.lark.signinsdk.entity.HostPathEnv;
import com.ss.lark.signinsdk.feature.SetPersonalIdentityActivity;
import com.ss.lark.signinsdk.feature.SuiteLoginActivity;
import com.ss.lark.signinsdk.feature.SuiteLoginClearTaskActivity;
import com.ss.lark.signinsdk.http.logout.LogoutResponse;
import com.ss.lark.signinsdk.util.rxjava.IThreadPoolProvider;
import com.ss.lark.signinsdk.web.SigninActivity;
import com.ss.lark.signinsdk.web.UrlOpenHelper;

import org.junit.After;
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
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Locale;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import signin.server.LocalSigninServer;

/**
 * Sign-in as the host asks for it (SigninManager.signIn, as the app does at start and when a
 * session expires): the sign-in screen opens, the user types a mail address and a password, and
 * the account the stand-in server keeps signs in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SigninManagerTest {
    private static final String MAIL = "ada@example.com";
    private static final String PASSWORD = "correct-horse-1";

    private LocalSigninServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new LocalSigninServer();
        String baseUrl = server.start();
        post(baseUrl + "/register", "{\"contact\":\"" + MAIL + "\",\"password\":\"" + PASSWORD + "\",\"users\":["
                + "{\"user_id\":\"u-ada\",\"name\":\"Ada\",\"tenant_id\":\"t-1\",\"tenant_name\":\"Analytical\","
                + "\"tenant_code\":\"analytical\",\"is_active\":true},"
                + "{\"user_id\":\"u-personal\",\"tenant_id\":\"0\",\"is_active\":false}]}");
        SigninManager.getInstance().init(app, new HostConfig(baseUrl));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signsInWithMailAndPassword() throws Exception {
        UserAccount account = signIn();
        assertEquals("u-ada", account.getUser().getUserId());
        assertEquals("Analytical", account.getUser().getTenantName());
        assertEquals(MAIL, account.getContactPoint());
        assertEquals("u-ada", server.userOfSession(account.getSession()));
        assertEquals(account.getSession(), AccountDataHelper.getUserModel().getSession());
    }

    @Test
    public void signsOutAndOpensTheSignInScreenAgain() throws Exception {
        UserAccount account = signIn();
        SuiteAccountManager accounts = new SuiteAccountManager(app);
        assertEquals(1, accounts.getLoginSessions().size());

        final LogoutResponse[] signedOut = new LogoutResponse[1];
        SigninManager.getInstance().reSignin(app, new ISignInManager.ISignoutListener() {
            @Override
            public void onSuccess(LogoutResponse logoutResponse) {
                signedOut[0] = logoutResponse;
            }

            @Override
            public void onError(ErrorResult errorResult) {
            }
        }, null);
        waitFor(() -> signedOut[0] != null);
        assertTrue(signedOut[0].isSuccess());
        assertFalse(server.isSessionValid(account.getSession()));
        assertNull(AccountDataHelper.getUserModel());
        assertEquals(0, accounts.getLoginSessions().size());
        assertEquals(SuiteLoginClearTaskActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void setsThePersonalIdentityOfAUser() throws Exception {
        UserAccount account = signIn();
        final String[] identity = new String[1];
        SigninManager.getInstance().identityCustomerAccount(account, "u-personal", customerId -> identity[0] = customerId);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SetPersonalIdentityActivity.class.getName(), started.getComponent().getClassName());
        SetPersonalIdentityActivity activity = Robolectric.buildActivity(SetPersonalIdentityActivity.class, started).setup().get();

        ((EditText) activity.findViewById(R.id.identity_name_input)).setText("Ada Personal");
        LoadingProgressBar next = activity.findViewById(R.id.progress);
        assertEquals(LoadingProgressBar.STATUS_NORMAL, next.getStatus());
        next.performClick();
        waitFor(() -> identity[0] != null);
        assertEquals("u-personal", identity[0]);
        assertEquals("Ada Personal", server.userName(MAIL, "u-personal"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webSignInPageAsksForTheLoginInfoThroughTheBridge() throws Exception {
        UserAccount account = signIn();
        UrlOpenHelper.openUrl(app, server.baseUrl() + "/web/login");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SigninActivity.class.getName(), started.getComponent().getClassName());
        SigninActivity activity = Robolectric.buildActivity(SigninActivity.class, started).setup().get();
        idle(100);
        WebView webView = activity.findViewById(R.id.webview);
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(server.baseUrl() + "/web/login?host="));

        // the page calls biz.account.getLoginInfo, as the bridge script hands its queue over
        String call = "[{\"handlerName\":\"biz.account.getLoginInfo\",\"callbackId\":\"cb_1\",\"data\":\"{}\"}]";
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "yy://return/_fetchQueue/" + URLEncoder.encode(call, "UTF-8"));
        waitFor(() -> shadowOf(webView).getLastLoadedUrl().startsWith("javascript:WebViewJavascriptBridge._handleMessageFromNative"));
        String answer = shadowOf(webView).getLastLoadedUrl();
        assertTrue(answer, answer.contains("cb_1"));
        assertTrue(answer, answer.contains(account.getSession()));
        assertTrue(answer, answer.contains("robolectric"));
    }

    /**
     * Signs in through the sign-in screen as the user would, and gives the account the host heard
     * of.
     */
    private UserAccount signIn() throws Exception {
        final UserAccount[] signedIn = new UserAccount[1];
        SigninManager.getInstance().signIn(app, new ISignInManager.ISigninListener() {
            @Override
            public void onSuccess(Activity activity, UserAccount account) {
                signedIn[0] = account;
            }

            @Override
            public void onError(ErrorResult errorResult) {
            }
        });
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SuiteLoginActivity.class.getName(), started.getComponent().getClassName());
        SuiteLoginActivity activity = Robolectric.buildActivity(SuiteLoginActivity.class, started).setup().get();
        idle(400);

        // the mail label, then the address
        ViewGroup label = activity.findViewById(R.id.phone_input_label);
        label.getChildAt(1).performClick();
        idle(400);
        ((EditText) activity.findViewById(R.id.email_input)).setText(MAIL);
        LoadingProgressBar next = activity.findViewById(R.id.progress);
        assertEquals(LoadingProgressBar.STATUS_NORMAL, next.getStatus());
        next.performClick();
        answerCaptcha();

        // the password page
        waitFor(() -> activity.findViewById(R.id.password_ed) != null && next.getStatus() != LoadingProgressBar.STATUS_LOADING);
        ViewGroup password = activity.findViewById(R.id.password_ed);
        ((EditText) password.getChildAt(0)).setText(PASSWORD);
        idle(100);
        next.performClick();
        answerCaptcha();

        waitFor(() -> signedIn[0] != null);
        return signedIn[0];
    }

    /**
     * Plays the captcha page: gets an id from the server and hands it back as the page does.
     */
    private void answerCaptcha() throws Exception {
        Field field = Class.forName("com.ss.lark.signinsdk.http.captcha.WebViewHolder").getDeclaredField("sWebView");
        field.setAccessible(true);
        waitFor(() -> field.get(null) != null);
        WebView webView = (WebView) field.get(null);
        String id = JSON.parseObject(get(server.baseUrl() + "/captcha/id")).getString("captcha_id");
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "signin://secure?captchaid=" + id);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            idle(20);
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }

    private static void post(String url, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.getOutputStream().write(json.getBytes("UTF-8"));
        assertEquals(200, connection.getResponseCode());
    }

    /**
     * The host's config, pointing the SDK at the stand-in server on this machine.
     */
    static class HostConfig implements ISigninConfig {
        private final String baseUrl;
        private final ExecutorService io = Executors.newCachedThreadPool();

        HostConfig(String baseUrl) {
            this.baseUrl = baseUrl;
        }

        @Override
        public AppInfo getAppInfo() {
            return new AppInfo.Builder(1, "app", "test-agent").build();
        }

        @Override
        public DeviceInfo getDeviceInfo() {
            return new DeviceInfo.Builder("device-1").deviceName("robolectric").deviceOs("android").deviceModel("jvm").build();
        }

        @Override
        public AccessControlInfo getAccessControlInfo() {
            return new AccessControlInfo("", "");
        }

        @Override
        public CommonEnv getCommonEnv() {
            return new CommonEnv(true, new CommonEnv.LanguageEnv(Locale.US, null));
        }

        @Override
        public HostPathEnv getHostPathEnv() {
            return new HostPathEnv.Builder(baseUrl).build();
        }

        @Override
        public ILog getLogger() {
            return null;
        }

        @Override
        public IThreadPoolProvider getThreadPoolProvider() {
            return new IThreadPoolProvider() {
                @Override
                public ExecutorService provideIOExecutor() {
                    return io;
                }

                @Override
                public ExecutorService provideComputeExecutor() {
                    return io;
                }

                @Override
                public Executor provideUIExecutor() {
                    Handler main = new Handler(Looper.getMainLooper());
                    return main::post;
                }
            };
        }

        @Override
        public IActivityLifeCycle getLifecycleListener() {
            return null;
        }

        @Override
        public UserAccount getRestoreUserAccount() {
            return null;
        }
    }
}
