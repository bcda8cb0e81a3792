package com.ss.android.lark.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.lark.pb.Chatter;
import com.bytedance.lark.pb.Contact;
import com.bytedance.lark.sdk.ContactSdkHandlers;
import com.ss.android.lark.app.ScreenViews;
import com.ss.android.lark.base.fragment.BaseFragment;
import com.ss.android.lark.module.manager.LarkModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactsHomeTest {

    /** The contacts home page the contact module hands out lists the user's contacts from the server. */
    @Test
    public void listsTheContactsOfTheServer() throws Exception {
        ContactSdkHandlers.putContact(new Contact.Builder().id("c_home").chatter_id("u_home").is_deleted(false).build(),
                chatter("u_home", "Hilda Home"));

        BaseFragment home = LarkModuleManager.getModule(IContactModule.class).getContact()
                .getContactHomeController().createFragment(true, true, true, null);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();

        assertNotNull(waitForText(home.getView(), "Hilda Home"));
    }

    /**
     * On the contacts tab (no picker listener) a contact's row opens the contact's profile, and the
     * entrances open their screens.
     */
    @Test
    public void theRowsAndEntrancesOpenTheirScreens() throws Exception {
        ContactSdkHandlers.putContact(new Contact.Builder().id("c_tab").chatter_id("u_tab").is_deleted(false).build(),
                chatter("u_tab", "Tess Tab"));

        BaseFragment home = LarkModuleManager.getModule(IContactModule.class).getContact()
                .getContactHomeController().createFragment(true, true, true, null);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();

        ((View) waitForText(home.getView(), "Tess Tab").getParent()).performClick();
        Intent profile = shadowOf(host).getNextStartedActivity();
        assertEquals("com.ss.android.lark.profile.LarkContactsProfileActivity", profile.getComponent().getClassName());
        ScreenViews.tap(home.getView(), host.getString(com.ss.android.lark.module.R.string.Lark_Legacy_MyGroup));
        assertEquals("com.ss.android.lark.mygroup.ContactsMyGroupActivity",
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /** A user as the server sends it, every field set. */
    public static Chatter chatter(String id, String name) {
        return new Chatter.Builder().id(id).name(name).en_us_name(name).localized_name(name).alias("")
                .avatar_key("avatar_" + id).update_time(1L).name_pinyin(name.toLowerCase()).creator_id("")
                .type(Chatter.Type.USER).is_registered(true).is_resigned(false).with_bot_tag("").in_contacts(true)
                .can_join_group(true).tenant_id("t_1").profile_enabled(true).build();
    }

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
