/*
 * Robolectric test that a contact seeded in the SDK handlers shows on the main screen's contacts
 * tab, and that tapping its row starts the contact profile screen. It also holds helpers that
 * other contact tests call. chatter builds a user message with every field set. waitForText polls
 * the view tree, idling the main looper, until a TextView with the given text appears. The After
 * method logs out so each test begins signed out.
 */
package com.ss.android.lark.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.lark.app.SignedIn;
import com.bytedance.lark.pb.Chatter;
import com.bytedance.lark.pb.Contact;
import com.bytedance.lark.sdk.ContactSdkHandlers;
import com.ss.android.lark.app.OpenedScreens;
import com.ss.android.lark.contacts.ContactTabTest;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactsHomeTest {

    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    @After
    public void signOut() {
        LarkModuleManager.getModule(ILoginModule.class).getAccountManager().logout();
    }

    /** On the main screen's contacts tab a contact's row opens the contact's profile. */
    @Test
    public void aContactsRowOpensTheProfile() throws Exception {
        SignedIn.as("3006", "Me");
        // The contact record points at chatter id u_tab, and the chatter passed alongside supplies
        // the name the row displays.
        ContactSdkHandlers.putContact(new Contact.Builder().id("c_tab").chatter_id("u_tab").is_deleted(false).build(),
                chatter("u_tab", "Tess Tab"));

        View root = ContactTabTest.openContactsTab(screens);
        ((View) waitForText(root, "Tess Tab").getParent()).performClick();
        Intent profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.ss.android.lark.profile.LarkContactsProfileActivity", profile.getComponent().getClassName());
    }

    /** A user as the server sends it, every field set. */
    public static Chatter chatter(String id, String name) {
        // Each field gets a value: the name pinyin is the lower-cased name, the avatar key is
        // "avatar_" plus the id, and the tenant is t_1. A caller can change a single field through
        // newBuilder, as ExternalContactTest does with the tenant.
        return new Chatter.Builder().id(id).name(name).en_us_name(name).localized_name(name).alias("")
                .avatar_key("avatar_" + id).update_time(1L).name_pinyin(name.toLowerCase()).creator_id("")
                .type(Chatter.Type.USER).is_registered(true).is_resigned(false).with_bot_tag("").in_contacts(true)
                .can_join_group(true).tenant_id("t_1").profile_enabled(true).build();
    }

    /**
     * Runs up to 200 rounds of idling the main looper, searching, then sleeping 20 ms, so about 4
     * seconds at most. Returns the first matching view, or null if the text never appears; callers
     * use the result to assert both presence and absence.
     */
    public static View waitForText(View root, String text) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            View found = find(root, text);
            if (found != null) {
                return found;
            }
            Thread.sleep(20);
        }
        return null;
    }

    /**
     * Searches depth-first, children in index order, checking a TextView before descending.
     * contentEquals compares the text as a CharSequence, so styled text matches by its characters;
     * only an exact match counts, not a substring.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
