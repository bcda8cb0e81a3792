/*
 * Reaches the history screen the way a user does, through the chat's packet and its history
 * button, then reads the fragment's list once the SDK's answer has filled it. Each test first puts
 * the answer for one history command into LocalSdkServer, then calls open with the tab to show.
 * The grab test checks the rows, their order and the year's totals; the year test picks a year in
 * the picker and checks the request sent for it; the send test checks the empty row. open waits
 * for the adapter and lays the list out, so rows can be read by position.
 */
package com.ss.android.lark.money.impl.redpacket.history.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.GetGrabHongbaoHistoryRequest;
import com.bytedance.lark.pb.GetGrabHongbaoHistoryResponse;
import com.bytedance.lark.pb.GetHongbaoInfoResponse;
import com.bytedance.lark.pb.GetSendHongbaoHistoryResponse;
import com.bytedance.lark.pb.HongbaoContent;
import com.bytedance.lark.pb.HongbaoGrabRecord;
import com.bytedance.lark.pb.HongbaoHistoryItem;
import com.bytedance.lark.sdk.LocalSdkServer;
import com.bytedance.lark.sdk.MoneySdkHandlers;
import com.ss.android.lark.app.ScreenViews;
import com.ss.android.lark.chatwindow.ChatWindowActivity;
import com.ss.android.lark.chatwindow.ChatWindowTest;
import com.ss.android.lark.money.impl.R;
import com.ss.android.lark.money.impl.redpacket.RedPacketChat;
import com.ss.android.lark.money.impl.redpacket.detail.RedPacketDetailActivity;
import com.ss.android.lark.money.impl.redpacket.history.RedPacketHistoryActivity;
import com.ss.android.lark.money.impl.redpacket.widget.RedPacketTimePickerDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import java.util.Arrays;
import java.util.Collections;

