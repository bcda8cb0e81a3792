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
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.SpInit;
import com.ss.android.lark.app.OpenedScreens;
import com.ss.android.lark.http.model.ErrorResult;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.login.service.LoginInfo;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.openapi.jsapi.ILog;
import com.ss.android.lark.setting.AppEnv;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.setting.IEnv;
import com.ss.android.lark.settingimpl.AccountAndSecurityActivity;
import com.ss.android.lark.util.share_preference.GlobalSP;
import com.ss.android.lark.widget.switch_button.SwitchButton;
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
import com.ss.lark.signinsdk.http.captcha.CaptChaIdFetcher;
import com.ss.lark.signinsdk.util.rxjava.IThreadPoolProvider;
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
import java.util.concurrent.atomic.AtomicBoolean;

import signin.server.LocalSigninServer;

/**
 * Sign-in as the host asks for it (SigninManager.signIn, as the app does at start and when a
 * session expires): the sign-in screen opens, the user types a mail address and a password, and
 * the account the stand-in server keeps signs in.
 */
@RunWith(RobolectricTestRunner.class)
public class SigninManagerTest {
    private static final String MAIL = "ada@example.com";
    private static final String PASSWORD = "correct-horse-1";

    private LocalSigninServer server;
    private Application app;

    @Rule
    public final OpenedScreens screens = new OpenedScreens();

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
    public void newPhoneUserSignsInWithAVerificationCode() throws Exception {
        final UserAccount[] signedIn = new UserAccount[1];
        SuiteLoginActivity activity = openSignInScreen(signedIn);
        ((EditText) activity.findViewById(R.id.phone_number_edit)).setText("13800000000");
        LoadingProgressBar next = activity.findViewById(R.id.progress);
        next.performClick();
        answerCaptcha();

        // the server "sends" a code to the phone
        waitFor(() -> server.sentCode("+8613800000000") != null && activity.findViewById(R.id.vc_et) != null);
        ViewGroup code = activity.findViewById(R.id.vc_et);
        ((EditText) code.getChildAt(0)).setText(server.sentCode("+8613800000000"));
        answerCaptcha();

        // a new account sets its password, then the name of its personal user
        waitFor(() -> activity.findViewById(R.id.password_et) != null);
        ViewGroup password = activity.findViewById(R.id.password_et);
        ((EditText) password.getChildAt(0)).setText("brand-new-pass");
        idle(100);
        next.performClick();
        waitFor(() -> activity.findViewById(R.id.identity_name_input) != null);
        ((EditText) activity.findViewById(R.id.identity_name_input)).setText("Grace");
        idle(100);
        next.performClick();

        waitFor(() -> signedIn[0] != null);
        assertEquals("+8613800000000", signedIn[0].getContactPoint());
        assertEquals("Grace", server.userName("+8613800000000", signedIn[0].getUser().getUserId()));
        assertEquals(signedIn[0].getUser().getUserId(), server.userOfSession(signedIn[0].getSession()));
    }

    @Test
    public void aForgottenPasswordIsResetByACodeAndTheUserSignsIn() throws Exception {
        final UserAccount[] signedIn = new UserAccount[1];
        SuiteLoginActivity activity = openSignInScreen(signedIn);
        ((ViewGroup) activity.findViewById(R.id.phone_input_label)).getChildAt(1).performClick();
        idle(400);
        ((EditText) activity.findViewById(R.id.email_input)).setText(MAIL);
        LoadingProgressBar next = activity.findViewById(R.id.progress);
        next.performClick();
        answerCaptcha();

        // the password page's "reset the password": a code to the mail box, then a new password
        waitFor(() -> activity.findViewById(R.id.forget_pwd_tv) != null);
        activity.findViewById(R.id.forget_pwd_tv).performClick();
        answerCaptcha();
        waitFor(() -> server.sentCode(MAIL) != null && activity.findViewById(R.id.vc_et) != null);
        ((EditText) ((ViewGroup) activity.findViewById(R.id.vc_et)).getChildAt(0)).setText(server.sentCode(MAIL));
        answerCaptcha();
        waitFor(() -> activity.findViewById(R.id.password_et) != null);
        ((EditText) ((ViewGroup) activity.findViewById(R.id.password_et)).getChildAt(0)).setText("brand-new-pass");
        idle(100);
        next.performClick();

        waitFor(() -> signedIn[0] != null);
        assertEquals("u-ada", signedIn[0].getUser().getUserId());
        assertEquals("u-ada", server.userOfSession(signedIn[0].getSession()));
    }

