/*
 * Sends a red packet the way a user does: the chat's more panel, its Red Packet item, then the
 * send screen's count, amount and subject fields and its send button. The SDK log in
 * LocalSdkServer is read before and after each send, so only the SEND_HONGBAO requests made by the
 * test are counted. A valid packet becomes one order that carries the typed values and the pay
 * token, then stops at an unpaid toast; an amount below one hundredth a packet is refused with a
 * toast and no order.
 */
package com.ss.android.lark.money.impl.redpacket.send;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.GetPayTokenResponse;
import com.bytedance.lark.pb.HongbaoContent;
import com.bytedance.lark.pb.SendHongbaoRequest;
import com.bytedance.lark.sdk.LocalSdkServer;
import com.bytedance.lark.sdk.MoneySdkHandlers;
import com.ss.android.lark.chatwindow.ChatWindowActivity;
import com.ss.android.lark.chatwindow.ChatWindowTest;
import com.ss.android.lark.money.impl.R;
import com.ss.android.lark.money.impl.redpacket.RedPacketChat;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A red packet sent from the chat's keyboard: the send screen, the SDK's order, the pay cashier. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChatWindowTest.ShadowInstantScroller.class)
public class SendRedPacketTest {

    @Rule
    public final RedPacketChat chat = new RedPacketChat();

    /**
     * Every order asks for a pay token first, so the answer "pay_t" is stored before each test;
     * the order must carry it.
     */
    @Before
    public void setUp() {
        LocalSdkServer.getInstance().put("PAY_TOKEN", new GetPayTokenResponse.Builder().token("pay_t").build());
    }

    /** The keyboard's more panel, its red packet item: the send screen. */
    private SendRedPacketActivity openSendScreen() throws Exception {
        ActivityController<ChatWindowActivity> window = chat.openChat();
        window.get().findViewById(com.ss.android.lark.widgets.R.id.toolbox_btn_more).performClick();
        // Idles so the more panel is shown before its item is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        RedPacketChat.tapText(window.get().getWindow().getDecorView(), "Red Packet");
        return chat.openStarted(window.get(), SendRedPacketActivity.class).get();
    }

    /**
     * Fills all three fields before the tap, as the send button reads them when clicked.
     */
    private static void fill(SendRedPacketActivity send, String count, String amount, String subject) {
        ((EditText) send.findViewById(R.id.red_packet_count_et)).setText(count);
        ((EditText) send.findViewById(R.id.red_packet_amount_et)).setText(amount);
        ((EditText) send.findViewById(R.id.red_packet_subject_et)).setText(subject);
        send.findViewById(R.id.red_packet_send_btn).performClick();
    }

    /**
     * Counts every SEND_HONGBAO in the server's log, including ones from earlier tests, so callers
     * compare against a count taken before the send.
     */
    private static int sentRedPackets() {
        int count = 0;
        for (LocalSdkServer.Sent sent : LocalSdkServer.getInstance().getSent()) {
            count += sent.command == Command.SEND_HONGBAO ? 1 : 0;
        }
        return count;
    }

    /** The order is sent with the typed amount, count and blessing; the cashier answers unpaid and the screen stays. */
    @Test
    public void aSentRedPacketStopsAtTheUnpaidCashier() throws Exception {
        SendRedPacketActivity send = openSendScreen();
        assertEquals("2 people in this chat", ((EditText) send.findViewById(R.id.red_packet_count_et)).getHint().toString());
        int before = sentRedPackets();
        // Amount "6" for 3 people becomes the order's total of 600 hundredths.
        fill(send, "3", "6", "Happy new year");
        String unpaid = send.getString(R.string.red_packet_unpaid);
        // Polls up to 500 rounds until the unpaid toast shows, since it comes only after the token
        // and the order have gone through.
        for (int i = 0; i < 500 && !unpaid.equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(unpaid, ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, sentRedPackets());
        SendHongbaoRequest order = LocalSdkServer.getInstance().lastSent(Command.SEND_HONGBAO).decode(SendHongbaoRequest.class);
        assertEquals(chat.chatId, order.chat_id);
        // No type is chosen on the screen, and the order carries GROUP_RANDOM.
        assertEquals(HongbaoContent.Type.GROUP_RANDOM, order.type);
        assertEquals(600L, (long) order.total_amount);
        assertEquals(3, (int) order.total_num);
        assertEquals("Happy new year", order.subject);
        assertEquals("pay_t", order.token);
        // The handlers still report hb_1 as unpaid, and the screen does not close.
        assertFalse(MoneySdkHandlers.isPaid("hb_1"));
        assertFalse(send.isFinishing());
    }

    /** Less than a cent a packet is refused on the screen, with no order sent. */
    @Test
    public void lessThanACentAPacketIsRefused() throws Exception {
        SendRedPacketActivity send = openSendScreen();
        int before = sentRedPackets();
        // 0.02 is 2 hundredths for 3 packets, under one each; the subject is left empty.
        fill(send, "3", "0.02", "");
        // A single idle is enough here, since the refusal is shown on the screen with no SDK call.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(send.getString(R.string.red_packet_amount_invalid), ShadowToast.getTextOfLatestToast());
        assertEquals(before, sentRedPackets());
    }
}
