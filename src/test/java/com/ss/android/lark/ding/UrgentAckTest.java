/*
 * Signs in as user 3101 and seeds two text messages from Bob in one chat, each with an urgent
 * addressed to 3101. It then opens the main screen through the OpenedScreens rule. Each of two
 * rounds waits until the number of "Got it" labels drops to the number of urgents left, taps one,
 * and waits until the server counts one more acknowledgement. Every wait idles the main looper
 * between 20 ms sleeps, because answers arrive from outside the main thread.
 */
package com.ss.android.lark.ding;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bytedance.lark.sdk.UrgentSdkHandlers;
import com.ss.android.lark.app.OpenedScreens;
import com.ss.android.lark.app.ScreenViews;
import com.ss.android.lark.app.SignedIn;
import com.ss.android.lark.parser.internal.ModuleParserRichText;
import com.ss.android.lark.widget.richtext.RichTextCreator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UrgentAckTest {

    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    /**
     * Two urgents Bob sent me show over the main screen once the app starts; "Got it" on each
     * acknowledges it at the server, and its window leaves.
     */
    @Test
    public void urgentsShowToTheirRecipientUntilAcknowledged() throws Exception {
        // The same id, 3101, is both the signed-in user and the recipient checked for
        // acknowledgement.
        android.content.Intent start = SignedIn.as("3101", "Me");
        String[] urgents = new String[2];
        for (int i = 0; i < 2; i++) {
            UrgentSdkHandlers.keepMessage(new com.bytedance.lark.pb.Message.Builder().id("m_ack" + i).chat_id("c_ack")
                            .from_id("u_ack_bob").type(com.bytedance.lark.pb.Message.Type.TEXT)
                            .channel(new com.bytedance.lark.pb.Channel.Builder().id("c_ack").type(com.bytedance.lark.pb.Channel.Type.CHAT).build())
                            .content(new com.bytedance.lark.pb.Content.Builder().rich_text(ModuleParserRichText
                                    .buildPbRichText(RichTextCreator.createFromText("call me " + i))).build()).build(),
                    DingServiceTest.chat("c_ack", 1), new com.bytedance.lark.pb.Chatter.Builder().id("u_ack_bob").name("Bob").build());
            // keepUrgent gives back the urgent's id, which is used later to ask whether 3101
            // acknowledged it.
            urgents[i] = UrgentSdkHandlers.keepUrgent("m_ack" + i, Arrays.asList("3101"));
        }

        Activity main = screens.open(start);
        // Round 0 expects two windows and round 1 expects one. Splitting the screen's texts on
        // |Got it| with limit -1 gives one more piece than there are labels, even when a label
        // comes last, so the count is the pieces minus one.
        for (int round = 0; round < 2; round++) {
            // the window of the urgent acknowledged last round has left (its answer reaches the app after the server)
            for (int i = 0; i < 500 && ScreenViews.texts(main.getWindow().getDecorView()).split("\\|Got it\\|", -1).length - 1 != 2 - round; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // On failure, the message shows every text on the screen.
            assertTrue(ScreenViews.texts(main.getWindow().getDecorView()), ScreenViews.shows(main.getWindow().getDecorView(), "Buzz from Bob"));
            // before is the number of acknowledgements so far, 0 in round 0 and 1 in round 1; the
            // wait below ends once the sum rises past it.
            int before = (UrgentSdkHandlers.acknowledged(urgents[0], "3101") ? 1 : 0) + (UrgentSdkHandlers.acknowledged(urgents[1], "3101") ? 1 : 0);
            // Whichever urgent the tapped label belongs to, the sum over both urgents rises by
            // one.
            ScreenViews.textView(main.getWindow().getDecorView(), "Got it").performClick();
            for (int i = 0; i < 500 && (UrgentSdkHandlers.acknowledged(urgents[0], "3101") ? 1 : 0)
                    + (UrgentSdkHandlers.acknowledged(urgents[1], "3101") ? 1 : 0) == before; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        }
        assertTrue(UrgentSdkHandlers.acknowledged(urgents[0], "3101"));
        assertTrue(UrgentSdkHandlers.acknowledged(urgents[1], "3101"));
        // A fixed 50 passes of idle and sleep, about one second, give the last window time to
        // leave after the server has recorded its acknowledgement.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(ScreenViews.shows(main.getWindow().getDecorView(), "Got it"));
    }
}
