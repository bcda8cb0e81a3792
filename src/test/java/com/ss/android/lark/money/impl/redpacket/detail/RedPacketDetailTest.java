/*
 * Drives the chat's red packet from tap to detail, with the packet's data kept in MoneySdkHandlers
 * beforehand: Bob's fixed group packet of 300 split into 3. The first test opens a fresh packet
 * and checks the share, the count line and the links to the history and wallet screens. The second
 * fills the packet with three others' records before the tap, so opening finds nothing left and
 * the dialog leads on to the list of who opened it. Each test keeps the packet first, then taps,
 * since the screen reads the kept packet when it loads.
 */
package com.ss.android.lark.money.impl.redpacket.detail;

import static com.ss.android.lark.app.ScreenViews.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bytedance.lark.pb.GetHongbaoInfoResponse;
import com.bytedance.lark.pb.HongbaoContent;
import com.bytedance.lark.pb.HongbaoGrabRecord;
import com.bytedance.lark.sdk.MoneySdkHandlers;
import com.ss.android.lark.app.ScreenViews;
import com.ss.android.lark.chatwindow.ChatWindowActivity;
import com.ss.android.lark.chatwindow.ChatWindowTest;
import com.ss.android.lark.money.impl.R;
import com.ss.android.lark.money.impl.redpacket.RedPacketChat;
import com.ss.android.lark.money.impl.redpacket.history.RedPacketHistoryActivity;
import com.ss.android.lark.money.impl.wallet.WalletActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A red packet message of the chat, tapped: its dialog, opened through the SDK, then its detail. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChatWindowTest.ShadowInstantScroller.class)
public class RedPacketDetailTest {

    /**
     * The rule's redPacketId keys the packet kept with the SDK handlers, and its openChat and
     * openStarted bring up the chat and each screen it starts.
     */
    @Rule
    public final RedPacketChat chat = new RedPacketChat();

    /**
     * Keeps a GROUP_FIX packet of total 300 for 3 people, so each share is 300 / 3 = 100, shown as
     * 1.00. The records given are the grabs already made.
     */
    private void keepBobsRedPacket(List<HongbaoGrabRecord> records) {
        MoneySdkHandlers.keepHongbao(new GetHongbaoInfoResponse.Builder().id(chat.redPacketId).subject("Happy new year")
                .type(HongbaoContent.Type.GROUP_FIX).sender_id("u_rp_bob").sender_name("Bob").total_amount(300L)
                .total_num(3).is_expired(false).records(records).build());
    }

    /** Taps the red packet in the chat; the screen it starts, opened. */
    private ActivityController<RedPacketDetailActivity> tapRedPacketInChat() throws Exception {
        ActivityController<ChatWindowActivity> window = chat.openChat();
        // The tap finds the message by the packet's subject, which keepBobsRedPacket set to "Happy
        // new year".
        ScreenViews.tap(window.get().getWindow().getDecorView(), "Happy new year");
        return chat.openStarted(window.get(), RedPacketDetailActivity.class);
    }

    @Test
    public void redPacketOfTheChatOpensAndShowsTheShareAndWhoOpenedIt() throws Exception {
        // No records, so all 3 shares are left and the open button takes one.
        keepBobsRedPacket(Collections.<HongbaoGrabRecord>emptyList());
        ActivityController<RedPacketDetailActivity> detail = tapRedPacketInChat();
        assertTrue(waitFor(detail, "Red packet from Bob"));

        detail.get().findViewById(R.id.red_packet_open_iv).performClick();
        // One record of 100 out of 3 shares and 300: "1/3 opened, 1.00/3.00".
        assertTrue(waitFor(detail, "1/3 opened, 1.00/3.00"));
        assertEquals("1.00", ((TextView) detail.get().findViewById(R.id.red_packet_money_tv)).getText().toString());
        assertTrue(waitFor(detail, "Me"));
        // The handler stored the grab as a record of 100, the fixed share, in the kept packet.
        assertEquals(100L, (long) MoneySdkHandlers.keptHongbao(chat.redPacketId).records.get(0).amount);

        detail.get().findViewById(R.id.red_packet_history_iv).performClick();
        // getNextStartedActivity takes the intent off the queue, so the next call sees only what
        // the wallet tap starts.
        Intent history = shadowOf(detail.get()).getNextStartedActivity();
        assertEquals(RedPacketHistoryActivity.class.getName(), history.getComponent().getClassName());
        // the share's link to the wallet
        detail.get().findViewById(R.id.red_packet_with_draw_tv).performClick();
        assertEquals(WalletActivity.class.getName(), shadowOf(detail.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /** One that others have all opened cannot be opened: the dialog says so and leads to who opened it. */
    @Test
    public void allOpenedRedPacketLeadsToWhoOpenedIt() throws Exception {
        // Three grabs of 100 each use up all 3 shares and the whole 300, so nothing is left to
        // open.
        List<HongbaoGrabRecord> records = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            records.add(new HongbaoGrabRecord.Builder().chatter_id("u_other_" + i).chatter_name("Other " + i).amount(100L).build());
        }
        keepBobsRedPacket(records);
        ActivityController<RedPacketDetailActivity> detail = tapRedPacketInChat();
        assertTrue(waitFor(detail, "Red packet from Bob"));

        detail.get().findViewById(R.id.red_packet_open_iv).performClick();
        assertTrue(waitFor(detail, "all opened"));
        // With nothing left the open button is hidden, and the check result link is what remains.
        assertEquals(View.GONE, detail.get().findViewById(R.id.red_packet_open_iv).getVisibility());
        detail.get().findViewById(R.id.red_packet_check_result_tv).performClick();
        assertTrue(waitFor(detail, "3/3 opened, 3.00/3.00"));
        // The user holds no share of this packet, so the money block stays hidden in the detail.
        assertEquals(View.GONE, detail.get().findViewById(R.id.red_packet_money_layout).getVisibility());
    }
}