    @Test
    public void accountScreenTurnsTheDoubleCheckOnAtTheServer() throws Exception {
        signInToTheApp();
        try {
            turnDoubleCheckOnThroughTheAccountScreen();
        } finally {
            LarkModuleManager.getModule(ILoginModule.class).getAccountManager().logout();
        }
    }

    private void turnDoubleCheckOnThroughTheAccountScreen() throws Exception {
        // the Me tab's settings, their account and security row, its double-check switch (kept off, as at the server)
        GlobalSP.getInstance().putBoolean("key_doublecheck", false);
        Activity settings = openSettings();
        settings.findViewById(com.ss.android.lark.module.R.id.account_and_security_settinng).performClick();
        Activity screen = screens.open(shadowOf(settings).getNextStartedActivity());
        assertTrue(screen instanceof AccountAndSecurityActivity);
        waitFor(() -> server.requests().contains("/suite/passport/v2/double_check/"));
        idle(200);
        SwitchButton doubleCheck = screen.findViewById(com.ss.android.lark.settingimpl.R.id.login_double_check);
        assertFalse(doubleCheck.isChecked());

        doubleCheck.performClick();
        waitFor(() -> server.doubleCheck(MAIL));
        assertTrue(doubleCheck.isChecked());
    }

    @Test
    public void anAccountWhoseUsersAreAllFrozenIsShownAsDisabled() throws Exception {
        post(server.baseUrl() + "/register", "{\"contact\":\"frozen@example.com\",\"password\":\"" + PASSWORD + "\","
                + "\"users\":[{\"user_id\":\"u-f\",\"name\":\"Frozen\",\"tenant_id\":\"t-9\",\"is_frozen\":true}]}");
        final UserAccount[] signedIn = new UserAccount[1];
        SuiteLoginActivity activity = openSignInScreen(signedIn);
        typeMailAndPassword(activity, "frozen@example.com", PASSWORD);

        waitFor(() -> activity.findViewById(R.id.user_list) != null);
        RecyclerView users = activity.findViewById(R.id.user_list);
        assertEquals(1, users.getAdapter().getItemCount());
        assertNull(signedIn[0]);
        assertFalse(server.requests().contains("/suite/passport/v2/login/app/"));
    }

    @Test
    public void signsOutFromTheSettingsAndOpensTheSignInScreenAgain() throws Exception {
        UserAccount account = signInToTheApp();
        SuiteAccountManager accounts = new SuiteAccountManager(app);
        assertEquals(1, accounts.getLoginSessions().size());

        Activity settings = openSettings();
        settings.findViewById(com.ss.android.lark.module.R.id.logout).performClick();
        waitFor(() -> !server.isSessionValid(account.getSession()));
        waitFor(() -> !LarkModuleManager.getModule(ILoginModule.class).getAccountManager().isLoggedIn());
        assertNull(AccountDataHelper.getUserModel());
        assertEquals(0, accounts.getLoginSessions().size());
        Intent signIn = openedBy(() -> { });
        assertTrue(SuiteLoginActivity.class.isAssignableFrom(Class.forName(signIn.getComponent().getClassName())));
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
    public void webSignInPageAsksForTheLoginInfoAndSignsInThroughTheBridge() throws Exception {
        final UserAccount[] signedIn = new UserAccount[1];
        typeMailAndPassword(openSignInScreen(signedIn), MAIL, PASSWORD);
        waitFor(() -> signedIn[0] != null);
        UserAccount account = signedIn[0];
        signedIn[0] = null;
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

        // the page signed another user in (biz.account.login): the host hears of it, the account is kept
        call = "[{\"handlerName\":\"biz.account.login\",\"callbackId\":\"cb_2\",\"data\":"
                + JSON.toJSONString("{\"userId\":\"u-web\",\"tenantName\":\"Web\",\"contactPoint\":\"web@example.com\","
                + "\"session\":\"web-session\"}") + "}]";
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "yy://return/_fetchQueue/" + URLEncoder.encode(call, "UTF-8"));
        waitFor(() -> signedIn[0] != null);
        assertEquals("u-web", signedIn[0].getUser().getUserId());
        assertEquals("Web", signedIn[0].getUser().getTenantName());
        assertEquals("web-session", AccountDataHelper.getUserModel().getSession());
        assertEquals("web-session", new SuiteAccountManager(app).getSession("web@example.com").getSession());
    }

