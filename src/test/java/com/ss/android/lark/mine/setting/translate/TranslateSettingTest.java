/*
 * Tests the translation settings page. It registers two languages with the SDK handlers and opens
 * the page by its route. It polls until the row of the chosen language appears, then clicks it and
 * the title bar's save text. After waiting for the page to finish, it checks that the handlers'
 * target language is the one picked.
 */
package com.ss.android.lark.mine.setting.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.lark.pb.TranslateLanguage;
import com.bytedance.lark.sdk.TranslateSdkHandlers;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.module.R;
import com.ss.android.lark.ui.CommonTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TranslateSettingTest {

    /**
     * The translation page (route /mine/setting/translate) lists the languages the server offers; the
     * one picked and saved becomes the server's target language and the page closes.
     */
    @Test
    public void pickedLanguageIsSavedAsTheTranslationTarget() throws Exception {
        TranslateSdkHandlers.putLanguage(new TranslateLanguage.Builder().key("en").display_name("English").build());
        TranslateSdkHandlers.putLanguage(new TranslateLanguage.Builder().key("ja").display_name("Japanese").build());
        // The pick is always different from the current target: if the target is "en" the pick is
        // "ja", and for any other target, including "ja" or none, it is "en".
        String picked = "en".equals(TranslateSdkHandlers.target()) ? "ja" : "en";
        // Maps the picked key to the display name registered above, since rows are found by the
        // name they show.
        String pickedName = "en".equals(picked) ? "English" : "Japanese";
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        EasyRouter.build("/mine/setting/translate").open(main);
        TranslateSettingActivity page = Robolectric.buildActivity(TranslateSettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        RecyclerView list = page.findViewById(R.id.language_list_rv);
        View row = null;
        // Up to 200 passes of a 20 ms sleep and a looper idle until the row appears. If it never
        // does, row stays null and the click below fails the test.
        for (int i = 0; i < 200 && row == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            row = rowWithText(list, pickedName);
        }
        row.performClick();
        TextView save = ((CommonTitleBar) page.findViewById(R.id.titlebar)).getRightText();
        // Save becomes enabled only after a language is picked.
        assertTrue(save.isEnabled());
        save.performClick();

        // Each idleFor advances the looper clock by 100 ms so delayed work also runs; the loop
        // ends when the page starts finishing after the save.
        for (int i = 0; i < 200 && !page.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertTrue(page.isFinishing());
        // The target the handlers now report must be the key picked above.
        assertEquals(picked, TranslateSdkHandlers.target());
    }

    /**
     * Only rows currently attached to the RecyclerView are searched; a row not yet bound is not
     * found.
     */
    private static View rowWithText(RecyclerView rows, String text) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (hasText(row, text)) {
                return row;
            }
        }
        return null;
    }

    /**
     * A TextView answers by its own text and is not searched further. A ViewGroup is searched
     * child by child, depth first.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
