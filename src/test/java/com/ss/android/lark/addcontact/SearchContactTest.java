/*
 * Opens the search page through the "/addcontact/search" route as a signed-in user, types a
 * contact point and taps search, then polls the main looper until the page reacts. For an unknown
 * phone number, it checks that the empty-result view shows and that LocalSdkServer recorded a
 * contact-point search carrying the typed number. For an address registered to one user whose
 * chatter is kept, it checks that the page starts the profile activity with that user as its
 * contact info.
 */
package com.ss.android.lark.addcontact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.SearchUserByContactPointRequest;
import com.bytedance.lark.pb.UserBriefInfo;
import com.bytedance.lark.sdk.ChatSdkHandlers;
import com.bytedance.lark.sdk.ContactSdkHandlers;
import com.bytedance.lark.sdk.LocalSdkServer;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.addcontact.impl.R;
import com.ss.android.lark.addcontact.impl.add.SearchContactActivity;
import com.ss.android.lark.app.SignedIn;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.contact.ContactsHomeTest;
import com.ss.android.lark.profile.LarkContactsProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchContactTest {

    /**
     * A phone number typed on the search page (route /addcontact/search) is asked of the server as a
     * contact point; when nobody has it, the page offers to invite them.
     */
    @Test
    public void unknownPhoneNumberIsSearchedAndOffersAnInvitation() throws Exception {
        // A signed-in user is set up before the page opens.
        SignedIn.as("u_searcher", "Sue Searcher");
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        EasyRouter.build("/addcontact/search").open(main);
        // The route starts the page from main; building the activity from that intent gives it the
        // route's extras.
        Intent opened = shadowOf(main).getNextStartedActivity();
        SearchContactActivity page = Robolectric.buildActivity(SearchContactActivity.class, opened).setup().get();

        ((EditText) page.findViewById(R.id.search_txt)).setText("13800138000");
        // Tapping the search row sends the typed text to the server.
        page.findViewById(R.id.add_contact_search_contact_layout).performClick();

        View empty = page.findViewById(R.id.add_contact_empty_info);
        // Up to 200 rounds of 20 ms, about 4 seconds, until the empty info view is visible.
        for (int i = 0; i < 200 && empty.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, empty.getVisibility());
        // Decodes the last request sent under the contact-point search command, to check that the
        // typed text went out unchanged.
        SearchUserByContactPointRequest sent = LocalSdkServer.getInstance()
                .lastSent(Command.SEARCH_USER_BY_CONTACT_POINT).decode(SearchUserByContactPointRequest.class);
        assertEquals("13800138000", sent.contact_point);
    }

    /** A mail address that one user has: the page opens that user's card, from which a request is sent. */
    @Test
    public void theOneUserFoundOpensTheirCard() throws Exception {
        SignedIn.as("u_searcher", "Sue Searcher");
        // Keeps a chatter for this user, in tenant t_2 and not in contacts, so that the card the
        // page opens can load them.
        ChatSdkHandlers.keepChatter(ContactsHomeTest.chatter("u_mia", "Mia Mail").newBuilder()
                .tenant_id("t_2").in_contacts(false).build());
        // Registers the address to exactly one user, so the search finds only that user.
        ContactSdkHandlers.putUser(new UserBriefInfo.Builder().user_id("u_mia").name("Mia Mail").tenant_id("t_2")
                .build(), "mia@example.com");
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        EasyRouter.build("/addcontact/search").open(main);
        SearchContactActivity page = Robolectric.buildActivity(SearchContactActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        ((EditText) page.findViewById(R.id.search_txt)).setText("mia@example.com");
        page.findViewById(R.id.add_contact_search_contact_layout).performClick();

        Intent card = null;
        // Polls, about 4 seconds at most, and takes the first activity that the page starts.
        for (int i = 0; i < 200 && card == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            card = shadowOf(page).getNextStartedActivity();
        }
        assertEquals(LarkContactsProfileActivity.class.getName(), card.getComponent().getClassName());
        // The card receives the found user as a serialized Chatter under the contact_info extra.
        assertEquals("u_mia", ((Chatter) card.getSerializableExtra("contact_info")).getId());
    }
}
