/*
 * End-to-end tests of changing a password from the account and security screen against a local
 * sign-in server reached over HTTP. openModifyScreen goes from a bare activity through the account
 * screen's modify row to the current-password check. checkCurrentPassword types a password there
 * and follows on to the set-new screen, and type fills a screen's password field and presses
 * confirm. signIn replays the server's login in three posts, each with a fresh captcha, to learn
 * which password the server now accepts. Each test signs the test user in during setUp, and
 * tearDown logs out.
 */
package com.ss.android.lark.mine.setting.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ss.android.lark.app.SignedIn;
import com.ss.android.lark.contact.ContactsHomeTest;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.mine.setting.password.modify.ModifyPasswordActivity;
import com.ss.android.lark.mine.setting.password.set.SetNewPasswordActivity;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.setting.service.ISettingModule;
import com.ss.android.lark.settingimpl.AccountAndSecurityActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Scanner;
import java.util.concurrent.Callable;

import localhost.LocalServers;
import signin.server.LocalSigninServer;

/**
 * Changing one's password from the account and security screen: the current password is checked by
 * the sign-in server, the new one is set with the token it gave, and only the new one signs in.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordTest {
    /**
     * The contact string SignedIn gives for this user id, sent as the login identity in signIn.
     */
    private static final String MAIL = SignedIn.contact("u-ada");
    /**
     * The password the SignedIn fixture sets up; it is the correct current password at the start
     * of each test.
     */
    private static final String OLD = SignedIn.PASSWORD;

    /**
     * Taken from LocalServers.signin() in setUp; its base URL is used for the raw HTTP posts and
     * its request log for counting set calls.
     */
    private LocalSigninServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The app is in the foreground (toasts are off while none of its screens is started, as an
        // earlier test may have left them).
        com.ss.android.lark.ui.toast.UIToast.enable();
        // The server is obtained before signing in, and the sign-in comes after it.
        server = LocalServers.signin();
        SignedIn.as("u-ada", "Ada");
    }

    @After
    public void tearDown() {
        // Logging out leaves the next test to sign in again from a signed-out state.
        LarkModuleManager.getModule(ILoginModule.class).getAccountManager().logout();
    }

    @Test
    public void changesThePasswordAndOnlyTheNewOneSignsIn() throws Exception {
        SetNewPasswordActivity setScreen = checkCurrentPassword(OLD);
        // Cleared after the check step so toastSays sees only the toast from setting the new
        // password.
        ShadowToast.reset();
        type(setScreen, "brandnew42");
        // The set screen finishes only after the server has accepted the new password; waitFor
        // asserts that it did.
        waitFor(() -> setScreen.isFinishing());

        assertTrue(toastSays(R.string.Lark_Settings_ReminderAfterResetPassword));
        assertNotNull(signIn("brandnew42"));
        // signIn returns null when the verify step reports a nonzero code, so this shows the old
        // password was replaced.
        assertNull(signIn(OLD));
    }

    /** A new password without both letters and digits is refused on the screen and never sent. */
    @Test
    public void aWeakNewPasswordIsRefused() throws Exception {
        SetNewPasswordActivity setScreen = checkCurrentPassword(OLD);
        // The count is taken as a baseline after the check step rather than assumed to be zero.
        // For example, if the log already holds one set call, it must still hold exactly one after
        // the refusal.
        int sets = Collections.frequency(server.requests(), "/suite/passport/v2/pwd/set/");
        ShadowToast.reset();
        // This password has letters but no digits.
        type(setScreen, "onlyletters");

        assertTrue(toastSays(R.string.Lark_Settings_DescOfSetPassword));
        assertFalse(setScreen.isFinishing());
        // An unchanged count shows no set request reached the server.
        assertEquals(sets, Collections.frequency(server.requests(), "/suite/passport/v2/pwd/set/"));
        // The old password still signs in, so nothing was changed on the server.
        assertNotNull(signIn(OLD));
    }

    /** A wrong current password: the server's message is shown and no new password is asked for. */
    @Test
    public void aWrongCurrentPasswordIsShown() throws Exception {
        ModifyPasswordActivity modifyScreen = openModifyScreen();
        // The wrong password is sent to the server, whose error text the screen shows in an alert
        // dialog.
        type(modifyScreen, "not-my-password");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        // The exact message the local sign-in server returns for a wrong password.
        assertEquals("The password is wrong.", shadowOf(error).getMessage().toString());
        // No screen was started from the application, so the set-new screen was never asked for.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(modifyScreen.isFinishing());
    }

    /** The account and security screen's "modify password" row opens the check of the current one. */
    private ModifyPasswordActivity openModifyScreen() {
        // A bare activity is only the context that openAccountSecurity starts from.
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        LarkModuleManager.getModule(ISettingModule.class).openAccountSecurity(settings);
        // The account screen's intent is read from the application's shadow, where the module's
        // start was recorded.
        AccountAndSecurityActivity account = Robolectric.buildActivity(AccountAndSecurityActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        account.findViewById(com.ss.android.lark.settingimpl.R.id.modify_password_layout).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ModifyPasswordActivity.class.getName(), opened.getComponent().getClassName());
        // Clearing the dialog record here means a later wait on the latest alert dialog sees only
        // dialogs from the modify screen.
        ShadowAlertDialog.reset();
        return Robolectric.buildActivity(ModifyPasswordActivity.class, opened).setup().get();
    }

    /**
     * Types the current password, waits for the modify screen to finish, and builds the set-new
     * screen from the intent it started. Because waitFor asserts, a refused password fails the
     * test at this step.
     */
    private SetNewPasswordActivity checkCurrentPassword(String current) throws Exception {
        ModifyPasswordActivity modifyScreen = openModifyScreen();
        type(modifyScreen, current);
        waitFor(modifyScreen::isFinishing);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SetNewPasswordActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(SetNewPasswordActivity.class, opened).setup().get();
    }

    /**
     * Waits, with an assert, for any toast, then searches its view for the resolved string. It
     * returns false when the text is not found.
     */
    private boolean toastSays(int text) throws Exception {
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ContactsHomeTest.waitForText(ShadowToast.getLatestToast().getView(), app.getString(text)) != null;
    }

    /**
     * The pwd_edit id names a container, and its first child is taken as the EditText. The text is
     * set before confirm is pressed, so the click reads it.
     */
    private static void type(Activity screen, String password) {
        ViewGroup field = screen.findViewById(R.id.pwd_edit);
        ((EditText) field.getChildAt(0)).setText(password);
        ((TextView) screen.findViewById(R.id.confirm_btn)).performClick();
    }

    /** Signs in at the server with the mail and a password: the session, or null when refused. */
    private String signIn(String password) throws Exception {
        // The first step sends the contact and returns the session key that the next two steps
        // send as a header.
        JSONObject type = post("/suite/passport/v2/login/type/", null,
                "{\"contact\":\"" + MAIL + "\",\"captcha_id\":\"" + captcha() + "\"}");
        String session = type.getString("suite_session_key");
        JSONObject verified = post("/suite/passport/v2/login/verify/pwd/", session,
                "{\"pwd\":\"" + password + "\",\"captcha_id\":\"" + captcha() + "\"}");
        // Any nonzero code counts as a refusal, and the final step is skipped.
        if (verified.getIntValue("code") != 0) {
            return null;
        }
        // The last step returns its own session key, which is the non-null result the tests check.
        return post("/suite/passport/v2/login/app/", session, "{\"user_id\":\"u-ada\"}").getString("suite_session_key");
    }

    /**
     * Gets a captcha id from /captcha/id; signIn calls it once per step, so each post carries a
     * fresh id.
     */
    private String captcha() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "/captcha/id").openConnection();
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            // The delimiter matching only the start of input makes next() return the whole
            // response body as one token.
            return JSON.parseObject(scanner.useDelimiter("\\A").next()).getString("captcha_id");
        }
    }

    /**
     * Posts the JSON as UTF-8 and sends the session header only when one is given. For non-200
     * answers it reads the error stream, so refusal bodies still parse into their code.
     */
    private JSONObject post(String path, String session, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        if (session != null) {
            connection.setRequestProperty("Suite-Session-Key", session);
        }
        connection.getOutputStream().write(json.getBytes("UTF-8"));
        InputStream in = connection.getResponseCode() == 200 ? connection.getInputStream() : connection.getErrorStream();
        try (Scanner scanner = new Scanner(in, "UTF-8")) {
            return JSON.parseObject(scanner.useDelimiter("\\A").next());
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Up to 250 passes of idling the main looper and then sleeping 20 ms, about 5 s. It then
     * asserts the condition, so a timeout fails the calling test here.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }
}
