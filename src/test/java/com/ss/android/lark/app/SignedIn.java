package com.ss.android.lark.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.ss.android.eventbus.EventBus;
import com.ss.android.lark.base.fragment.NotLoginEvent;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.main.app.MainActivity;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.lark.signinsdk.account.model.UserAccount;
import com.ss.lark.signinsdk.base.callback.ErrorResult;
import com.ss.lark.signinsdk.base.callback.IGetDataCallback;
import com.ss.lark.signinsdk.feature.SuiteLoginActivity;
import com.ss.lark.signinsdk.feature.component.LoginHelper;
import com.ss.lark.signinsdk.http.account.LoginAccountService;
import com.ss.lark.signinsdk.http.captcha.CaptChaIdFetcher;
import com.ss.lark.signinsdk.http.login.LoginService;
import com.ss.lark.signinsdk.http.password.PasswordService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import localhost.LocalServers;

/**
 * Signs a user in as the program does: the user's account is registered on the sign-in server stand-in
 * (which makes the user known to the SDK stand-in too), then, on the sign-in screen the program opened,
 * the sign-in SDK's own calls (contact point, password, user) run against that server and end in its
 * afterLogin, which tells the program's SigninListener. Returns the main screen's intent once the program
 * holds the user and has started the main screen (build it with Robolectric.buildActivity).
 */
public final class SignedIn {
    public static final String PASSWORD = "signed-in-1";

    private SignedIn() {
    }

    /** The user's mail address as registered: the user id at example.com. */
    public static String contact(String userId) {
        return userId + "@example.com";
    }

    public static Intent as(String userId, String name) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String contact = contact(userId);
        post("/register", "{\"contact\":" + JSON.toJSONString(contact) + ",\"password\":\"" + PASSWORD
                + "\",\"users\":[{\"user_id\":" + JSON.toJSONString(userId) + ",\"name\":" + JSON.toJSONString(name)
                + ",\"tenant_id\":\"7\",\"tenant_name\":\"Team\",\"is_active\":true}]}");
        ActivityController<SuiteLoginActivity> signIn =
                Robolectric.buildActivity(SuiteLoginActivity.class, started(app, SuiteLoginActivity.class)).setup();
        Activity screen = signIn.get();
        String session = answer(cb -> LoginService.getInstance().signIn(screen, contact, new IGetDataCallback<LoginService.UILoginResponse>() {
            @Override
            public void onSuccess(LoginService.UILoginResponse data) {
                cb.accept(data.getSuiteSessionKey());
            }

            @Override
            public void onError(ErrorResult error) {
                cb.accept(new AssertionError("sign-in refused: " + error));
            }
        }), true);
        answer(cb -> PasswordService.getInstance().checkPassword(screen, session, PASSWORD, callback(cb)), true);
        UserAccount account = answer(cb -> LoginAccountService.getInstance().login(session, userId, callback(cb)), false);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens opened before this sign-in
        }
        LoginHelper.afterLogin(screen, account);
        IAccountManager accounts = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
        for (int i = 0; i < 1000 && !userId.equals(accounts.getUserId()); i++) {
            idle();
        }
        Intent main = started(app, MainActivity.class);
        if (!userId.equals(accounts.getUserId())) {
            throw new AssertionError("the program holds " + accounts.getUserId() + ", not " + userId);
        }
        // the program finished the sign-in screen: gone, as Android would take it down
        for (int i = 0; i < 1000 && !screen.isFinishing(); i++) {
            idle();
        }
        signIn.pause().stop().destroy();
        return main;
    }

    private static <T> IGetDataCallback<T> callback(Consumer<Object> cb) {
        return new IGetDataCallback<T>() {
            @Override
            public void onSuccess(T data) {
                cb.accept(data);
            }

            @Override
            public void onError(ErrorResult error) {
                cb.accept(new AssertionError("sign-in refused: " + error));
            }
        };
    }

    /** Runs a sign-in call and waits for its answer, playing the captcha page when the call asks for one. */
    @SuppressWarnings("unchecked")
    private static <T> T answer(Consumer<Consumer<Object>> call, boolean captcha) throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        call.accept(answer::set);
        if (captcha) {
            answerCaptcha();
        }
        for (int i = 0; i < 1000 && answer.get() == null; i++) {
            idle();
        }
        if (answer.get() instanceof AssertionError) {
            throw (AssertionError) answer.get();
        }
        if (answer.get() == null) {
            throw new AssertionError("the sign-in server did not answer");
        }
        return (T) answer.get();
    }

    /** Plays the captcha page once a request waits for it: an id from the server, handed back as the page does. */
    private static void answerCaptcha() throws Exception {
        Field fetching = CaptChaIdFetcher.class.getDeclaredField("mFetching");
        fetching.setAccessible(true);
        for (int i = 0; i < 1000 && !((AtomicBoolean) fetching.get(CaptChaIdFetcher.getInstance())).get(); i++) {
            idle();
        }
        Field field = Class.forName("com.ss.lark.signinsdk.http.captcha.WebViewHolder").getDeclaredField("sWebView");
        field.setAccessible(true);
        WebView webView = (WebView) field.get(null);
        String id = JSON.parseObject(get("/captcha/id")).getString("captcha_id");
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "signin://secure?captchaid=" + id);
    }

    /** Waits for the program to start a screen of the class; screens started before it are passed over. */
    private static Intent started(Application app, Class<? extends Activity> screen) throws Exception {
        for (int i = 0; i < 1000; i++) {
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null
                    && screen.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
            if (intent == null) {
                idle();
            }
            if (intent == null && screen == SuiteLoginActivity.class && i % 100 == 0
                    && LarkModuleManager.getModule(ILoginModule.class).getAccountManager().isLoggedIn()) {
                // someone else is signed in (also one an earlier start's sign-in, still under way, kept):
                // the program's session-end path signs them out and opens sign-in
                EventBus.getDefault().trigger(new NotLoginEvent("signed in as another user"));
            }
        }
        throw new AssertionError(screen.getSimpleName() + " did not open");
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Thread.sleep(10);
    }

    private static String get(String path) throws Exception {
        return read((HttpURLConnection) new URL(LocalServers.signin().baseUrl() + path).openConnection());
    }

    private static void post(String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(LocalServers.signin().baseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        read(connection);
    }

    private static String read(HttpURLConnection connection) throws Exception {
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        }
    }
}
