/*
 * Robolectric test that the /contacts/external route starts ExternalContactActivity, and that the
 * page lists a contact whose chatter belongs to tenant t_other rather than the helper's default
 * t_1. The viewer is signed in and kept as a chatter in the chat SDK handlers, and the external
 * contact is seeded in the contact handlers. The finally block logs out whether or not the
 * assertions pass.
 */
package com.ss.android.lark.contacts.external_contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ss.android.lark.app.SignedIn;
import com.bytedance.lark.pb.Contact;
import com.bytedance.lark.sdk.ChatSdkHandlers;
import com.bytedance.lark.sdk.ContactSdkHandlers;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.contact.ContactsHomeTest;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExternalContactTest {

    /** The external contacts page lists the contacts of other companies the server has. */
    @Test
    public void listsTheExternalContacts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedIn.as("u_ext_viewer", "Eve Viewer");
        // The viewer's own chatter goes into the chat handlers with the helper's default tenant
        // t_1, which differs from the contact's tenant.
        ChatSdkHandlers.keepChatter(ContactsHomeTest.chatter("u_ext_viewer", "Eve Viewer"));
        ContactSdkHandlers.putContact(new Contact.Builder().id("c_ext").chatter_id("u_ext").is_deleted(false).build(),
                ContactsHomeTest.chatter("u_ext", "Xavier Extern").newBuilder().tenant_id("t_other").build());
        try {
            EasyRouter.build("/contacts/external").open(app);
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(ExternalContactActivity.class.getName(), opened.getComponent().getClassName());
            // The recorded intent is built into a real activity and taken through setup, so its
            // views exist before the text is polled for.
            ExternalContactActivity page = Robolectric.buildActivity(ExternalContactActivity.class, opened).setup().get();
            assertNotNull(ContactsHomeTest.waitForText(page.getWindow().getDecorView(), "Xavier Extern"));
        } finally {
            LarkModuleManager.getModule(ILoginModule.class).getAccountManager().logout();
        }
    }
}
