/*
 * Robolectric test of the new contacts page. A pending friend request seeded in the SDK handlers
 * shows with its message, and its refuse button is clicked. The test then checks that the last
 * PROCESS_CHAT_APPLICATION request sent to LocalSdkServer names that request with status DELETED,
 * and that the message is gone from the page. No user is signed in and no rule is used; a bare
 * Activity is the starting point for the route.
 */
package com.ss.android.lark.contacts.new_contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.bytedance.lark.pb.ChatApplication;
import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.ContactSummary;
import com.bytedance.lark.pb.ProcessChatApplicationRequest;
import com.bytedance.lark.sdk.ContactSdkHandlers;
import com.bytedance.lark.sdk.LocalSdkServer;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.contact.ContactsHomeTest;
import com.ss.android.lark.module.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewContactTest {

    /**
     * New contacts (route /contacts/new) lists a pending contact request with its sender; refusing it
     * tells the server the request is refused, and it leaves the list.
     */
    @Test
    public void aRefusedRequestLeavesTheList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContactSdkHandlers.putChatApplication(new ChatApplication.Builder().id("app_xavier").apply_time(1L).chat_id("")
                .contact_summary(new ContactSummary.Builder().avatar_key("").department_name("").tenant_name("Acme")
                        .user_id("u_xavier").user_en_name("Xavier Request").user_name("Xavier Request").build())
                .extra_message("Hello from Acme").processed_time(0L).is_read(false)
                .status(ChatApplication.Status.PENDING).type(ChatApplication.Type.FRIEND).build());

        // A plain Activity only serves as the context the route starts from; its recorded intent
        // then builds NewContactActivity.
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        EasyRouter.build("/contacts/new").open(main);
        NewContactActivity page = Robolectric.buildActivity(NewContactActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        View root = page.getWindow().getDecorView();
        View message = ContactsHomeTest.waitForText(root, "Hello from Acme");
        assertNotNull(message);

        // Walks up from the message text to the first ancestor that holds a refuse button, taken
        // as the request's row. The loop stops only when such an ancestor is found.
        View row = message;
        while (row.findViewById(R.id.new_contact_refuse) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.new_contact_refuse).performClick();
        // Waits, up to 200 rounds of 20 ms, until the message view leaves the window, so the
        // removal has happened before the request is read back. If it never detaches, the loop
        // just ends and the assertions below decide.
        for (int i = 0; i < 200 && message.isAttachedToWindow(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Decodes the most recent request sent with this command; a refusal is expected to arrive
        // as status DELETED.
        ProcessChatApplicationRequest sent = LocalSdkServer.getInstance()
                .lastSent(Command.PROCESS_CHAT_APPLICATION).decode(ProcessChatApplicationRequest.class);
        assertEquals("app_xavier", sent.chat_application_id);
        assertEquals(ChatApplication.Status.DELETED, sent.status);
        // waitForText polls its full 4 seconds before returning null, so this absence check adds
        // that wait whenever the test passes.
        assertEquals(null, ContactsHomeTest.waitForText(root, "Hello from Acme"));
    }
}
