/*
 * Exercises two entry points of the pin module. Its pin dialog pins and unpins a message and
 * reports each action to a listener; canPinMessage decides whether a message may be pinned.
 * hasPins turns the asynchronous pin-status query into a blocking check, and clickButton presses
 * dialog buttons by their text. The dialog test depends on order: the chat starts without pins and
 * is pinned, then the same parameters with a pin id are shown again to unpin.
 */
package com.ss.android.lark.pin.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.lark.sdk.ChatSdkHandlers;
import com.bytedance.lark.sdk.PinSdkHandlers;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.SendStatus;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.pin.IPinModule;
import com.ss.android.lark.ui.CommonDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PinModuleTest {

    /**
     * Blocks for up to five seconds on queryPinStatus; an error callback surfaces as an
     * AssertionError wrapped in the ExecutionException from get.
     */
    private static boolean hasPins(IPinModule module, String chatId) throws Exception {
        final CompletableFuture<Boolean> status = new CompletableFuture<>();
        module.queryPinStatus(chatId, new IGetDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                status.complete(data);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                status.completeExceptionally(new AssertionError(errorResult.getErrorMsg()));
            }
        });
        return status.get(5, TimeUnit.SECONDS);
    }

    private static void clickButton(View view, String text) {
        // Matches the text exactly. The search goes on after a click, so every TextView with that
        // text under the view is clicked.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickButton(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /**
     * A message is pinned through the pin module's dialog ("Pin"); the chat then has pins, and the
     * same dialog on the pinned message unpins it again.
     */
    @Test
    public void messageIsPinnedAndUnpinnedThroughThePinDialog() throws Exception {
        com.ss.android.lark.app.SignedIn.as("3203", "Me");
        PinSdkHandlers.clear();
        // The kept message carries the same id, chat and type that the dialog's message below
        // uses.
        ChatSdkHandlers.keepMessage(new com.bytedance.lark.pb.Message.Builder().id("m_pin").chat_id("c_pin")
                .from_id("u_bob").type(com.bytedance.lark.pb.Message.Type.TEXT).build());
        IPinModule module = LarkModuleManager.getModule(IPinModule.class);
        // Checked first, after the pin handlers were cleared, so the later true comes from the pin
        // made in this test.
        assertFalse(hasPins(module, "c_pin"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Message message = new Message();
        message.setId("m_pin");
        message.setChatId("c_pin");
        message.setType(Message.Type.TEXT);
        // The listener appends true for a pin and false for an unpin, so the list's length counts
        // finished actions and its order gives their sequence.
        final List<Boolean> actions = new ArrayList<>();
        IPinModule.ShowPinDialogParam param = new IPinModule.ShowPinDialogParam.Builder(activity)
                .setMsg(message).setChatId("c_pin").setChatOwnerId("u_bob").setSelfId("3203").setSelfName("Me")
                .setMsgSenderName("Bob").setPinActionListener(new IPinModule.IPinActionListener() {
                    @Override
                    public void onPinAction(boolean isPin) {
                        actions.add(isPin);
                    }
                }).build();
        module.showPinDialog(param);
        clickButton(((CommonDialog) ShadowDialog.getLatestDialog()).getDialogView(), "Pin");
        // Polls until the listener has reported, for up to 500 rounds of 20 ms, with the main
        // looper idled each round.
        for (int i = 0; i < 500 && actions.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, actions.size());
        assertTrue(actions.get(0));
        assertTrue(hasPins(module, "c_pin"));

        // The same param object is reused. With a pin id set, the dialog is expected to offer
        // Unpin, which the next click presses.
        param.setPinId("pin_1");
        module.showPinDialog(param);
        clickButton(((CommonDialog) ShadowDialog.getLatestDialog()).getDialogView(), "Unpin");
        // Waits for a second action, so the first entry cannot end the loop.
        for (int i = 0; i < 500 && actions.size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, actions.size());
        assertFalse(actions.get(1));
        assertFalse(hasPins(module, "c_pin"));
    }

    /**
     * The pin module the chat window and the thread ask: a sent message of a chat may be pinned;
     * not in a secret chat, not a message still sending, recalled, or a system message.
     */
    @Test
    public void onlyStandingMessagesOutsideSecretChatsArePinnable() {
        IPinModule pins = LarkModuleManager.getModule(IPinModule.class);
        Chat chat = new Chat();
        chat.setId("chat_pin_1");
        Message text = message(Message.Type.TEXT, SendStatus.SUCCESS);

        // A null message asks about the chat alone; in a chat that is not secret, the answer is
        // true.
        assertTrue(pins.canPinMessage(chat, null));
        assertTrue(pins.canPinMessage(chat, text));
        assertFalse(pins.canPinMessage(chat, message(Message.Type.SYSTEM, SendStatus.SUCCESS)));
        assertFalse(pins.canPinMessage(chat, message(Message.Type.TEXT, SendStatus.SENDING)));
        // This is the same text message that passed above, now with a deleted status, so the
        // status alone is what makes it fail.
        text.setStatus(Message.Status.DELETED);
        assertFalse(pins.canPinMessage(chat, text));
        // Once the chat is secret, even the chat-only question with a null message is refused.
        chat.setSecret(true);
        assertFalse(pins.canPinMessage(chat, null));
    }

    private static Message message(Message.Type type, SendStatus status) {
        Message message = new Message();
        // The id joins the type and the send status as strings, so each pair used here gets its
        // own id.
        message.setId("m_" + type + status);
        message.setType(type);
        message.setSendStatus(status);
        return message;
    }
}
