package com.ss.android.lark.money.impl.redpacket.history.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.GetGrabHongbaoHistoryRequest;
import com.bytedance.lark.pb.GetGrabHongbaoHistoryResponse;
import com.bytedance.lark.pb.GetSendHongbaoHistoryResponse;
import com.bytedance.lark.pb.HongbaoHistoryItem;
import com.bytedance.lark.sdk.LocalSdkServer;
import com.ss.android.lark.SpInit;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.login.service.LoginInfo;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.money.impl.R;
import com.ss.android.lark.money.impl.redpacket.widget.RedPacketTimePickerDialog;
import com.ss.android.lark.setting.CommonConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import java.util.Arrays;
import java.util.Collections;

/**
 * The red packet history lists (no screen of the program hosts them yet: the test hosts them as a
 * screen would): the packets the SDK answers for the year, with the year's totals; an empty list
 * says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RedPacketHistoryFragmentTest {

    private static void signIn() {
        CommonConstants.setAppContext(RuntimeEnvironment.getApplication());
        SpInit.init(RuntimeEnvironment.getApplication());
        LoginInfo info = new LoginInfo();
        info.setUserId("3003");
        info.setSession("session");
        info.setTenantId("1");
        LarkModuleManager.getModule(ILoginModule.class).getAccountManager().saveLoginInfo(info);
    }

    private static View open(int type) throws InterruptedException {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, RedPacketHistoryFragment.newInstance(type)).commitNow();
        View root = host.findViewById(android.R.id.content);
        RecyclerView list = root.findViewById(R.id.red_packet_history_list);
        for (int i = 0; i < 500 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return root;
    }

    @Test
    public void receivedPacketsOfTheYearAreListedWithTheTotals() throws Exception {
        signIn();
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
        assertEquals("12.50", ((TextView) root.findViewById(R.id.red_packet_history_amount)).getText().toString());
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Ann", ((TextView) first.findViewById(R.id.red_packet_history_item_name)).getText().toString());
        View second = list.getLayoutManager().findViewByPosition(1);
        assertEquals("Team", ((TextView) second.findViewById(R.id.red_packet_history_item_name)).getText().toString());
    }

    /** A tap on the year opens the year picker; the year picked is loaded. */
    @Test
    public void pickingAYearLoadsItsHistory() throws Exception {
        signIn();
        LocalSdkServer.getInstance().put("GRAB_HONGBAO_HISTORY", new GetGrabHongbaoHistoryResponse.Builder()
                .total_num(0).total_amount(0L).has_more(false).next_cursor("")
                .items(Collections.<HongbaoHistoryItem>emptyList()).build());
        View root = open(RedPacketHistoryFragment.TYPE_GRAB);

        root.findViewById(R.id.red_packet_history_year).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RedPacketTimePickerDialog picker = (RedPacketTimePickerDialog) ShadowDialog.getLatestDialog();
        picker.mWheelView.setCurrentItem(0);
        picker.mConfirmTV.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        GetGrabHongbaoHistoryRequest asked = LocalSdkServer.getInstance()
                .lastSent(Command.GET_GRAB_HONGBAO_HISTORY).decode(GetGrabHongbaoHistoryRequest.class);
        assertEquals(2018, (int) asked.year);
        assertEquals("2018", ((TextView) root.findViewById(R.id.red_packet_history_year)).getText().toString());
    }

    @Test
    public void noSentPacketsShowTheEmptyRow() throws Exception {
        signIn();
        LocalSdkServer.getInstance().put("SEND_HONGBAO_HISTORY", new GetSendHongbaoHistoryResponse.Builder()
                .total_num(0).total_amount(0L).has_more(false).next_cursor("")
                .items(Collections.<HongbaoHistoryItem>emptyList()).build());

        View root = open(RedPacketHistoryFragment.TYPE_SEND);
        RecyclerView list = root.findViewById(R.id.red_packet_history_list);
        assertEquals(1, list.getAdapter().getItemCount());
        TextView empty = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.empty_tv);
        assertEquals(root.getContext().getString(R.string.Lark_Legacy_HistorySendEmpty), empty.getText().toString());
    }
}
