/*
 * Shows the user's red packet history as two tabs: tapping the received or sent label replaces the
 * container's fragment with a new RedPacketHistoryFragment of that type, and a fresh start opens
 * on the received list.
 */
package com.ss.android.lark.money.impl.redpacket.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.money.impl.R;
import com.ss.android.lark.money.impl.redpacket.history.fragment.RedPacketHistoryFragment;

/**
 * The user's red packet history: those received, or (its second tab) those sent.
 */
public class RedPacketHistoryActivity extends BaseFragmentActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, RedPacketHistoryActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet_history);
        findViewById(R.id.red_packet_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.red_packet_history_received_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(RedPacketHistoryFragment.TYPE_GRAB);
            }
        });
        findViewById(R.id.red_packet_history_sent_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(RedPacketHistoryFragment.TYPE_SEND);
            }
        });
        // After a restore the fragment manager brings back the shown fragment itself, so adding
        // one here would replace it and reset the tab to received.
        if (savedInstanceState == null) {
            show(RedPacketHistoryFragment.TYPE_GRAB);
        }
    }

    private void show(int type) {
        // Each tap builds a new fragment, so returning to a tab reloads it;
        // commitAllowingStateLoss lets the switch go through even after state was saved, at the
        // cost of losing it on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.red_packet_history_container, RedPacketHistoryFragment.newInstance(type))
                .commitAllowingStateLoss();
    }
}
