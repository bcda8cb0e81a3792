/*
 * Robolectric test, on a fixed 360 by 640 dp screen, of the main screen's contacts tab: a seeded
 * contact is listed, the my-groups entrance starts the groups screen, and a new pending friend
 * request raises the tab badge by one. openContactsTab is the shared entry that other contact
 * tests call. It opens the main screen through the /main route, lets the OpenedScreens rule open
 * the recorded intent, and clicks the contacts tab's parent view. The After method logs out after
 * each test.
 */
package com.ss.android.lark.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.ss.android.lark.app.SignedIn;
import com.bytedance.lark.pb.ChatApplication;
import com.bytedance.lark.pb.Contact;
import com.bytedance.lark.pb.ContactSummary;
import com.bytedance.lark.sdk.ContactSdkHandlers;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.app.OpenedScreens;
import com.ss.android.lark.app.ScreenViews;
import com.ss.android.lark.contact.ContactsHomeTest;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.widget.tab.BadgeRedDotView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ContactTabTest {
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    @After
    public void signOut() {
        LarkModuleManager.getModule(ILoginModule.class).getAccountManager().logout();
    }

    /**
     * The main screen's contacts tab lists the user's contacts from the server when tapped, offers its
     * entrances (my groups opens the user's groups), and its badge counts the contact requests not yet handled.
     */
    @Test
    public void contactsTabListsTheContactsAndCountsTheRequests() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedIn.as("3005", "Me");
        ContactSdkHandlers.putContact(new Contact.Builder().id("c_tina").chatter_id("u_tina").is_deleted(false).build(),
                ContactsHomeTest.chatter("u_tina", "Tina Tab"));

        // ContactTabView is looked up again here because its badge is read later; openContactsTab
        // returns only the root.
        View root = openContactsTab(screens);
        ContactTabView tab = ScreenViews.find(root, ContactTabView.class);
        assertNotNull(ContactsHomeTest.waitForText(root, "Tina Tab"));
        // Taps by the displayed string resource, so the test follows the label in whatever
        // language the resources resolve to.
        ScreenViews.tap(root, app.getString(com.ss.android.lark.module.R.string.Lark_Legacy_MyGroup));
        assertEquals("com.ss.android.lark.mygroup.ContactsMyGroupActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The count is read before the request is added rather than assumed to be zero, so
        // requests left in the SDK handlers by earlier tests do not break the expected value.
        BadgeRedDotView badge = ScreenViews.find(tab, BadgeRedDotView.class);
        int before = badge.getCount();
        // A pending, unread friend request with processed time 0, the kind the badge counts as not
        // yet handled.
        ContactSdkHandlers.putChatApplication(new ChatApplication.Builder().id("app_tab").apply_time(1L).chat_id("")
                .contact_summary(new ContactSummary.Builder().avatar_key("").department_name("").tenant_name("Acme")
                        .user_id("u_rita").user_en_name("Rita Request").user_name("Rita Request").build())
                .extra_message("").processed_time(0L).is_read(false)
                .status(ChatApplication.Status.PENDING).type(ChatApplication.Type.FRIEND).build());
        // Polls at most 200 times, 20 ms apart, until the count moves off its starting value. It
        // stops on any change, so the final assertion decides whether the change was exactly one.
        for (int i = 0; i < 200 && badge.getCount() == before; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(before + 1, badge.getCount());
    }

    /** Opens the main screen through its route and taps its contacts tab: the screen's view tree. */
    public static View openContactsTab(OpenedScreens screens) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // The route only records the start of the main screen on the application; the next line
        // takes that intent and has the OpenedScreens rule open it as a live activity.
        EasyRouter.build("/main").open(app);
        Activity main = screens.open(shadowOf(app).getNextStartedActivity());
        View root = main.getWindow().getDecorView();
        ContactTabView tab = ScreenViews.find(root, ContactTabView.class);
        assertNotNull(tab);
        ((View) tab.getParent()).performClick();
        return root;
    }
}