    /**
     * Signs in through the sign-in screen as the user would, and gives the account the host heard
     * of.
     */
    private UserAccount signIn() throws Exception {
        final UserAccount[] signedIn = new UserAccount[1];
        SuiteLoginActivity activity = openSignInScreen(signedIn);
        typeMailAndPassword(activity, MAIL, PASSWORD);
        waitFor(() -> signedIn[0] != null);
        return signedIn[0];
    }

    /**
     * Signs in as the program does at its start: the sign-in screen, then the app keeps the user
     * (through its SigninListener, which a plain test application has not) with the API host on
     * this machine.
     */
    private UserAccount signInToTheApp() throws Exception {
        UserAccount account = signIn();
        CommonConstants.setAppContext(app);
        SpInit.init(app);
        AppEnv.getInstance().setEnv(new LocalEnv(server.baseUrl()));
        LoginInfo info = new LoginInfo();
        info.setUserId(account.getUser().getUserId());
        info.setSession(account.getSession());
        LarkModuleManager.getModule(ILoginModule.class).getAccountManager().saveLoginInfo(info);
        return account;
    }

    /** The Me tab's settings. */
    private Activity openSettings() throws Exception {
        return screens.open(openedBy(() -> EasyRouter.build("/mine/setting").open(app)));
    }

    /** The screen the action opens (waiting for it). */
    private Intent openedBy(Runnable action) throws Exception {
        action.run();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    private void typeMailAndPassword(SuiteLoginActivity activity, String mail, String pass) throws Exception {
        // the mail label, then the address
        ViewGroup label = activity.findViewById(R.id.phone_input_label);
        label.getChildAt(1).performClick();
        idle(400);
        ((EditText) activity.findViewById(R.id.email_input)).setText(mail);
        LoadingProgressBar next = activity.findViewById(R.id.progress);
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

    /**
     * Asks for a sign-in as the host does; the sign-in screen it opens.
     */
    private SuiteLoginActivity openSignInScreen(final UserAccount[] signedIn) {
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
        return activity;
    }

    /**
     * Plays the captcha page once a request waits for it: gets an id from the server and hands it
     * back as the page does.
     */
    private void answerCaptcha() throws Exception {
        Field fetching = CaptChaIdFetcher.class.getDeclaredField("mFetching");
        fetching.setAccessible(true);
        waitFor(() -> ((AtomicBoolean) fetching.get(CaptChaIdFetcher.getInstance())).get());
        Field field = Class.forName("com.ss.lark.signinsdk.http.captcha.WebViewHolder").getDeclaredField("sWebView");
        field.setAccessible(true);
        WebView webView = (WebView) field.get(null);
        String id = JSON.parseObject(get(server.baseUrl() + "/captcha/id")).getString("captcha_id");
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "signin://secure?captchaid=" + id);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            idle(20);
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out; the server was asked for " + server.requests(), condition.call());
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
     * The app's environment with its API host on this machine.
     */
    public static class LocalEnv implements IEnv {
        private final String host;

        public LocalEnv(String host) {
            this.host = host;
        }

        @Override
        public int getEnvType() {
            return IEnv.ENV_TYPE.TEST;
        }

        @Override
        public String getApiHost() {
            return host;
        }

        @Override
        public String getDomain() {
            return host;
        }

        @Override
        public String getOapiHost() {
            return host;
        }

        @Override
        public String getLogPath() {
            return "";
        }

        @Override
        public String getPayHost() {
            return host;
        }

        @Override
        public String getMonitorHost() {
            return host;
        }
    }

    /**
     * The host's config, pointing the SDK at the stand-in server on this machine.
     */
    public static class HostConfig implements ISigninConfig {
        private final String baseUrl;
        private final ExecutorService io = Executors.newCachedThreadPool();

        public HostConfig(String baseUrl) {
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
