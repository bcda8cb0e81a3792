/*
 * Tests the language page. It picks the Japanese row, presses the title bar's enabled done text,
 * and accepts the confirmation dialog. It then waits until done turns disabled, and checks the
 * saved choice and the language of the application's resource configuration. The teardown clears
 * the saved choice and puts back the default locale captured when the test instance was made, so
 * later tests do not run in Japanese.
 */
package com.ss.android.lark.mine.setting.lauguage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.language.service.ILanguageModule;
import com.ss.android.lark.language.service.ILanguageSettingService;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.ui.CommonTitleBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MineLanguageSettingTest {
    /**
     * Captured when JUnit creates the instance, before the test changes anything, so the teardown
     * can put back the locale the run started with.
     */
    private final Locale before = Locale.getDefault();
    /**
     * Assigned only inside the test. It stays null if the test fails before reaching the service,
     * and the teardown then only resets the default locale.
     */
    private ILanguageSettingService languages;

    @After
    public void followTheSystemAgain() {
        if (languages != null) {
            // Saves null, as the test does before it starts, then applies the captured locale to
            // the application so its resources leave Japanese.
            languages.saveLanguageSetting(null);
            languages.applyLocale(RuntimeEnvironment.getApplication(), before);
        }
        Locale.setDefault(before);
    }

    /**
     * On the language page (route /mine/setting/language) a language picked from the list and
     * confirmed becomes the app's language: it is kept as the user's choice and the app's texts
     * switch to it.
     */
    @Test
    public void pickedAndConfirmedLanguageBecomesTheAppLanguage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        languages = LarkModuleManager.getModule(ILanguageModule.class).getLanguageSettingService();
        // Clears any choice an earlier run saved, so the assertions at the end reflect only this
        // test's pick.
        languages.saveLanguageSetting(null);
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        EasyRouter.build("/mine/setting/language").open(main);
        MineLanguageSettingActivity page = Robolectric.buildActivity(MineLanguageSettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // One idle lets the RecyclerView bind and lay out its rows before they are searched.
        shadowOf(Looper.getMainLooper()).idle();

        // The row is found by the locale's name as displayed in that same locale, as the list
        // shows it.
        View japanese = rowWithText(page.findViewById(R.id.language_list_rv), Locale.JAPAN.getDisplayName(Locale.JAPAN));
        assertNotNull(japanese);
        japanese.performClick();
        // The title bar's right text acts as the done button; it must be enabled once a different
        // language is picked.
        TextView done = ((CommonTitleBar) page.findViewById(R.id.titlebar)).getRightText();
        assertTrue(done.isEnabled());
        done.performClick();
        // The confirmation is the most recent dialog, the one done just opened.
        Dialog confirm = ShadowDialog.getLatestDialog();
        View ok = viewWithText(confirm.getWindow().getDecorView(), page.getString(R.string.Lark_Legacy_ConfirmTip));
        assertNotNull(ok);
        ok.performClick();

        // Up to 200 passes. Each idleFor advances the looper clock by 100 ms so delayed posts also
        // run, and the loop ends once done turns disabled, the state the asserts below expect.
        for (int i = 0; i < 200 && done.isEnabled(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertFalse(done.isEnabled());
        assertFalse(languages.isFollowSystemLanguage());
        assertEquals(Locale.JAPAN, languages.getLanguageSetting());
        // Compares only the language code of the application's current configuration, not the
        // country.
        assertEquals("ja", app.getResources().getConfiguration().locale.getLanguage());
    }

    /**
     * Looks only at rows the RecyclerView currently has attached, so an unbound row gives null. It
     * returns the row itself, not the matching text view, so the click reaches the row's handler.
     */
    private static View rowWithText(View list, String text) {
        RecyclerView rows = (RecyclerView) list;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (viewWithText(rows.getChildAt(i), text) != null) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * A depth-first search that returns the first TextView whose text matches. contentEquals
     * compares characters only, so styling spans on the text do not prevent a match.
     */
    private static View viewWithText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
