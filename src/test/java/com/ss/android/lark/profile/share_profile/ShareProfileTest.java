/*
 * Checks the "My QR code" share screen against the local SDK server, with Sam signed in and kept
 * as a chatter before each test and logged out after. Each test routes to /contacts/profile/share,
 * builds the recorded ShareProfileActivity with Robolectric, then uses waitUntil while the screen
 * fills in its QR image, name and link. One test confirms a reset and checks a new image replaces
 * the old one. Another holds the server's reset answer until the screen is destroyed and checks
 * the loading spinner stops turning. The last compares the link with the contact token and checks
 * what copy puts on the clipboard.
 */
package com.ss.android.lark.profile.share_profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.lark.app.SignedIn;
import com.bytedance.lark.pb.Command;
import com.bytedance.lark.sdk.ChatSdkHandlers;
import com.bytedance.lark.sdk.LocalSdkServer;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.contact.ContactsHomeTest;
import com.ss.android.lark.contact.IContactModule;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.setting.AppUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ShareProfileTest {

    private Application app;

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SignedIn.as("u_sam", "Sam Sharer");
        // The screen's name text comes from this chatter, and the tests wait for "Sam Sharer".
        ChatSdkHandlers.keepChatter(ContactsHomeTest.chatter("u_sam", "Sam Sharer"));
    }

    @After
    public void signOut() {
        LarkModuleManager.getModule(ILoginModule.class).getAccountManager().logout();
    }

    /**
     * Checks the condition up to 200 times, idling the main looper and sleeping 20 ms between
     * checks (about 4 s). It returns quietly when time runs out, leaving the caller's own
     * assertion to fail.
     */
    private static void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * "My QR code" (opened as the Me tab opens it) shows the user and the QR code of their contact
     * address; resetting it, once confirmed, has the server give a new one, which then shows.
     */
    @Test
    public void showsAndResetsMyQRCode() throws Exception {
        // Robolectric only records the start made by the route, so the activity is built from the
        // recorded intent and taken through setup.
        EasyRouter.build("/contacts/profile/share").open(app);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareProfileActivity.class.getName(), opened.getComponent().getClassName());
        ShareProfileActivity share = Robolectric.buildActivity(ShareProfileActivity.class, opened).setup().get();
        View root = share.getWindow().getDecorView();
        final ImageView qrCode = root.findViewById(R.id.share_profile_qrcode_iv);

        // The assertions that follow run only after an image is present: the GET_CONTACT_TOKEN
        // request was sent and the name shows.
        waitUntil(() -> qrCode.getDrawable() != null);
        assertNotNull(qrCode.getDrawable());
        assertNotNull(LocalSdkServer.getInstance().lastSent(Command.GET_CONTACT_TOKEN));
        assertNotNull(ContactsHomeTest.waitForText(root, "Sam Sharer"));

        // The first drawable is kept by reference, so the reset is judged by the view holding a
        // different object, not by different pixels.
        final Drawable first = qrCode.getDrawable();
        root.findViewById(R.id.share_profile_qrcode_reset_layout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        // The confirm button is found by its label text inside the dialog's window.
        View ok = ContactsHomeTest.waitForText(confirm.getWindow().getDecorView(), app.getString(R.string.Lark_Legacy_ConfirmTip));
        assertNotNull(ok);
        ok.performClick();

        // Waits until the view's drawable is no longer the first one, then checks a
        // RESET_CONTACT_TOKEN request went out.
        waitUntil(() -> qrCode.getDrawable() != first);
        assertNotNull(LocalSdkServer.getInstance().lastSent(Command.RESET_CONTACT_TOKEN));
        assertNotSame(first, qrCode.getDrawable());
    }

    /** "My QR code" closed while a reset code still loads: the spinner stops turning once the screen is gone. */
    @Test
    public void theSpinnerStopsWhenTheScreenClosesWhileLoading() throws Exception {
        EasyRouter.build("/contacts/profile/share").open(app);
        org.robolectric.android.controller.ActivityController<ShareProfileActivity> share =
                Robolectric.buildActivity(ShareProfileActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        View root = share.get().getWindow().getDecorView();
        final ImageView qrCode = root.findViewById(R.id.share_profile_qrcode_iv);
        waitUntil(() -> qrCode.getDrawable() != null);

        // the server gives the new code only after the screen is closed
        java.lang.reflect.Field handlers = LocalSdkServer.class.getDeclaredField("handlers");
        // The handlers map is declared, not public, so reflection opens it to take the current
        // RESET_CONTACT_TOKEN handler, which is wrapped here and put back afterwards.
        handlers.setAccessible(true);
        LocalSdkServer.Handler answer = ((java.util.Map<String, LocalSdkServer.Handler>) handlers.get(LocalSdkServer.getInstance())).get("RESET_CONTACT_TOKEN");
        java.util.concurrent.CountDownLatch closed = new java.util.concurrent.CountDownLatch(1);
        // The wrapper blocks on the latch before handing the request to the original handler, so
        // no reset answer can arrive until the finally block counts the latch down, after the
        // screen is destroyed.
        LocalSdkServer.getInstance().registerHandler("RESET_CONTACT_TOKEN", (server, request) -> {
            closed.await();
            return answer.handle(server, request);
        });
        // The finally block always releases the latch and restores the original handler, so a
        // failed check does not leave other tests with a blocked reset.
        try {
            root.findViewById(R.id.share_profile_qrcode_reset_layout).performClick();
            ContactsHomeTest.waitForText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.Lark_Legacy_ConfirmTip)).performClick();
            View spinner = root.findViewById(R.id.share_profile_qrcode_loading);
            // The spinner must be showing while the reset is still pending.
            assertEquals(View.VISIBLE, spinner.getVisibility());

            share.get().onBackPressed();
            // Pause, stop and destroy take the activity through its full teardown after the back
            // press.
            share.pause().stop().destroy();
            // The rotation is read after destroy and again after 250 ms of main-looper time. Equal
            // values with zero tolerance mean no animation frame turned the spinner.
            float rotation = spinner.getRotation();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
            assertEquals(rotation, spinner.getRotation(), 0f);
        } finally {
            closed.countDown();
            LocalSdkServer.getInstance().registerHandler("RESET_CONTACT_TOKEN", answer);
        }
    }

    /** The share screen also gives the user's contact address as a link, which "copy link" copies. */
    @Test
    public void copiesMyProfileLink() throws Exception {
        EasyRouter.build("/contacts/profile/share").open(app);
        ShareProfileActivity share = Robolectric.buildActivity(ShareProfileActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        final TextView link = share.findViewById(R.id.share_profile_url_tv);
        waitUntil(() -> link.getText().length() > 0);
        assertNotNull(ContactsHomeTest.waitForText(share.findViewById(R.id.share_profile_url_container), "Sam Sharer"));

        // A one-element array lets the anonymous callback hand the token out. Only onSuccess fills
        // it, so an error leaves it null until the wait runs out.
        final String[] token = new String[1];
        // Asks the contact service for the token directly, to build the link the screen should
        // show.
        LarkModuleManager.getModule(IContactModule.class).getContactService().getContactToken(new IGetDataCallback<String>() {
            @Override
            public void onSuccess(String data) {
                token[0] = data;
            }

            @Override
            public void onError(ErrorResult err) {
            }
        });
        waitUntil(() -> token[0] != null);
        // AppUrls.getAddContactUrl builds the expected link from the token.
        assertEquals(AppUrls.getAddContactUrl(token[0]), link.getText().toString());

        share.findViewById(R.id.share_profile_url_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link must be the text of the first item in the clipboard's primary clip.
        assertEquals(link.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