/**
 * The red packet history lists, reached from a chat's red packet (its screen's history button): the packets
 * the SDK answers for the year, with the year's totals; an empty list says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChatWindowTest.ShadowInstantScroller.class)
public class RedPacketHistoryFragmentTest {
    /**
     * Supplies the chat, the packet id and the screen openers used by open.
     */
    @Rule
    public final RedPacketChat chat = new RedPacketChat();

    /** The chat's red packet tapped, its screen's history button, and the list of the tab (received first). */
    private View open(int type) throws Exception {
        // An unopened packet is kept so that the detail screen opens and shows its history button.
        MoneySdkHandlers.keepHongbao(new GetHongbaoInfoResponse.Builder().id(chat.redPacketId).subject("Happy new year")
                .type(HongbaoContent.Type.GROUP_FIX).sender_id("u_rp_bob").sender_name("Bob").total_amount(300L)
                .total_num(3).is_expired(false).records(Collections.<HongbaoGrabRecord>emptyList()).build());
        ActivityController<ChatWindowActivity> window = chat.openChat();
        ScreenViews.tap(window.get().getWindow().getDecorView(), "Happy new year");
        RedPacketDetailActivity detail = chat.openStarted(window.get(), RedPacketDetailActivity.class).get();
        detail.findViewById(R.id.red_packet_history_iv).performClick();
        RedPacketHistoryActivity history = chat.openStarted(detail, RedPacketHistoryActivity.class).get();
        // Received is the default tab; the sent tab needs a tap, and the idle lets the switch run
        // before the list is read.
        if (type == RedPacketHistoryFragment.TYPE_SEND) {
            history.findViewById(R.id.red_packet_history_sent_tv).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = history.findViewById(R.id.red_packet_history_container);
        RecyclerView list = root.findViewById(R.id.red_packet_history_list);
        // Polls for at most 500 rounds of 20 ms, about 10 s, idling the main looper so the SDK's
        // answer can reach the adapter. If it never does, the loop just ends and the asserts fail.
        for (int i = 0; i < 500 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A fixed 1080 by 1920 measure and layout give the layout manager child views; without it
        // findViewByPosition has nothing to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return root;
    }

    @Test
    public void receivedPacketsOfTheYearAreListedWithTheTotals() throws Exception {
        // Two received packets of 1000 and 250, one from a person and one from a group, with no
        // more pages.
        LocalSdkServer.getInstance().put("GRAB_HONGBAO_HISTORY", new GetGrabHongbaoHistoryResponse.Builder()
                .total_num(2).total_amount(1250L).has_more(false).next_cursor("")
                .items(Arrays.asList(
                        new HongbaoHistoryItem.Builder().id("h1").time(1700000000L).amount(1000L)
                                .chatter_id("u1").chatter_name("Ann").is_p2p(true).build(),
                        new HongbaoHistoryItem.Builder().id("h2").time(1700000000L).amount(250L)
                                .chat_id("c1").chat_name("Team").is_p2p(false).build()))
                .build());

        View root = open(RedPacketHistoryFragment.TYPE_GRAB);
        RecyclerView list = root.findViewById(R.id.red_packet_history_list);
        // two rows and the no-more footer
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("2", ((TextView) root.findViewById(R.id.red_packet_history_count)).getText().toString());
        // The totals are in hundredths: 1250 shows as "12.50".
        assertEquals("12.50", ((TextView) root.findViewById(R.id.red_packet_history_amount)).getText().toString());
        // Rows keep the answer's order: Ann's person packet first, then the Team group's.
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Ann", ((TextView) first.findViewById(R.id.red_packet_history_item_name)).getText().toString());
        View second = list.getLayoutManager().findViewByPosition(1);
        assertEquals("Team", ((TextView) second.findViewById(R.id.red_packet_history_item_name)).getText().toString());
    }

    /** A tap on the year opens the year picker; the year picked is loaded. */
    @Test
    public void pickingAYearLoadsItsHistory() throws Exception {
        // An empty answer suffices, since only the request the year pick sends is checked.
        LocalSdkServer.getInstance().put("GRAB_HONGBAO_HISTORY", new GetGrabHongbaoHistoryResponse.Builder()
                .total_num(0).total_amount(0L).has_more(false).next_cursor("")
                .items(Collections.<HongbaoHistoryItem>emptyList()).build());
        View root = open(RedPacketHistoryFragment.TYPE_GRAB);

        root.findViewById(R.id.red_packet_history_year).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RedPacketTimePickerDialog picker = (RedPacketTimePickerDialog) ShadowDialog.getLatestDialog();
        // Picks the wheel's first item; the asserts below expect that to be 2018.
        picker.mWheelView.setCurrentItem(0);
        picker.mConfirmTV.performClick();
        // Runs main-looper tasks due within 300 ms of the confirm tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // A fixed wait of about 1 s with no exit condition, letting the reload for the new year
        // reach the server.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Decodes the last GET_GRAB_HONGBAO_HISTORY request, which is the one the year pick sent.
        GetGrabHongbaoHistoryRequest asked = LocalSdkServer.getInstance()
                .lastSent(Command.GET_GRAB_HONGBAO_HISTORY).decode(GetGrabHongbaoHistoryRequest.class);
        assertEquals(2018, (int) asked.year);
        assertEquals("2018", ((TextView) root.findViewById(R.id.red_packet_history_year)).getText().toString());
    }

    @Test
    public void noSentPacketsShowTheEmptyRow() throws Exception {
        // No sent packets, so the fragment has only its empty row to show.
        LocalSdkServer.getInstance().put("SEND_HONGBAO_HISTORY", new GetSendHongbaoHistoryResponse.Builder()
                .total_num(0).total_amount(0L).has_more(false).next_cursor("")
                .items(Collections.<HongbaoHistoryItem>emptyList()).build());

        View root = open(RedPacketHistoryFragment.TYPE_SEND);
        RecyclerView list = root.findViewById(R.id.red_packet_history_list);
        // One item only, the empty row, with no footer after it.
        assertEquals(1, list.getAdapter().getItemCount());
        TextView empty = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.empty_tv);
        assertEquals(root.getContext().getString(R.string.Lark_Legacy_HistorySendEmpty), empty.getText().toString());
    }
}
