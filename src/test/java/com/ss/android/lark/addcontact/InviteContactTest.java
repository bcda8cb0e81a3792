/*
 * Walks from the add contact page that the module opens to the mail tab of the invitation page,
 * types an address and taps invite. ContactSdkHandlers holds the server's users by address and
 * records the invitations sent. One test checks that an unknown address is sent as an email
 * invitation and that the tab shows the success text. The others register users first: one checks
 * that the tab names the existing user, the other that a user without a company does not keep the
 * previous user's company on screen. Every wait polls the view while idling the main looper, since
 * replies arrive asynchronously.
 */
package com.ss.android.lark.addcontact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.lark.pb.SendUserInvitationRequest;
import com.bytedance.lark.pb.UserBriefInfo;
import com.bytedance.lark.sdk.ContactSdkHandlers;
import com.ss.android.lark.addcontact.impl.R;
import com.ss.android.lark.addcontact.impl.add.AddContactActivity;
import com.ss.android.lark.addcontact.impl.invite.EmailInvitationFragment;
import com.ss.android.lark.addcontact.impl.invite.InviteContactActivity;
import com.ss.android.lark.addcontact.impl.service.IAddContactModule;
import com.ss.android.lark.app.ScreenViews;
import com.ss.android.lark.module.manager.LarkModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InviteContactTest {

    /**
     * The add contacts page that the module opens leads to the invitation page; a mail address typed
     * on its mail tab is sent to the server as an invitation, and the page says it went out.
     */
    @Test
    public void mailTypedOnTheInvitePageIsSentAsAnInvitation() throws Exception {
        InviteContactActivity invite = invitePage();
        EmailInvitationFragment mailTab = mailTabOf(invite);
        // The count before the tap means the check needs exactly one new invitation, not an empty
        // record.
        int before = ContactSdkHandlers.invitations().size();
        ((EditText) mailTab.getView().findViewById(R.id.mobile_num)).setText("partner@example.org");
        // On this tab the mobile_num field takes the mail address, and this tap sends it.
        mailTab.getView().findViewById(R.id.mobile_confirm_invite).performClick();

        TextView tip = mailTab.getView().findViewById(R.id.mobile_tip_text);
        // The expected text is read from resources, so the check follows whatever string the build
        // resolves.
        String sentText = invite.getString(R.string.Lark_Legacy_InvitationIsSuccessfulOnEmail);
        // Up to 200 rounds of a 20 ms sleep and a main looper idle, about 4 seconds, until the tip
        // shows the success text.
        for (int i = 0; i < 200 && !sentText.equals(tip.getText().toString()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(sentText, tip.getText().toString());
        List<SendUserInvitationRequest> sent = ContactSdkHandlers.invitations();
        // Exactly one invitation was added by this tap.
        assertEquals(before + 1, sent.size());
        // The last recorded request is the one this tap sent; its contact point is the typed
        // address and its type is EMAIL.
        assertEquals("partner@example.org", sent.get(sent.size() - 1).contact_point);
        assertEquals(SendUserInvitationRequest.Type.EMAIL, sent.get(sent.size() - 1).type);
    }

    /** A mail address a user already has: the page says so and shows that user instead of an invitation sent. */
    @Test
    public void mailOfAUserWithAnAccountShowsThatUser() throws Exception {
        // Registers a user with a tenant under this address, so the lookup finds an account
        // instead of inviting.
        ContactSdkHandlers.putUser(new UserBriefInfo.Builder().user_id("u_ivy").name("Ivy Inbox").tenant_id("t_2")
                .tenant_name("Ivy Co").build(), "ivy@example.org");
        InviteContactActivity invite = invitePage();
        EmailInvitationFragment mailTab = mailTabOf(invite);
        ((EditText) mailTab.getView().findViewById(R.id.mobile_num)).setText("ivy@example.org");
        mailTab.getView().findViewById(R.id.mobile_confirm_invite).performClick();

        TextView tip = mailTab.getView().findViewById(R.id.mobile_tip_text);
        String hasAccount = invite.getString(R.string.Lark_Legacy_AlreadyHasLarkAccount);
        // Up to 250 rounds of 20 ms, about 5 seconds, until the tip says the address already has
        // an account.
        for (int i = 0; i < 250 && !hasAccount.equals(tip.getText().toString()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(hasAccount, tip.getText().toString());
        // The found user's name must appear somewhere in the tab's view.
        assertTrue(ScreenViews.shows(mailTab.getView(), "Ivy Inbox"));
    }

    /** A second user found without a company name is not shown with the first user's company. */
    @Test
    public void aUserWithoutCompanyIsNotShownWithThePreviousUsersCompany() throws Exception {
        // The first user has a company name; the second, registered next, has none.
        ContactSdkHandlers.putUser(new UserBriefInfo.Builder().user_id("u_ivy").name("Ivy Inbox").tenant_id("t_2")
                .tenant_name("Ivy Co").build(), "ivy@example.org");
        ContactSdkHandlers.putUser(new UserBriefInfo.Builder().user_id("u_una").name("Una Nocompany").build(),
                "una@example.org");
        InviteContactActivity invite = invitePage();
        EmailInvitationFragment mailTab = mailTabOf(invite);
        // After this lookup, the tab shows the first user's company.
        lookUp(mailTab, "ivy@example.org", "Ivy Co");

        // This lookup waits on the second user's name, since that user has no company text to wait
        // for.
        lookUp(mailTab, "una@example.org", "Una Nocompany");
        // The first user's company must be gone once the second user is shown.
        assertFalse(ScreenViews.shows(mailTab.getView(), "Ivy Co"));
    }

    /** Looks the address up on the mail tab and waits until the tab shows the given text. */
    private static void lookUp(EmailInvitationFragment mailTab, String address, String shown) throws Exception {
        ((EditText) mailTab.getView().findViewById(R.id.mobile_num)).setText(address);
        // The same confirm button sends either an invitation or a lookup, depending on the
        // server's answer.
        mailTab.getView().findViewById(R.id.mobile_confirm_invite).performClick();
        // Polls, about 5 seconds at most, until the given text appears anywhere in the tab's view.
        for (int i = 0; i < 250 && !ScreenViews.shows(mailTab.getView(), shown); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ScreenViews.shows(mailTab.getView(), shown));
    }

    /** The invitation page, opened from the add contacts page the module opens, on its mail tab. */
    private static InviteContactActivity invitePage() {
        // A plain activity asks the module to open the add contact page, and its next started
        // intent is that page's.
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        LarkModuleManager.getModule(IAddContactModule.class).openAddContactPage(main);
        // Builds the add contact activity from the intent the module started, so it receives the
        // same extras.
        AddContactActivity add = Robolectric.buildActivity(AddContactActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        // Tapping the invite row starts the invitation page, whose intent is taken from the add
        // page's shadow.
        add.findViewById(R.id.add_contact_invite_layout).performClick();
        Intent opened = shadowOf(add).getNextStartedActivity();
        InviteContactActivity invite = Robolectric.buildActivity(InviteContactActivity.class, opened).setup().get();
        ((ViewPager) invite.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Idles the main looper so the pager's switch to item 1, the mail tab, has attached that
        // fragment before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return invite;
    }

    private static EmailInvitationFragment mailTabOf(InviteContactActivity invite) {
        EmailInvitationFragment mailTab = null;
        // Keeps the last EmailInvitationFragment among the attached fragments; the assert fails if
        // there is none.
        for (Fragment fragment : invite.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof EmailInvitationFragment) {
                mailTab = (EmailInvitationFragment) fragment;
            }
        }
        assertNotNull(mailTab);
        return mailTab;
    }
}
