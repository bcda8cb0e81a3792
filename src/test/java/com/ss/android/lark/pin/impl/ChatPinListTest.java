/*
 * Pins a message through the chat module, opens the chat's pin page the way the pin module routes
 * to it, and checks what the list shows and how its rows react. Each test signs in, clears kept
 * pins, and keeps the chatters and message that the SDK handlers will serve. pinAndOpen then pins
 * the message, opens the page from a plain activity, and lays the list out until the test's
 * predicate holds.
 */
package com.ss.android.lark.pin.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.lark.sdk.ChatSdkHandlers;
import com.bytedance.lark.sdk.PinSdkHandlers;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.login.service.LoginInfo;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.parser.internal.ModuleParserRichText;
import com.ss.android.lark.pin.IPinModule;
import com.ss.android.lark.widget.richtext.RichTextCreator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ChatPinListTest {

    /**
     * Depth-first check of whether any TextView at or under the view contains the text as a
     * substring; it stops at the first match.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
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

    /** A message pinned in a chat is listed on the chat's pin page (/chat/pin) with its text. */
    @Test
    public void pinnedMessageIsListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.ss.android.lark.app.SignedIn.as("3202", "Me");
        PinSdkHandlers.clear();
        ChatSdkHandlers.keepChatter(chatter("3202", "Me"));
        ChatSdkHandlers.keepChatter(chatter("u_pl_bob", "Bob"));
        // The message body is rich text made from a plain string and converted to the SDK's form,
        // so the pin row has text to show.
        ChatSdkHandlers.keepMessage(new com.bytedance.lark.pb.Message.Builder().id("m_pl").chat_id("c_pl").position(0)
                .from_id("u_pl_bob").type(com.bytedance.lark.pb.Message.Type.TEXT)
                .content(new com.bytedance.lark.pb.Content.Builder()
                        .rich_text(ModuleParserRichText.buildPbRichText(RichTextCreator.createFromText("lunch at noon"))).build())
                .build());
        // The predicate waits until the message text itself is on screen, so the two checks below
        // run on a bound row.
        RecyclerView list = pinAndOpen("m_pl", "c_pl", "u_pl_bob", l -> hasText(l, "lunch at noon"));
        assertTrue(hasText(list, "lunch at noon"));
        // The name checked is the one kept for the chatter whose id is the message's from id.
        assertTrue(hasText(list, "Bob"));
    }

    /** A long press on a pinned voice message, on its card or beside it, opens the pin's actions. */
    @Test
    public void longPressOnAPinnedVoiceShowsItsActions() throws Exception {
        com.ss.android.lark.app.SignedIn.as("3203", "Me");
        PinSdkHandlers.clear();
        ChatSdkHandlers.keepChatter(chatter("u_pv_bob", "Bob"));
        // The kept file's byte count equals the size that the message content declares, and its
        // key matches the content key.
        ChatSdkHandlers.keepFile("voice_pv", "m_pv", new byte[44 + 32000]);
        ChatSdkHandlers.keepMessage(new com.bytedance.lark.pb.Message.Builder().id("m_pv").chat_id("c_pv").position(0)
                .from_id("u_pv_bob").type(com.bytedance.lark.pb.Message.Type.AUDIO)
                .content(new com.bytedance.lark.pb.Content.Builder().key("voice_pv").duration(1000).size(44 + 32000).build())
                .build());
        RecyclerView list = pinAndOpen("m_pv", "c_pv", "u_pv_bob", l -> l.getChildCount() > 0);
        // Null when no row appeared within pinAndOpen's rounds, so the next assertion reports that
        // case instead of a crash.
        View content = list.getChildCount() > 0 ? list.getChildAt(0).findViewById(R.id.pin_item_content) : null;
        assertNotNull(content);
        // performLongClick returns true only when a long-click listener consumed the press; the
        // actions dialog it opens is then the latest dialog.
        assertTrue(content.performLongClick());
        assertNotNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
        // The audio view inside the row must handle a long press too, not only the row's content
        // area.
        assertTrue(list.getChildAt(0).findViewById(R.id.pin_audio).performLongClick());
    }

    /** Pins the message, opens the chat's pin page as the pin module routes it, and lays the list out until shown. */
    private static RecyclerView pinAndOpen(String messageId, String chatId, String fromId,
                                           java.util.function.Predicate<RecyclerView> shown) throws Exception {
        // The pin service answers through a callback, and the future turns that into a blocking
        // wait. An error arrives as an AssertionError inside the ExecutionException that get
        // throws.
        final CompletableFuture<String> pinned = new CompletableFuture<>();
        LarkModuleManager.getModule(IChatModule.class).getMessageService().setMessagePinned(messageId, true,
                new IGetDataCallback<String>() {
                    @Override
                    public void onSuccess(String id) {
                        pinned.complete(id);
                    }

                    @Override
                    public void onError(ErrorResult err) {
                        pinned.completeExceptionally(new AssertionError(err.getErrorMsg()));
                    }
                });
        // Throws TimeoutException if neither callback runs within five seconds.
        pinned.get(5, TimeUnit.SECONDS);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LarkModuleManager.getModule(IPinModule.class).openPinPage(chatId, fromId, from);
        // The pin module starts the page from the given activity, and the shadow records the
        // intent rather than launching it.
        Intent route = shadowOf(from).getNextStartedActivity();
        assertNotNull(route);
        Activity pins = Robolectric.buildActivity(ChatPinActivity.class, route).setup().get();
        RecyclerView list = pins.findViewById(R.id.rv_pin);
        // Up to 500 rounds of: sleep, run what was posted to the main looper, then measure and lay
        // out the list at a fixed 1080 by 1920. A RecyclerView creates and binds its rows only
        // during layout.
        for (int i = 0; i < 500 && !shown.test(list); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        }
        return list;
    }

    private static com.bytedance.lark.pb.Chatter chatter(String id, String name) {
        // Every builder field is given a value: the name in each name field, empty strings for
        // keys and ids not under test, and flags for a registered user who is in contacts.
        return new com.bytedance.lark.pb.Chatter.Builder().id(id).name(name).en_us_name(name).localized_name(name).alias("")
                .avatar_key("").update_time(1L).name_pinyin(name).creator_id("").type(com.bytedance.lark.pb.Chatter.Type.USER)
                .is_registered(true).is_resigned(false).with_bot_tag("").in_contacts(true).can_join_group(true).tenant_id("1")
                .profile_enabled(true).build();
    }
}
